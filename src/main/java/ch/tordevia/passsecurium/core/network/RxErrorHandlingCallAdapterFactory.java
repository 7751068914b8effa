/*
 * Plugs error mapping into Retrofit's adapter chain. For each service method Retrofit calls get,
 * which asks the RxJava2 factory for an adapter and, if it gives one, wraps it. When a call is
 * adapted, the wrapper takes the stream the inner adapter built and, for Observable, Single and
 * Completable, replaces any error with one made by asRetrofitException. Each wrapper keeps the
 * Retrofit instance it was made for and hands it to the RetrofitException factories.
 */
package ch.tordevia.passsecurium.core.network;

import androidx.annotation.NonNull;

import ch.tordevia.passsecurium.refactoring.util.RetrofitException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Wraps the RxJava2 call adapter, which runs each request on the io scheduler (off the main
 * thread, as Android requires), so that every failure reaches the subscriber as a
 * RetrofitException: HTTP errors with their response, I/O errors as network errors, anything else
 * as unexpected. A RetrofitException (e.g. thrown by TokenAuthenticator) passes unchanged.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory original;

    /**
     * Private, so callers obtain instances through create.
     */
    private RxErrorHandlingCallAdapterFactory() {
        original = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        // A null from the RxJava2 factory means it does not handle this return type; returning
        // null as well lets Retrofit try its next factory.
        return adapter == null ? null : new RxCallAdapterWrapper<>(retrofit, adapter);
    }

    /**
     * R is the response body type; the result is typed Object because the stream class depends on
     * the method's return type.
     */
    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<?, ?> wrapped) {
            this.retrofit = retrofit;
            // The wildcard adapter is narrowed to R unchecked; it came from original.get for the
            // same return type, so its body type matches the calls Retrofit passes to adapt.
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @NonNull
        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @NonNull
        @Override
        public Object adapt(@NonNull Call<R> call) {
            Object result = wrapped.adapt(call);
            if (result instanceof Observable) {
                return ((Observable<?>) result).onErrorResumeNext((Throwable t) -> Observable.error(asRetrofitException(t)));
            }
            if (result instanceof Single) {
                return ((Single<?>) result).onErrorResumeNext((Throwable t) -> Single.error(asRetrofitException(t)));
            }
            if (result instanceof Completable) {
                return ((Completable) result).onErrorResumeNext(t -> Completable.error(asRetrofitException(t)));
            }
            // Any other type the inner adapter returns is passed on without error mapping.
            return result;
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // Checked first so an error that is already a RetrofitException is not wrapped a
            // second time.
            if (throwable instanceof RetrofitException) {
                return (RetrofitException) throwable;
            }
            if (throwable instanceof HttpException) {
                Response<?> response = ((HttpException) throwable).response();
                // The URL comes from the request that the raw response answered.
                return RetrofitException.httpError(response.raw().request().url().toString(), response, retrofit);
            }
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable, null, retrofit);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
