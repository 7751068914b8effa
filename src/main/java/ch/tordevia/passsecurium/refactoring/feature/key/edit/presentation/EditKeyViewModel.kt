/*
 * Backs a screen that creates or edits a stored key. It first fetches password-requirement
 * settings to build a PasswordValidator. It then loads either the parent folder plus templates, or
 * the existing key plus cached templates, and fills the template delegates with stored values.
 * saveKey checks the title against sibling keys in KeyDao, splits the form map into top-level
 * fields, one attachment and a JSON data blob, and calls the create or update use case. Every
 * outcome reaches the view as a ViewState, with RetrofitException flags mapped to string
 * resources.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation

import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage
import ch.tordevia.passsecurium.core.network.entries.common.Folder
import ch.tordevia.passsecurium.core.network.entries.common.Key
import ch.tordevia.passsecurium.core.network.entries.common.KeyDao
import ch.tordevia.passsecurium.domain.item.folder.GetFolder
import ch.tordevia.passsecurium.domain.item.key.CreateKey
import ch.tordevia.passsecurium.domain.item.key.GetKey
import ch.tordevia.passsecurium.domain.item.key.GetTemplates
import ch.tordevia.passsecurium.domain.item.key.UpdateKey
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewModel
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewState
import ch.tordevia.passsecurium.refactoring.feature.global.data.local.GlobalSettings
import ch.tordevia.passsecurium.refactoring.feature.global.data.repository.model.GlobalSettingsType
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.AddKeyRequestBody
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyFiles
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.UpdateKeyRequestBody
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.DomainTemplate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.PasswordStrengthType
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.PasswordValidator
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.TemplateMapper
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.TemplateType
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.Value
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.PasswordCheckDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.PasswordDelegate
import ch.tordevia.passsecurium.refactoring.feature.main.GetGlobalSettingsUseCase
import ch.tordevia.passsecurium.refactoring.util.RetrofitException
import ch.tordevia.passsecurium.refactoring.util.extensions.removeKeys
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

/**
 * Each init method starts with a password-requirements settings request. Templates or the key are
 * loaded only after that request, or its retry, succeeds, so delegates receive the validator built
 * from those settings. The state starts as Initial and then moves through Loading to Loaded,
 * InitTemplateLoaded, Finished or an error state.
 */
class EditKeyViewModel @Inject constructor(
    private val getKeyUseCase: GetKey,
    private val createKeyUseCase: CreateKey,
    private val updateKeyUseCase: UpdateKey,
    private val getFolderUseCase: GetFolder,
    private val getTemplatesUseCase: GetTemplates,
    private val getGlobalSettingsUseCase: GetGlobalSettingsUseCase,
) :
    BaseViewModel<EditKeyViewModel.ViewState>(ViewState.Initial) {

    /**
     * Holds the settings and template subscriptions, including the nested one GetKeyObserver
     * starts, so onCleared can cancel them together. Observers handed to use-case execute calls
     * are not added here.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * The key being created or edited. On the create path it stays the empty Key() apart from
     * parent and account, which GetParentObserver.onNext fills in. On the edit path
     * GetKeyObserver.onNext replaces it. saveKey reads its parent, title and remoteId, and a null
     * remoteId selects the create request.
     */
    var key: Key = Key()
    private val gson: Gson = Gson()
    /**
     * Replaced by initValidator once settings arrive. Delegates keep the instance they were
     * handed, so template wiring has to come after initValidator. generatePassword called before
     * that uses this default instance.
     */
    private var passwordValidator = PasswordValidator()
    /**
     * Templates that passed filterTemplates, appended on each successful template load; nothing
     * here clears the list. changeTemplatePosition looks up the template for a type in it.
     */
    private val templates = arrayListOf<DomainTemplate>()
    /**
     * Types of the stored templates in matching order, so a position taken from the list sent in
     * InitTemplateLoaded indexes straight into it.
     */
    private val templateTypes = arrayListOf<TemplateType>()
    /**
     * Starts as LOGIN and is set by each template load and template switch. saveKey derives both
     * the attachment field name and the templateId from it.
     */
    private var selectedTemplateType: TemplateType = TemplateType.LOGIN
    /**
     * Strength supplied through setInitialStrengthType; initValidator treats LOW as no override.
     */
    private var minPasswordStrengthType = PasswordStrengthType.LOW
    /**
     * Form values keyed by field title, collected on every template switch. A later value
     * overwrites an earlier one under the same title, and no entry is ever removed. As a result,
     * text typed under one template is offered to any later template that has a delegate with the
     * same title.
     */
    private val allUnsafeData = linkedMapOf<String, Any?>()

    /**
     * Parses settings.value as a JSON list of Value and builds a fresh validator from it. Example:
     * after setInitialStrengthType(X), with X other than LOW, the new validator has both its
     * selected and its minimum strength set to X. With LOW it keeps whatever
     * PasswordValidator(data) chose.
     */
    private fun initValidator(settings:GlobalSettings){
        // The anonymous TypeToken subclass keeps the List<Value> type argument at runtime, so Gson
        // builds Value objects instead of generic maps.
        val type = object : TypeToken<List<Value>>() {}.type
        val data: List<Value> = gson.fromJson(settings.value, type)
        passwordValidator = PasswordValidator(data)
        if (minPasswordStrengthType != PasswordStrengthType.LOW) {
            passwordValidator.selectedPasswordStrengthType = minPasswordStrengthType
            passwordValidator.minPasswordStrengthType = minPasswordStrengthType
        }
    }

    /**
     * Create path. It shows Loading and fetches the password settings; on success it builds the
     * validator and requests the parent folder and the template list. A RetrofitException carrying
     * one of the listed flags ends in the matching error state, and any other RetrofitException
     * triggers one retry with true as the second argument. A failure that is not a
     * RetrofitException sets no state here, so Loading remains.
     */
    fun initWithParentToCreate(parentId: String?) {
        viewState.value = ViewState.Loading

        val types = arrayOf(
            AccountPackage.ABO_STANDARD,
            AccountPackage.ABO_FREE
        )
        // The third parameter is true only when the last active account's package is ABO_STANDARD
        // or ABO_FREE; with no account, contains(null) gives false.
        val account = Account.lastTimeActiveAccount()

        compositeDisposable.add(
            getGlobalSettingsUseCase.getSingle(
                GetGlobalSettingsUseCase.Params.params(
                    GlobalSettingsType.PASSWORD_REQUIREMENTS,
                    false,
                    types.contains(
                        account?.accountPackage
                    )
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { globalSettings ->
                        Timber.d("initParentWithCreate.GetGlobalSettings.onSubscribe: globalSettings = ${globalSettings.value}")
                        // Built before the template request, so getTemplates hands this validator,
                        // not the default one, to the password delegates.
                        initValidator(globalSettings)

                        // The folder result fills key.parent and key.account and, on completion,
                        // sets Loaded, while the template result sets InitTemplateLoaded. Nothing
                        // in this method orders the two results.
                        getFolderUseCase.execute(
                            GetParentObserver(),
                            GetFolder.Params.params(parentId, false)
                        )
                        // Called with defaults: not cached and without ids, so no key load
                        // follows.
                        getTemplates()

                    },
                    {
                        Timber.d("SETTINGS ERROR RECEIVED")

                        // Flags are tested in a fixed order, and the first match sets the state
                        // and returns, so an error carrying several flags shows the earliest one.
                        // Only the unauthorized case passes a title.
                        if (it is RetrofitException) {
                            Timber.d("!#!ekvm."+1)

                            if (it.isUnauthorized) {
                                viewState.value = ViewState.ErrorRes(
                                    R.string.authorization_failed,
                                    R.string.check_credentials,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isAccessDenied) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.device_access_denied,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isInvalidCredentials) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_incorrect_username_or_password,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isSessionExpired) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_session_expired,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isAccountNotActivated) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_account_not_activated,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isAccessDenied) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.device_access_denied,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isKeyDuplicateException) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.this_title_is_already_in_use,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            // In this handler, blocked and OTP-required errors pass false for
                            // finishAfterShowed, while the cases before them pass true.
                            if (it.isAccountBlocked) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_account_is_blocked,
                                    false,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isOtpRequired) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_need_relogin_error,
                                    false,
                                    false
                                )
                                return@subscribe
                            }

                            // Retry of the same settings request with true as the second argument.
                            // Its failure is shown, and the screen closes after it.
                            val types = arrayOf(
                                AccountPackage.ABO_STANDARD,
                                AccountPackage.ABO_FREE
                            )
                            // Read again when the retry starts, so the package flag reflects
                            // whichever account is active at that moment.
                            val account = Account.lastTimeActiveAccount()
                            compositeDisposable.add(
                                getGlobalSettingsUseCase.getSingle(
                                    GetGlobalSettingsUseCase.Params.params(
                                        GlobalSettingsType.PASSWORD_REQUIREMENTS,
                                        true,
                                        types.contains(
                                            account?.accountPackage
                                        )
                                    )
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        { globalSettings ->
                                            initValidator(globalSettings)
                                            // Here the template request is started before the
                                            // folder request, the reverse of the first success
                                            // path.
                                            getTemplates()
                                            getFolderUseCase.execute(
                                                GetParentObserver(),
                                                GetFolder.Params.params(parentId, false)
                                            )
                                        },
                                        { err ->
                                            Timber.e(err)
                                            // Any retry failure, whether a RetrofitException or
                                            // not, ends here with its raw message and
                                            // finishAfterShowed true, without the flag mapping
                                            // used elsewhere.
                                            viewState.value = ViewState.Error(null, err.message, true, false, null)
                                        }
                                    )
                            )
                        }
                    }
                )

        )
    }

    /**
     * Edit path. It uses the same settings request and retry as the create path, but success loads
     * the key through GetKeyObserver, which then fetches cached templates and fills them. No
     * folder is requested, so saveKey later reads key.parent from the loaded key.
     */
    fun initWithKeyToEdit(keyId: String?, parentId: String?) {
        viewState.value = ViewState.Loading
        Timber.d("initWithKeyToEdit")

        val types = arrayOf(
            AccountPackage.ABO_STANDARD,
            AccountPackage.ABO_FREE
        )
        val account = Account.lastTimeActiveAccount()
        compositeDisposable.add(
            getGlobalSettingsUseCase.getSingle(
                GetGlobalSettingsUseCase.Params.params(
                    GlobalSettingsType.PASSWORD_REQUIREMENTS,
                    false,
                    types.contains(
                        account?.accountPackage
                    )
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { globalSettings ->
                        Timber.d("initParentWithKeyToEdit.GetGlobalSettings.onSubscribe: globalSettings = ${globalSettings.value}")
                        initValidator(globalSettings)
                        // keyId and parentId reach the use case unchanged, even when null.
                        getKeyUseCase.execute(
                            GetKeyObserver(),
                            GetKey.Params.params(keyId, parentId)
                        )

                    },
                    {
                        Timber.d("SETTINGS ERROR RECEIVED")

                        if (it is RetrofitException) {

                            Timber.d("!#!ekvm."+2)

                            // The first matching flag wins, in the same order as on the create
                            // path.
                            if (it.isUnauthorized) {
                                viewState.value = ViewState.ErrorRes(
                                    R.string.authorization_failed,
                                    R.string.check_credentials,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isAccessDenied) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.device_access_denied,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isInvalidCredentials) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_incorrect_username_or_password,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isSessionExpired) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_session_expired,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isAccountNotActivated) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_account_not_activated,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isAccessDenied) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.device_access_denied,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isKeyDuplicateException) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.this_title_is_already_in_use,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            // As on the create path, blocked and OTP-required use
                            // finishAfterShowed false at this first stage; the retry handler below
                            // passes true for both.
                            if (it.isAccountBlocked) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_account_is_blocked,
                                    false,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isOtpRequired) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_need_relogin_error,
                                    false,
                                    false
                                )
                                return@subscribe
                            }

                            // Retry with true as the second argument. As on the create path, its
                            // failure is mapped to an error state.
                            val types = arrayOf(
                                AccountPackage.ABO_STANDARD,
                                AccountPackage.ABO_FREE
                            )
                            val account = Account.lastTimeActiveAccount()

                            compositeDisposable.add(
                                getGlobalSettingsUseCase.getSingle(
                                    GetGlobalSettingsUseCase.Params.params(
                                        GlobalSettingsType.PASSWORD_REQUIREMENTS,
                                        true,
                                        types.contains(
                                            account?.accountPackage
                                        )
                                    )
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        { globalSettings ->
                                            Timber.d("initParentWithKeyToEdit.GetGlobalSettings.onSubscribe: globalSettings = ${globalSettings.value}")
                                            initValidator(globalSettings)

                                            getKeyUseCase.execute(
                                                GetKeyObserver(),
                                                GetKey.Params.params(keyId, parentId)
                                            )

                                        },
                                        {
                                            Timber.e(it)
                                            // The retry failure is mapped with an else-if chain in
                                            // which the first true flag wins. Here
                                            // isAccountBlocked is tested before
                                            // isKeyDuplicateException, the reverse of the first
                                            // handler.
                                            if (it is RetrofitException) {

                                                if (it.isUnauthorized) {
                                                    viewState.value = ViewState.ErrorRes(
                                                        R.string.authorization_failed,
                                                        R.string.check_credentials,
                                                        true,
                                                        false
                                                    )
                                                } else if (it.isAccessDenied) {
                                                    viewState.value = ViewState.ErrorRes(
                                                        null,
                                                        R.string.device_access_denied,
                                                        true,
                                                        false
                                                    )
                                                } else if (it.isInvalidCredentials) {
                                                    viewState.value = ViewState.ErrorRes(
                                                        null,
                                                        R.string.message_incorrect_username_or_password,
                                                        true,
                                                        false
                                                    )
                                                } else if (it.isSessionExpired) {
                                                    viewState.value = ViewState.ErrorRes(
                                                        null,
                                                        R.string.message_session_expired,
                                                        true,
                                                        false
                                                    )
                                                } else if (it.isAccountNotActivated) {
                                                    viewState.value = ViewState.ErrorRes(
                                                        null,
                                                        R.string.message_account_not_activated,
                                                        true,
                                                        false
                                                    )
                                                } else if (it.isAccessDenied) {
                                                    viewState.value = ViewState.ErrorRes(
                                                        null,
                                                        R.string.device_access_denied,
                                                        true,
                                                        false
                                                    )
                                                } else if (it.isAccountBlocked) {
                                                    viewState.value = ViewState.ErrorRes(
                                                        null,
                                                        R.string.message_account_is_blocked,
                                                        true,
                                                        false
                                                    )
                                                } else if (it.isKeyDuplicateException) {
                                                    viewState.value = ViewState.ErrorRes(
                                                        null,
                                                        R.string.this_title_is_already_in_use,
                                                        true,
                                                        false
                                                    )
                                                } else if (it.isOtpRequired) {
                                                    viewState.value = ViewState.ErrorRes(
                                                        null,
                                                        R.string.message_need_relogin_error,
                                                        true,
                                                        false
                                                    )
                                                } else {
                                                    // In this fallback, finishAfterShowed is true only
                                                    // for a no-internet, VPN or forbidden error.
                                                    // Example: isNoInternet true gives true, while a
                                                    // failure with none of the three flags gives false.
                                                    Timber.d("!#!ekvm."+3)

                                                    viewState.value = ViewState.ErrorRes(
                                                        null,
                                                        R.string.message_unexpected_error_util,
                                                        it.isNoInternet || it.isUnderVpnException || it.isForbiddenException,
                                                        false
                                                    )
                                                }

                                            } else {
                                                // Errors that are not RetrofitException show their
                                                // raw message with finishAfterShowed true.
                                                viewState.value = ViewState.Error(null, it.message, true, false, null)
                                            }
                                        }
                                    )
                            )

                        }
                    }
                )
        )
    }

    private fun List<String>.lowerCase(): List<String> {
        return this.map {
            it.lowercase(Locale.ROOT)
        }
    }

    /**
     * Sends the form map to the server. buttonUpdateKey picks the uniqueness rule: when it is
     * true, a title equal to key.title skips the check, and when it is false the title is always
     * checked. Separately, key.remoteId picks the request: null creates and any other value
     * updates. A taken title sets an error state and sends nothing; otherwise the result arrives
     * through CreateKeyObserver or UpdateKeyObserver.
     */
    fun saveKey(data: LinkedHashMap<String, Any?>, account: Account, buttonUpdateKey: Boolean) {
        viewState.value = ViewState.Loading

        // Titles of locally stored keys in the given account that share the current key's parent.
        // For an update this list may contain the key's own title, and an unchanged title bypasses
        // the check below.
        var keysNames = KeyDao.getAllKeys()
            .filter {
                it.account == account && it.parent == key.parent
            }
            .map {
                it.title
            }


        Timber.d("saveKey_keysNames_title: ${key.title}")
        Timber.d("saveKey_keysNames: ${keysNames.lowerCase()}")
        Timber.d("saveKey_keysNames.size: ${keysNames.size}")

        if (buttonUpdateKey) {
            // data["title"] is turned into a string even when absent, so a missing title becomes
            // the text "null" both here and in the request body.
            if (data["title"].toString() != key.title) {
                // The comparison ignores case: a new title "Bank" is rejected when a sibling is
                // titled "bank".
                if (keysNames.lowerCase().contains(data["title"].toString().lowercase(Locale.ROOT))) {
                    Timber.d("saveKey_keysName_UPDATE_contained")
                    // A taken title uses finishAfterShowed false, unlike most request errors.
                    viewState.value = ViewState.ErrorRes(
                        null,
                        R.string.message_key_name_is_taken,
                        false, false
                    )
                } else {
                    Timber.d("saveKey_keysName_NOT_contained")
                    try {
                        // Chooses the form field that holds the template's attachment; AWS_ACCESS
                        // and EMAIL have none. Because this when is an expression without else, it
                        // has to name every TemplateType, so adding a type fails compilation until
                        // all three copies in saveKey are extended.
                        val fieldName = when (selectedTemplateType) {
                            TemplateType.LOGIN, TemplateType.BANK_ACCOUNT -> "file"
                            TemplateType.CUSTOMER_CARD -> "qr_barcode"
                            TemplateType.CREDIT_CARD, TemplateType.ID_CARD, TemplateType.LICENSE -> "photo"
                            TemplateType.SERVER_ACCESS -> "certificate"
                            TemplateType.AWS_ACCESS, TemplateType.EMAIL -> null
                        }
                        // Works on a copy, so data keeps the entries still read below. title, uri
                        // and logo, together with the attachment field, are passed to removeKeys,
                        // and the resulting map is serialized into the request's JSON data.
                        val jsonData = LinkedHashMap(data).apply {
                            removeKeys(
                                "title", "uri", "logo", "password_check",
                                fieldName ?: ""
                            )
                        }
                        // The raw value under the attachment field, or null when the template has
                        // none or the form left it out.
                        val fileOrPhotoData = fieldName?.let {
                            data[it]
                        }
                        // Unlike title, a missing uri or logo stays null instead of becoming the
                        // text "null".
                        val uri = data["uri"]?.toString()
                        val logo = data["logo"]?.toString()
                        val templateId = selectedTemplateType.id

                        // The create body keeps the attachment only if it is a java.io.File, since
                        // as? gives null for anything else. The update body below takes the value
                        // with whatever type the form put there.
                        if (key.remoteId == null) {
                            val addKeyBody = AddKeyRequestBody(
                                1,
                                data["title"].toString(),
                                uri,
                                null,
                                fieldName,
                                fileOrPhotoData as? File,
                                logo,
                                templateId,
                                gson.toJson(jsonData)
                            )
                            // The parent remote id and isPersonal come from key.parent, which
                            // GetParentObserver set on the create path.
                            createKeyUseCase.execute(
                                CreateKeyObserver(),
                                CreateKey.Params.params(
                                    key.parent.remoteId,
                                    addKeyBody,
                                    key.parent.isPersonal
                                )
                            )
                        } else {
                            val updateKeyBody = UpdateKeyRequestBody(
                                1,
                                data["title"].toString(),
                                uri,
                                null,
                                fieldName,
                                fileOrPhotoData,
                                logo,
                                templateId,
                                gson.toJson(jsonData)
                            )
                            // The update params add key.remoteId after the parent id, and the
                            // result goes to UpdateKeyObserver.
                            updateKeyUseCase.execute(
                                UpdateKeyObserver(),
                                UpdateKey.Params.params(
                                    key.parent.remoteId,
                                    key.remoteId,
                                    updateKeyBody,
                                    key.parent.isPersonal
                                )
                            )
                        }
                    } catch (e: Exception) {
                        viewState.value = ViewState.ErrorRes(
                            null,
                            R.string.message_account_is_blocked,
                            true,
                            false
                        )
                    }

                }
            } else {
                // Title unchanged: the request is built the same way as above, with no uniqueness
                // check.
                try {
                    val fieldName = when (selectedTemplateType) {
                        TemplateType.LOGIN, TemplateType.BANK_ACCOUNT -> "file"
                        TemplateType.CUSTOMER_CARD -> "qr_barcode"
                        TemplateType.CREDIT_CARD, TemplateType.ID_CARD, TemplateType.LICENSE -> "photo"
                        TemplateType.SERVER_ACCESS -> "certificate"
                        TemplateType.AWS_ACCESS, TemplateType.EMAIL -> null
                    }
                    val jsonData = LinkedHashMap(data).apply {
                        removeKeys(
                            "title", "uri", "logo", "password_check",
                            fieldName ?: ""
                        )
                    }
                    val fileOrPhotoData = fieldName?.let {
                        data[it]
                    }
                    val uri = data["uri"]?.toString()
                    val logo = data["logo"]?.toString()
                    val templateId = selectedTemplateType.id
                    if (key.remoteId == null) {
                        val addKeyBody = AddKeyRequestBody(
                            1,
                            data["title"].toString(),
                            uri,
                            null,
                            fieldName,
                            fileOrPhotoData as? File,
                            logo,
                            templateId,
                            gson.toJson(jsonData)
                        )
                        createKeyUseCase.execute(
                            CreateKeyObserver(),
                            CreateKey.Params.params(
                                key.parent.remoteId,
                                addKeyBody,
                                key.parent.isPersonal
                            )
                        )
                    } else {
                        val updateKeyBody = UpdateKeyRequestBody(
                            1,
                            data["title"].toString(),
                            uri,
                            null,
                            fieldName,
                            fileOrPhotoData,
                            logo,
                            templateId,
                            gson.toJson(jsonData)
                        )
                        updateKeyUseCase.execute(
                            UpdateKeyObserver(),
                            UpdateKey.Params.params(
                                key.parent.remoteId,
                                key.remoteId,
                                updateKeyBody,
                                key.parent.isPersonal
                            )
                        )
                    }
                } catch (e: Exception) {
                    viewState.value = ViewState.ErrorRes(
                        null,
                        R.string.message_account_is_blocked,
                        true,
                        false
                    )
                }

            }
        } else {
            // New entry: the title is checked against every sibling title, whatever key.remoteId
            // holds.
            if (keysNames.lowerCase()
                    .contains(data["title"].toString().lowercase(Locale.ROOT))
            ) {
                Timber.d("saveKey_keysName_NEW_contained")
                viewState.value = ViewState.ErrorRes(
                    null,
                    R.string.message_key_name_is_taken,
                    false, false
                )
            } else {
                try {
                    val fieldName = when (selectedTemplateType) {
                        TemplateType.LOGIN, TemplateType.BANK_ACCOUNT -> "file"
                        TemplateType.CUSTOMER_CARD -> "qr_barcode"
                        TemplateType.CREDIT_CARD, TemplateType.ID_CARD, TemplateType.LICENSE -> "photo"
                        TemplateType.SERVER_ACCESS -> "certificate"
                        TemplateType.AWS_ACCESS, TemplateType.EMAIL -> null
                    }
                    val jsonData = LinkedHashMap(data).apply {
                        removeKeys(
                            "title",
                            "uri",
                            "logo",
                            "password_check",
                            fieldName ?: ""
                        )
                    }
                    val fileOrPhotoData = fieldName?.let {
                        data[it]
                    }
                    val uri = data["uri"]?.toString()
                    val logo = data["logo"]?.toString()
                    val templateId = selectedTemplateType.id
                    if (key.remoteId == null) {
                        val addKeyBody = AddKeyRequestBody(
                            1,
                            data["title"].toString(),
                            uri,
                            null,
                            fieldName,
                            fileOrPhotoData as? File,
                            logo,
                            templateId,
                            gson.toJson(jsonData)
                        )
                        createKeyUseCase.execute(
                            CreateKeyObserver(),
                            CreateKey.Params.params(
                                key.parent.remoteId,
                                addKeyBody,
                                key.parent.isPersonal
                            )
                        )
                    } else {
                        val updateKeyBody = UpdateKeyRequestBody(
                            1,
                            data["title"].toString(),
                            uri,
                            null,
                            fieldName,
                            fileOrPhotoData,
                            logo,
                            templateId,
                            gson.toJson(jsonData)
                        )
                        updateKeyUseCase.execute(
                            UpdateKeyObserver(),
                            UpdateKey.Params.params(
                                key.parent.remoteId,
                                key.remoteId,
                                updateKeyBody,
                                key.parent.isPersonal
                            )
                        )
                    }
                } catch (e: Exception) {
                    viewState.value = ViewState.ErrorRes(
                        null,
                        R.string.message_account_is_blocked,
                        true,
                        false
                    )
                }
            }
        }
    }

    /**
     * Receives the create result. Emitted items are ignored, and completion alone moves the screen
     * to Finished. Errors map RetrofitException flags with early returns, and only this observer
     * turns an abo-limit error into ShowAboLimitError.
     */
    private inner class CreateKeyObserver : DisposableObserver<KeyResponseBody>() {
        override fun onNext(t: KeyResponseBody) {

        }

        /**
         * Success is signalled only by completion, so a stream that emits a body and then fails
         * ends in an error state.
         */
        override fun onComplete() {
            viewState.value = ViewState.Finished
        }

        override fun onError(e: Throwable) {
            Timber.d("CreateKeyObserver_onError: %s", e)
            if (e is RetrofitException) {

                Timber.d("!#!ekvm."+6)
                if (e.isUnauthorized) {
                    viewState.value = ViewState.ErrorRes(
                        R.string.authorization_failed,
                        R.string.check_credentials,
                        true,
                        false
                    )
                    return
                }
                if (e.isAccessDenied) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.device_access_denied, true, false)
                    return
                }
                if (e.isInvalidCredentials) {
                    viewState.value = ViewState.ErrorRes(
                        null,
                        R.string.message_incorrect_username_or_password,
                        true,
                        false
                    )
                    return
                }
                if (e.isSessionExpired) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_session_expired, true, false)
                    return
                }
                if (e.isAccountNotActivated) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_account_not_activated, true, false)
                    return
                }
                if (e.isAccessDenied) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.device_access_denied, true, false)
                    return
                }
                if (e.isAccountBlocked) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_account_is_blocked, true, false)
                    return
                }
                if (e.isOtpRequired) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_need_relogin_error, true, false)
                    return
                }

                // Tested after the authorization and account flags, so those win when several
                // flags are set at once.
                if (e.isAboLimitsException) {
                    viewState.value = ViewState.ShowAboLimitError
                    return
                }
                // A duplicate reported here comes from the server response, separate from the
                // local title check in saveKey.
                if (e.isKeyDuplicateException) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.this_title_is_already_in_use, true, false)
                } else {
                    Timber.d("!#!ekvm." + 7)
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_unexpected_error_util, true, false)
                }
            } else {
                // Non-Retrofit failures show their raw message under the title "Error!" with
                // finishAfterShowed false.
                Timber.d("!#!ekvm." + 8)
                viewState.value = ViewState.Error("Error!", e.message, false, false, null)
            }
        }
    }

    /**
     * Receives the update result and, like CreateKeyObserver, sets Finished only on completion. It
     * has no abo-limit case, and its unexpected-error fallback passes finishAfterShowed false.
     */
    private inner class UpdateKeyObserver : DisposableObserver<KeyResponseBody>() {

        override fun onNext(t: KeyResponseBody) {

        }

        override fun onComplete() {
            viewState.value = ViewState.Finished
        }

        override fun onError(e: Throwable) {
            Timber.d("!#!ekvm_UpdateKeyObserver_ERROR")
            Timber.d("!#!ekvm_UpdateKeyObserver_ERROR: "+e.message)

            try {
                // A non-Retrofit throwable makes this cast throw ClassCastException, which the
                // catch below turns into a plain Error state.
                val retrofitException = e as RetrofitException
                Timber.d("!#!ekvm." + 8)

                if (retrofitException.isUnauthorized) {
                    viewState.value = ViewState.ErrorRes(
                        R.string.authorization_failed,
                        R.string.check_credentials,
                        true,
                        false
                    )
                    return
                }
                if (retrofitException.isAccessDenied) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.device_access_denied, true, false)
                    return
                }
                if (retrofitException.isInvalidCredentials) {
                    viewState.value = ViewState.ErrorRes(
                        null,
                        R.string.message_incorrect_username_or_password,
                        true,
                        false
                    )
                    return
                }
                if (retrofitException.isSessionExpired) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_session_expired, true, false)
                    return
                }
                if (retrofitException.isAccountNotActivated) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_account_not_activated, true, false)
                    return
                }
                if (retrofitException.isAccessDenied) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.device_access_denied, true, false)
                    return
                }
                if (retrofitException.isAccountBlocked) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_account_is_blocked, true, false)
                    return
                }
                if (retrofitException.isOtpRequired) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_need_relogin_error, true, false)
                    return
                }
                if (retrofitException.isKeyDuplicateException) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.this_title_is_already_in_use, true, false)
                } else {
                    Timber.d("!#!ekvm." + 9)
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_unexpected_error_util, false, false)
                }
            } catch (ex: Exception) {

                // Shows the message of the original failure e, not of the cast exception ex, with
                // finishAfterShowed false.
                viewState.value = ViewState.Error(null, e.message, false, false, null)
            }
        }
    }

    /**
     * Loads templates, maps them to DomainTemplate and hands the current validator to every
     * password and password_check delegate. It then stores the filtered list and makes its first
     * template active. isCached is passed to the use case, and when keyId and parentId are both
     * given, the key is loaded afterwards through GetKeyObserver.
     */
    fun getTemplates(isCached: Boolean = false, keyId: String? = null, parentId: String? = null) {
        compositeDisposable.add(
            getTemplatesUseCase.getSingle(
                GetTemplates.Params.params(isCached)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { Single.just(it.map { TemplateMapper.toDomainTemplate(it) }) }
                .subscribe(
                    {
                        Timber.d("Templates response %s", ch.tordevia.passsecurium.refactoring.util.Gson.toJson(it))
                        // Wires the validator into every template, not just the active one, so a
                        // later template switch keeps the configured strength rules. The casts
                        // require a delegate titled password to be a PasswordDelegate and one
                        // titled password_check to be a PasswordCheckDelegate; any other class
                        // under those titles throws ClassCastException.
                        it.forEach { template ->
                            template.delegates.forEach { delegate ->
                                if (delegate.fieldTitle == "password") {
                                    Timber.d("getTemplates(); passwordValidator.selectedStrength = ${passwordValidator.selectedPasswordStrengthType}")
                                    (delegate as PasswordDelegate).passwordValidator = passwordValidator
                                }
                                if (delegate.fieldTitle == "password_check") {
                                    Timber.d("getTemplates(); passwordValidator.selectedStrength = ${passwordValidator.selectedPasswordStrengthType}")
                                    (delegate as PasswordCheckDelegate).passwordValidator = passwordValidator
                                }
                            }
                        }
                        // Filtering happens before storing. first() throws NoSuchElementException
                        // when nothing is stored, so at least one template has to survive
                        // filterTemplates. The first stored template, not the first of this
                        // response, becomes active.
                        templates.addAll(filterTemplates(it))
                        templateTypes.addAll(templates.map(DomainTemplate::type))
                        val activeTemplate = templates.first()
                        selectedTemplateType = activeTemplate.type
                        viewState.value = ViewState.InitTemplateLoaded(
                            activeTemplate,
                            templateTypes
                        )
                        // Runs only when both ids are non-null; the key load started here fetches
                        // the cached templates once more in GetKeyObserver.
                        if (keyId != null && parentId != null) {
                            getKeyUseCase.execute(
                                GetKeyObserver(),
                                GetKey.Params.params(keyId, parentId)
                            )
                        }
                    },
                    {
                        Timber.d(it)
                        // Same flag order as the settings handlers, but here blocked and
                        // OTP-required pass finishAfterShowed true.
                        if (it is RetrofitException) {
                            Timber.d("!#!ekvm."+4)

                            if (it.isUnauthorized) {
                                viewState.value = ViewState.ErrorRes(
                                    R.string.authorization_failed,
                                    R.string.check_credentials,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isAccessDenied) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.device_access_denied,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isInvalidCredentials) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_incorrect_username_or_password,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isSessionExpired) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_session_expired,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isAccountNotActivated) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_account_not_activated,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isAccessDenied) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.device_access_denied,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isAccountBlocked) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_account_is_blocked,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isKeyDuplicateException) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.this_title_is_already_in_use,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            if (it.isOtpRequired) {
                                viewState.value = ViewState.ErrorRes(
                                    null,
                                    R.string.message_need_relogin_error,
                                    true,
                                    false
                                )
                                return@subscribe
                            }
                            // This fallback sets finishAfterShowed true only for no-internet, VPN
                            // or forbidden errors.
                            viewState.value = ViewState.ErrorRes(
                                null,
                                R.string.message_unexpected_error_util,
                                it.isNoInternet || it.isUnderVpnException || it.isForbiddenException,
                                false
                            )
                        } else {
                            // Non-Retrofit failures show their raw message with finishAfterShowed
                            // false.
                            Timber.d("!#!ekvm." + 5)
                            viewState.value = ViewState.Error(null, it.message, false, false, null)
                        }
                    }
                )
        )
    }

    /**
     * Drops AWS_ACCESS, SERVER_ACCESS and LICENSE templates when the last active account's package
     * is ABO_FREE or ABO_STANDARD; other packages keep every template. Example: for an ABO_FREE
     * account, [LOGIN, AWS_ACCESS, EMAIL] becomes [LOGIN, EMAIL]. The account is looked up once
     * per template.
     */
    private fun filterTemplates(data: List<DomainTemplate>) = data.filter {
        !(arrayOf(
            AccountPackage.ABO_FREE,
            AccountPackage.ABO_STANDARD
        ).contains(
            Account.lastTimeActiveAccount().accountPackage
        ) && arrayOf(
            TemplateType.AWS_ACCESS,
            TemplateType.SERVER_ACCESS,
            TemplateType.LICENSE
        ).contains(it.type))
    }

    /**
     * Edit-path observer. onNext stores the loaded key, fetches the cached template list and picks
     * the template whose type id equals the key's template id. It then pushes the stored values
     * into that template's delegates before publishing it. onComplete does nothing, so this path
     * emits no Loaded; InitTemplateLoaded comes from the nested template request.
     */
    private inner class GetKeyObserver : DisposableObserver<Key>() {

        override fun onNext(loadedKey: Key) {
            // Replaced before the templates load, so saveKey afterwards works with this key's
            // remoteId, parent and title.
            key = loadedKey
            // Requested with isCached true, and added to compositeDisposable so onCleared cancels
            // it.
            compositeDisposable.add(
                getTemplatesUseCase.getSingle(
                    GetTemplates.Params.params(true)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { Single.just(it.map { TemplateMapper.toDomainTemplate(it) }) }
                    .subscribe(
                        {
                            Timber.d("Cashed key with template loaded")

                            // Same validator wiring as in getTemplates, applied to this freshly
                            // mapped list.
                            it.forEach { template ->
                                template.delegates.forEach { delegate ->
                                    if (delegate.fieldTitle == "password") {
                                        Timber.d("getTemplates(); passwordValidator.selectedStrength = ${passwordValidator.selectedPasswordStrengthType}")
                                        (delegate as PasswordDelegate).passwordValidator = passwordValidator
                                    }
                                    if (delegate.fieldTitle == "password_check") {
                                        Timber.d("getTemplates(); passwordValidator.selectedStrength = ${passwordValidator.selectedPasswordStrengthType}")
                                        (delegate as PasswordCheckDelegate).passwordValidator = passwordValidator
                                    }
                                }
                            }
                            // first throws NoSuchElementException when no template carries the
                            // key's template id. The match is taken from the unfiltered response,
                            // so a key whose template type filterTemplates removes still opens
                            // with that template.
                            val activeTemplate = it.first { t -> t.type.id == loadedKey.template }

                            // The raw LinkedHashMap type makes Gson read JSON numbers as Double,
                            // so a stored port 22 arrives here as 22.0. A null loadedKey.data makes
                            // fromJson return null, and the !! below then throws.
                            val data = gson.fromJson<LinkedHashMap<String, Any>>(
                                loadedKey.data,
                                TypeToken.get(LinkedHashMap::class.java).type
                            )

                            // ------ <!> password_check Delegate's validator
                            val pass_check_del =
                                activeTemplate.delegates.find { item -> item is PasswordCheckDelegate }
                            // The find-and-cast below needs a delegate titled password_check
                            // whenever any PasswordCheckDelegate exists; a null result fails the
                            // cast.
                            if (pass_check_del != null) {
                                Timber.d("GetKeyObserver: onNext()<password_check>; passwordValidator.selectedStrength = ${passwordValidator.selectedPasswordStrengthType}")
                                (activeTemplate.delegates.find { del -> del.fieldTitle == "password_check" } as PasswordCheckDelegate).passwordValidator =
                                    passwordValidator
                            }


                            // Entries arrive in JSON order, since Gson fills a LinkedHashMap. One
                            // entry can hit several branches: combined delegates receive
                            // Pair(name, value), so one delegate collects several stored fields.
                            // Unless isSkip is set, the bare value then also goes to any delegate
                            // whose fieldTitle equals the entry's name.
                            for ((localKey, value) in data!!) {


                                // ------ <!> password Delegate's validator
                                if (localKey == "password") {
                                    // Requires a delegate titled password whenever the data holds
                                    // a password, because otherwise the cast fails. The password
                                    // value itself reaches that delegate through the fallback at
                                    // the end of the loop.
                                    Timber.d("GetKeyObserver: onNext()<password>; passwordValidator.selectedStrength = ${passwordValidator.selectedPasswordStrengthType}")
                                    (activeTemplate.delegates.find { del -> del.fieldTitle in arrayOf("password") } as PasswordDelegate).passwordValidator =
                                        passwordValidator
                                }


                                // ------ <!> protocol; port Delegates
                                if (localKey == "port" || localKey == "protocol") {
                                    // port and protocol both go as pairs to the delegate titled
                                    // protocol. Example: {"protocol":"ssh","port":22} gives
                                    // setData("protocol" to "ssh") and setData("port" to 22.0).
                                    // Through the fallback, the protocol delegate also receives
                                    // the bare "ssh".
                                    val protocoolDel =
                                        activeTemplate.delegates.find { del -> del.fieldTitle in arrayOf("protocol") }
                                    protocoolDel?.setData(localKey to value)
                                }

                                // ------ <!> email; email_type Delegates
                                if ((localKey == "email" || localKey == "email_type") && data.containsKey(
                                        "email_type"
                                    )
                                ) {
                                    // Reached only when email_type is stored too; without it,
                                    // email goes only to a delegate titled email through the
                                    // fallback.
                                    val emailDelegate =
                                        activeTemplate.delegates.find { del -> del.fieldTitle in arrayOf("email_with_type") }

                                    emailDelegate?.setData(localKey to value)
                                }

                                // ------ <!> incoming_mail_server; incoming_mail_port Delegates
                                if (localKey == "incoming_mail_server" || localKey == "incoming_mail_port") {
                                    // Incoming server and port are paired into the delegate titled
                                    // incoming_mail_server, which also gets the bare server value
                                    // through the fallback.
                                    val biDelegate =
                                        activeTemplate.delegates.find { del -> del.fieldTitle in arrayOf("incoming_mail_server") }

                                    biDelegate?.setData(localKey to value)
                                }

                                // ------ <!> outgoing_mail_server; outgoing_mail_port Delegates
                                if (localKey == "outgoing_mail_server" || localKey == "outgoing_mail_port") {
                                    // Same pairing for the outgoing server and port, with the same
                                    // extra bare server value from the fallback.
                                    val biDelegate =
                                        activeTemplate.delegates.find { del -> del.fieldTitle in arrayOf("outgoing_mail_server") }

                                    biDelegate?.setData(localKey to value)
                                }

                                // ------ <!> card_pin; cvv; card_expiration_date Delegates
                                if (localKey == "card_pin" || localKey == "cvv" || localKey == "card_expiration_date") {
                                    // card_pin, cvv and card_expiration_date all go as pairs to
                                    // the delegate titled card_expiration_date. For
                                    // card_expiration_date itself, that delegate then receives the
                                    // bare value as well, because isSkip stays false and its
                                    // fieldTitle matches the name.
                                    val biDelegate =
                                        activeTemplate.delegates.find { del -> del.fieldTitle == "card_expiration_date" }

                                    biDelegate?.setData(localKey to value)
                                }

                                // Set by the branches below so the generic fallback does not hand
                                // the same entry to a delegate a second time.
                                var isSkip = false

                                // ------ <!> country; place_issue; Delegates
                                if (localKey == "country" || localKey == "place_issue") {
                                    // country and place_issue pass plain values, not pairs, to the
                                    // delegate with the same title.
                                    val biDelegate =
                                        activeTemplate.delegates.find { del -> del.fieldTitle == localKey }

                                    biDelegate?.setData(value)

                                    isSkip = true
                                }

                                // ------ <!> issue_date; expiration_date; Delegates
                                if (localKey == "issue_date" || localKey == "expiration_date") {
                                    // Both dates go as pairs to issue_expiration_date, the same
                                    // routing updateDelegatesUnsafeWithData uses after a template
                                    // switch.
                                    val biDelegate =
                                        activeTemplate.delegates.find { del -> del.fieldTitle in arrayOf("issue_expiration_date") }

                                    biDelegate?.setData(localKey to value)

                                    isSkip = true
                                }


                                // ------ <!> id_card_type. Set.Data not via Pair<K,V>
                                if (localKey == "id_card_type") {
                                    val biDelegate =
                                        activeTemplate.delegates.find { del -> del.fieldTitle == "id_card_type" }

                                    biDelegate?.setData(value)

                                    isSkip = true
                                }

                                // Generic case: the delegate whose fieldTitle equals the stored
                                // name gets the bare value, and names with no such delegate are
                                // dropped.
                                if (!isSkip) {
                                    activeTemplate.delegates.find { item -> item.fieldTitle == localKey }
                                        ?.setData(value)
                                }
                            }

                            // title, uri and logo live on the Key itself rather than in its data
                            // JSON. This matches saveKey, which passes them to removeKeys and
                            // sends them as separate body fields.
                            activeTemplate.delegates.find { item -> item.fieldTitle == "title" }
                                ?.setData(
                                    loadedKey.title
                                )
                            activeTemplate.delegates.find { item -> item.fieldTitle == "uri" }
                                ?.setData(
                                    loadedKey.uri
                                )
                            activeTemplate.delegates.find { item -> item.fieldTitle == "logo" }
                                ?.setData(
                                    loadedKey.logo
                                )

                            // Only the first delegate matching any of the four attachment names
                            // receives the files, parsed from loadedKey.keyFiles as a list of KeyFiles.
                            activeTemplate.delegates.find { item -> item.fieldTitle in arrayOf("file", "certificate", "photo", "qr_barcode") }
                                ?.setData(
                                    gson.fromJson(
                                        loadedKey.keyFiles,
                                        object : TypeToken<List<KeyFiles>>() {}.type
                                    )
                                )

                            // The stored list comes from this response, so the DomainTemplate just
                            // filled is the instance changeTemplatePosition later finds, provided
                            // filterTemplates kept its type.
                            templates.addAll(filterTemplates(it))
                            templateTypes.addAll(templates.map(DomainTemplate::type))
                            selectedTemplateType = activeTemplate.type
                            viewState.value = ViewState.InitTemplateLoaded(
                                activeTemplate,
                                templateTypes
                            )


                        },
                        {
                            // Only RetrofitException failures are mapped; anything else is logged
                            // and leaves the current state in place, which is Loading on the edit
                            // path.
                            Timber.d(it)
                            if (it is RetrofitException) {

                                Timber.d("!#!ekvm."+11)

                                if (it.isUnauthorized) {
                                    viewState.value = ViewState.ErrorRes(
                                        R.string.authorization_failed,
                                        R.string.check_credentials,
                                        true,
                                        false
                                    )
                                } else if (it.isAccessDenied) {
                                    viewState.value = ViewState.ErrorRes(
                                        null,
                                        R.string.device_access_denied,
                                        true,
                                        false
                                    )
                                } else if (it.isInvalidCredentials) {
                                    viewState.value = ViewState.ErrorRes(
                                        null,
                                        R.string.message_incorrect_username_or_password,
                                        true,
                                        false
                                    )
                                } else if (it.isSessionExpired) {
                                    viewState.value = ViewState.ErrorRes(
                                        null,
                                        R.string.message_session_expired,
                                        true,
                                        false
                                    )
                                } else if (it.isAccountNotActivated) {
                                    viewState.value = ViewState.ErrorRes(
                                        null,
                                        R.string.message_account_not_activated,
                                        true,
                                        false
                                    )
                                } else if (it.isAccessDenied) {
                                    viewState.value = ViewState.ErrorRes(
                                        null,
                                        R.string.device_access_denied,
                                        true,
                                        false
                                    )
                                } else if (it.isAccountBlocked) {
                                    viewState.value = ViewState.ErrorRes(
                                        null,
                                        R.string.message_account_is_blocked,
                                        true,
                                        false
                                    )
                                } else if (it.isOtpRequired) {
                                    viewState.value = ViewState.ErrorRes(
                                        null,
                                        R.string.message_need_relogin_error,
                                        true,
                                        false
                                    )
                                } else {
                                    Timber.d("!#!ekvm."+12)
                                    viewState.value = ViewState.ErrorRes(
                                        null,
                                        R.string.message_unexpected_error_util,
                                        it.isNoInternet || it.isUnderVpnException || it.isForbiddenException,
                                        false
                                    )
                                }
                            }
                        }
                    )
            )
        }

        /**
         * Key-load failure uses the same else-if mapping, with finishAfterShowed true for every
         * flagged case; non-Retrofit errors use false.
         */
        override fun onError(e: Throwable) {
            if (e is RetrofitException) {
                Timber.d("!#!ekvm."+13)

                if (e.isUnauthorized) {
                    viewState.value = ViewState.ErrorRes(
                        R.string.authorization_failed,
                        R.string.check_credentials,
                        true,
                        false
                    )
                } else if (e.isAccessDenied) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.device_access_denied, true, false)
                } else if (e.isInvalidCredentials) {
                    viewState.value = ViewState.ErrorRes(
                        null,
                        R.string.message_incorrect_username_or_password,
                        true,
                        false
                    )
                } else if (e.isSessionExpired) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_session_expired, true, false)
                } else if (e.isAccountNotActivated) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_account_not_activated, true, false)
                } else if (e.isAccessDenied) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.device_access_denied, true, false)
                } else if (e.isAccountBlocked) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_account_is_blocked, true, false)
                } else if (e.isOtpRequired) {
                    viewState.value =
                        ViewState.ErrorRes(null, R.string.message_need_relogin_error, true, false)
                } else {
                    Timber.d("!#!ekvm."+14)
                    viewState.value = ViewState.ErrorRes(
                        null,
                        R.string.message_unexpected_error_util,
                        e.isNoInternet || e.isUnderVpnException || e.isForbiddenException,
                        false
                    )
                }
            } else {
                Timber.d("!#!ekvm."+15)
                viewState.value = ViewState.Error(null, e.message, false, false, null)
            }
        }

        /**
         * Nothing happens on completion; the filled template is published from onNext's nested
         * request.
         */
        override fun onComplete() {

        }
    }

    /**
     * Create-path observer for the parent folder. onNext copies the folder and its account onto
     * key, and saveKey later reads key.parent for the sibling filter, the parent remote id and
     * isPersonal. onComplete publishes Loaded.
     */
    private inner class GetParentObserver : DisposableObserver<Folder>() {
        /**
         * RetrofitException flags are checked in order, with an early return on the first match.
         */
        override fun onError(e: Throwable) {
            // A parent that can't be read (not stored here) leaves nothing to save under.
            if (e !is RetrofitException) {
                viewState.value = ViewState.Error(null, e.message, true, false, null)
                return
            }
            val retrofitException = e
            Timber.d("!#!ekvm."+10)

            if (retrofitException.isUnauthorized) {
                viewState.value = ViewState.ErrorRes(
                    R.string.authorization_failed,
                    R.string.check_credentials,
                    true,
                    false
                )
                return
            }
            if (retrofitException.isAccessDenied) {
                viewState.value =
                    ViewState.ErrorRes(null, R.string.device_access_denied, true, false)
                return
            }
            if (retrofitException.isInvalidCredentials) {
                viewState.value =
                    ViewState.ErrorRes(null, R.string.message_incorrect_username_or_password, true, false)
                return
            }
            if (retrofitException.isSessionExpired) {
                viewState.value =
                    ViewState.ErrorRes(null, R.string.message_session_expired, true, false)
                return
            }
            if (retrofitException.isAccountNotActivated) {
                viewState.value =
                    ViewState.ErrorRes(null, R.string.message_account_not_activated, true, false)
                return
            }
            if (retrofitException.isAccessDenied) {
                viewState.value =
                    ViewState.ErrorRes(null, R.string.device_access_denied, true, false)
                return
            }
            if (retrofitException.isAccountBlocked) {
                viewState.value =
                    ViewState.ErrorRes(null, R.string.message_account_is_blocked, true, false)
                return
            }
            if (retrofitException.isOtpRequired) {
                viewState.value =
                    ViewState.ErrorRes(null, R.string.message_need_relogin_error, true, false)

                return
            }

            if (retrofitException.isKeyDuplicateException) {
                viewState.value =
                    ViewState.ErrorRes(null, R.string.this_title_is_already_in_use, true, false)

                return
            }

            // This fallback sets finishAfterShowed true only for no-internet or VPN errors; unlike
            // the other fallbacks, it does not include isForbiddenException.
            viewState.value = ViewState.ErrorRes(
                null,
                R.string.message_unexpected_error_util,
                retrofitException.isNoInternet || retrofitException.isUnderVpnException,
                false
            )
        }

        override fun onNext(t: Folder) {
            // key.account is taken from the folder, apart from the account argument that saveKey
            // receives.
            key.parent = t
            key.account = t.account
        }

        /**
         * Set even when the folder stream completes without an item, in which case key.parent
         * keeps its previous value.
         */
        override fun onComplete() {
            viewState.value = ViewState.Loaded
        }
    }

    /**
     * Uses the current validator, so a call before the settings arrive generates with the default
     * PasswordValidator().
     */
    fun generatePassword() {
        viewState.value = ViewState.PasswordGenerated(passwordValidator.generatePassword())
    }

    /**
     * Affects only validators built later, so it has to be called before the settings request
     * succeeds. LOW leaves the validator's own defaults.
     */
    fun setInitialStrengthType(passwordStrengthType: PasswordStrengthType) {
        minPasswordStrengthType = passwordStrengthType
    }

    /**
     * States read by the view. ErrorRes carries string resource ids and Error carries raw text.
     * Every state built in this file passes isAlert false, and every Error passes null for
     * selectedTemplate.
     */
    sealed class ViewState : BaseViewState {
        object Initial : ViewState()
        object Loading : ViewState()
        object Loaded : ViewState()
        object Finished : ViewState()
        class ErrorRes(
            val title: Int? = null,
            val msg: Int?,
            val finishAfterShowed: Boolean = false,
            val isAlert: Boolean = false
        ) : ViewState()
        class Error(
            val title: String? = null,
            val msg: String?,
            val finishAfterShowed: Boolean = false,
            val isAlert: Boolean = false,
            val selectedTemplate: TemplateType? = null
        ) : ViewState()

        @Deprecated("not used")
        class ShowPasswordGenerating(val show: Boolean, val error: Throwable? = null) :
            ViewState()

        /**
         * Set only by CreateKeyObserver, for abo-limit errors.
         */
        object ShowAboLimitError : ViewState()
        /**
         * Carries the active template, already filled on the edit path, together with the type
         * list whose positions changeTemplatePosition expects.
         */
        class InitTemplateLoaded(
            val template: DomainTemplate,
            val templateTypes: List<TemplateType>
        ) :
            ViewState()

        /**
         * Emitted by changeTemplatePosition after the new template's delegates have been filled
         * from allUnsafeData.
         */
        class TemplateChanged(
            val delegateItems: List<DelegateItem<ViewBinding>>,
            val templateType: TemplateType
        ) :
            ViewState()

        class PasswordGenerated(val password: String) : ViewState()
    }

    /**
     * Disposing cancels pending settings and template requests, so their callbacks no longer write
     * viewState.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * position indexes templateTypes, and a value outside it throws IndexOutOfBoundsException. The
     * view's current values are merged into allUnsafeData first. The first stored template of the
     * chosen type is then refilled from the merged map and sent as TemplateChanged. Example: a
     * field titled note typed under LOGIN shows up in the next template that has a delegate titled
     * note.
     */
    fun changeTemplatePosition(position: Int, unsafeData: LinkedHashMap<String, Any?>) {
        selectedTemplateType = templateTypes[position]
        templates.first { it.type == selectedTemplateType }.let {
            allUnsafeData.putAll(unsafeData)
            updateDelegatesUnsafeWithData(it.delegates)
            viewState.value = ViewState.TemplateChanged(it.delegates, selectedTemplateType)
        }
    }

    /**
     * Each delegate gets the value stored under its own fieldTitle. Null values are skipped, so a
     * field saved as null keeps whatever the delegate already holds.
     */
    private fun updateDelegatesUnsafeWithData(actualDelegates: List<DelegateItem<ViewBinding>>) {
        actualDelegates
            .forEach {
            allUnsafeData[it.fieldTitle]?.let { data ->
                it.setData(data)
            }
        }

        // The two dates are stored under separate names but shown by one delegate, so each is
        // passed as a pair, as GetKeyObserver does. Because of firstOrNull, a template without
        // that delegate is simply left unchanged.
        allUnsafeData["issue_date"]?.let {
            actualDelegates.firstOrNull {
                it.fieldTitle == "issue_expiration_date"
            }?.setData(
                "issue_date" to it
            )
        }

        allUnsafeData["expiration_date"]?.let {
            actualDelegates.firstOrNull {
                it.fieldTitle == "issue_expiration_date"
            }?.setData(
                "expiration_date" to it
            )
        }
    }
}
