/*
 * Loads every key from the local database on an IO thread and keeps only those with the LOGIN
 * template. It filters them by the query and delivers the list to the view on the main thread.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.more

import ch.tordevia.passsecurium.core.DataManager
import ch.tordevia.passsecurium.core.network.ApiFactory
import ch.tordevia.passsecurium.data.repository.KeyRepository
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.TemplateType

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ShowMoreCredsPresenter : MvpBasePresenter<ShowMoreCredsView>() {
    private val keyRepository: KeyRepository = KeyRepository(DataManager.getInstance(), ApiFactory.enterpriseApi())
    private val compositeDisposable = CompositeDisposable()

    fun search(query: String = "") {
        // Disposes of any search still running, so only the latest query's result reaches the
        // view.
        compositeDisposable.clear()
        // A blank query keeps every login key. Otherwise a key is kept when its "login" value
        // contains the query, case-sensitively, or when it has no "login" value. For example,
        // "ann" matches "joanna" but not "Ann".
        compositeDisposable.add(
            keyRepository.getAllDbKeys()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapIterable{items-> items}
            .filter { it.template == TemplateType.LOGIN.id}
            .filter { key -> if(query.isBlank()) true else key.getDataMap()["login"]?.contains(query) ?: true }
            .toList()
            .subscribe({ keys ->
                ifViewAttached { it.showKeys(keys) }
            }, { Timber.e(it) }
            )
        )
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        // Pending searches are cancelled only when the view is not retained.
        if (!retainInstance) {
            compositeDisposable.clear()
        }
    }

    companion object
}
