package ch.tordevia.passsecurium.domain;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import timber.log.Timber;

/**
 * Use cases are the entry points to the domain layer.
 *
 * @param <T> the type of return
 * @param <Params> the type of parameters that the use case needs for its execution.
 */
public abstract class UseCase<T, Params> {

    private final Scheduler mainScheduler;
    private final Scheduler backgroundScheduler;
    private final CompositeDisposable disposables;

    protected UseCase(Scheduler mainScheduler, Scheduler backgroundScheduler) {
        this.mainScheduler = mainScheduler;
        this.backgroundScheduler = backgroundScheduler;
        // One composite holds every subscription made through execute, so dispose and clear cancel
        // them together.
        this.disposables = new CompositeDisposable();
    }

    /**
     * Builds an {@link Observable} which will be used when executing the current {@link UseCase}.
     *
     * @return Observable
     */
    protected abstract Observable<T> buildUseCaseObservable(Params params);

    /**
     * Builds an {@link Single} which will be used when executing the current {@link UseCase}.
     *
     * @return Single
     */
    public Single<T> buildUseCaseSingle(Params params) {
        return null;
    }

    /**
     * Builds an {@link Completable} which will be used when executing the current {@link UseCase}.
     *
     * @return Completable
     */
    protected abstract Completable buildUseCaseCompletable(Params params);

    /**
     * Returns the stream with schedulers applied; the caller subscribes and owns that
     * subscription, which is not tracked here.
     */
    public final Observable<T> get(Params params) {
        return buildUseCaseObservable(params)
                .compose(observable ->
                        observable.subscribeOn(backgroundScheduler).observeOn(mainScheduler)
                );
    }

    public final Single<T> getSingle(Params params) {
        Timber.d("getKeyAttachment_getSingle");
        return buildUseCaseSingle(params)
                .compose(single ->
                        single.subscribeOn(backgroundScheduler).observeOn(mainScheduler)
                );
    }

    /**
     * Work runs on backgroundScheduler and results arrive on mainScheduler; the subscription is
     * tracked for dispose and clear.
     */
    public void execute(DisposableObserver<T> observer, Params params) {
        addDisposable(buildUseCaseObservable(params)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
                .subscribeWith(observer));
    }

    public void execute(DisposableCompletableObserver observer, Params params) {
        addDisposable(buildUseCaseCompletable(params)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
                .subscribeWith(observer));
    }

    public void execute(DisposableSingleObserver<T> observer, Params params) {
        Timber.d("getKeyAttachment_execute");
        addDisposable(buildUseCaseSingle(params)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
                .subscribeWith(observer));
    }

    /**
     * Dispose from current {@link CompositeDisposable}.
     */
    public void dispose() {
        // After dispose the composite is spent: anything a later execute adds is disposed at once.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Unlike dispose, clear cancels current subscriptions but keeps the composite usable for
     * further execute calls.
     */
    public void clear() {
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    /**
     * Adds a disposable to the current {@link CompositeDisposable}.
     */
    private void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
