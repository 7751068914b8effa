/*
 * Acts as the Android autofill provider. On a fill request it finds the login and password fields
 * in the requesting app's view structure. It then offers saved login-template keys, or a
 * locked-state response while the vault is locked. On a save request it stores the entered login
 * and password as a new key in the personal root folder, titled after the app. Both paths parse
 * the AssistStructure with AppStructureParser, run repository work through RxJava on the IO
 * scheduler and answer the framework through its callback. All subscriptions go into one
 * CompositeDisposable, which is disposed when the service is destroyed.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.service

import android.app.assist.AssistStructure
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.service.autofill.AutofillService
import android.service.autofill.FillCallback
import android.service.autofill.FillContext
import android.service.autofill.FillRequest
import android.service.autofill.SaveCallback
import android.service.autofill.SaveRequest
import android.os.CancellationSignal
import android.widget.Toast

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.DataManager
import ch.tordevia.passsecurium.core.network.ApiFactory
import ch.tordevia.passsecurium.core.network.entries.Credentials
import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.Folder
import ch.tordevia.passsecurium.core.network.entries.common.Key
import ch.tordevia.passsecurium.data.repository.FolderRepository
import ch.tordevia.passsecurium.data.repository.KeyRepository
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.AddKeyRequestBody
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.TemplateType
import ch.tordevia.passsecurium.refactoring.util.Gson
import ch.tordevia.passsecurium.refactoring.util.RetrofitException
import ch.tordevia.passsecurium.refactoring.util.extensions.toBase64StringOrNull
import ch.tordevia.passsecurium.refactoring.util.extensions.toBitmap
import ch.tordevia.securium.sdk.lock.LockHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class AppAutofillService : AutofillService() {
    companion object {
        const val LOGIN_AUTOFILL_ID_EXTRA = "login_autofill_id"
        const val PASSWORD_AUTOFILL_ID_EXTRA = "password_autofill_id"
        const val REQUEST_AUTHENTICATION_CODE = 10
    }
    /**
     * The lock helper and both repositories are created once per service instance. The
     * repositories share the DataManager singleton and the enterprise API that onFillRequest sets
     * up before querying.
     */
    private val lockHelper: LockHelper = LockHelper.getInstance()
    private val keyRepository = KeyRepository(DataManager.getInstance(), ApiFactory.enterpriseApi())
    private val folderRepository = FolderRepository(DataManager.getInstance(), ApiFactory.enterpriseApi())
    private val compositeDisposable = CompositeDisposable()
    /**
     * Requests from these packages get a null response, so no suggestions appear in them.
     */
    private val blackListedPackages = arrayOf(
            "ch.tordevia.passsecurium.abo"
    )

    override fun onFillRequest(request: FillRequest, cancellationSignal: CancellationSignal, callback: FillCallback) {
        Timber.d("Autofill service has been triggered")

        // Get the structure from the request
        val context: List<FillContext> = request.fillContexts
        // The framework passes every fill context of the session, and the last one describes the
        // screen now on display. If there is none, the request is answered with null, meaning no
        // dataset is offered.
        val structure: AssistStructure = context.lastOrNull()?.structure ?: run {
            callback.onSuccess(null)
            return
        }

        if (blackListedPackages.contains(structure.activityComponent.packageName)) {
            callback.onSuccess(null)
            return
        }

        cancellationSignal.setOnCancelListener {
            // Cancellation signal is not used in this example
            Timber.w("Cancel autofill not implemented in this sample.")
        }

        Timber.d("LockHelper::AppAutofillService_application: $application")

        // A failure here is only logged, and the fill goes on using whatever lock state lockHelper
        // already holds.
        try {
            lockHelper.onApplicationStart(application)
        } catch (e: Exception) {
            Timber.d("LockHelper.aafs.activity_null")
        }


        // Parse the AssistStructure to get the autofillableViews
        val parser = AppStructureParser(structure)
        val parseResult = parser.getAutofillMetadata()

        // Suggestions are offered only when both a login field and a password field were found. A
        // screen with just one of them gets a null response.
        if (parseResult.loginAutofillId == null || parseResult.passwordAutofillId == null) {
            callback.onSuccess(null)
            return
        }

        if (lockHelper.isLocked) {
            Timber.d("Vault is locked")

            // While locked, no keys are read; FillResponseHelper builds the locked-state response
            // from the two field ids alone.
            callback.onSuccess(
                    FillResponseHelper.prepareLockedFillResponse(applicationContext, parseResult.loginAutofillId, parseResult.passwordAutofillId)
            )
        } else {

            // The shared DataManager and the enterprise API are set up with the last active
            // account's username, password and product id before the key query below is created.
            DataManager.getInstance().initialize()

            val account = Account.lastTimeActiveAccount()
            ApiFactory.enterpriseApi().init(account)
            ApiFactory.enterpriseApi().token(Credentials(account.username, account.password, account.productId), false)

            // Keys are fetched on the IO thread with the arguments 0 and 20, and the callback runs
            // on the main thread. Only keys whose template id equals the login template id become
            // part of the response. On error the callback still gets a null response, so the
            // framework receives an answer.
            compositeDisposable.add(
                    keyRepository.getKeys(0, 20)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { keys: List<Key> ->
                                        callback.onSuccess(
                                                FillResponseHelper.prepareFillResponse(applicationContext, parseResult.loginAutofillId, parseResult.passwordAutofillId
                                                        , keys.filter { it.template == TemplateType.LOGIN.id })
                                        )
                                    },
                                    { e: Throwable ->
                                        callback.onSuccess(null)
                                        Timber.e(e)
                                    }
                            )
            )
        }
    }

    override fun onSaveRequest(request: SaveRequest, callback: SaveCallback) {
        Timber.d("Save request triggered")

        // Get the structure from the request
        val fillContexts: List<FillContext> = request.fillContexts
        val structure: AssistStructure = fillContexts.lastOrNull()?.structure ?: return

        // The package of the app being filled supplies the key's title and logo below.
        val mPackageName = structure.activityComponent.packageName

        val structureParser = AppStructureParser(structure)
        val autofillMetadata = structureParser.getAutofillMetadata()

        Timber.d("login = ${autofillMetadata.login}")

        // Read synchronously, before any subscription, on the thread that delivered the save
        // request.
        val appInfo = getAppInfo(mPackageName)

        // The personal root folder is read from the local database. Observing on IO keeps the
        // request body building and the nested create call off the main thread.
        compositeDisposable.add(folderRepository.getPersonalRootFromDb()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        { root: Folder ->
                            Timber.d("Create key request")

                            // The login and password go into the key's data field as one JSON
                            // object with "password" and "login" entries.
                            val map: MutableMap<String, String?> = HashMap()
                            map["password"] = autofillMetadata.password
                            map["login"] = autofillMetadata.login

                            // The title joins the app label and the login with a hyphen, so label
                            // Mail and login alice give "Mail-alice". The key is given the login
                            // template id and the app icon as its logo.
                            val body = AddKeyRequestBody(
                                    1,
                                    "${appInfo.appName}-${autofillMetadata.login}",
                                    null,
                                    null,
                                    null,
                                    null,
                                    appInfo.applicationLogo,
                                    TemplateType.LOGIN.id,
                                    Gson.toJson(map)
                            )
                            // The new key is created under the root folder's remote id, and its
                            // result is delivered on the main thread before the save callback is
                            // answered.
                            compositeDisposable.add(
                                    keyRepository.createKey(root.getRemoteId(), body, true)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    {
                                                        Timber.d("Key successfully created, id=${it.id}")
                                                        callback.onSuccess()
                                                    },
                                                    { e: Throwable ->
                                                        Timber.d(e)
                                                        // Known server rejections are shown to the user as a
                                                        // toast before the failure is reported to the
                                                        // framework.
                                                        handleBadRequest(e)
                                                        callback.onFailure(e.message)
                                                    }
                                            )
                            )
                        },
                        { throwable: Throwable? -> Timber.d(throwable); callback.onFailure(throwable?.message) }
                )
        )
    }


    private data class AppInfo(
            val appName: String,
            val applicationLogo:String
    )

    private fun getAppInfo(mPackageName:String): AppInfo {

        val pm = applicationContext.packageManager

        val appName = pm.getApplicationLabel(pm.getApplicationInfo(mPackageName,PackageManager.GET_META_DATA)).toString()

        val applicationLogo: Drawable = pm.getApplicationIcon(mPackageName)

        /**
         * The icon is drawn into a bitmap and Base64-encoded; if the encoding gives null, an empty
         * string is used as the logo.
         */
        return AppInfo(appName, applicationLogo.toBitmap().toBase64StringOrNull() ?: "")
    }

    /**
     * Only two RetrofitException cases produce a message: a rejected password format and an
     * already used title. Any other error shows nothing to the user.
     */
    private fun handleBadRequest(t: Throwable) {
        if (t is RetrofitException) {
            if (t.isPasswordFormatException){
                Toast.makeText(applicationContext,
                        getString(R.string.autofill_save_security_issue_message)
                        , Toast.LENGTH_LONG).show()
            }else if (t.isKeyDuplicateException){
                Toast.makeText(applicationContext,
                        getString(R.string.this_title_is_already_in_use)
                        , Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Disposing cancels pending key queries and saves, so none of their subscribers run after this
     * instance is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }
}
