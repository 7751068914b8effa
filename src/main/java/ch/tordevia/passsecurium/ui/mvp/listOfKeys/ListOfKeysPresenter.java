/*
 * Drives a screen that lists the folders and keys of the current account. It syncs that data from
 * the server through injected use cases, shows the stored contents of the folder the user is in,
 * keeps breadcrumbs, filters by search text, and sends edit, move, delete and add actions to the
 * view after permission, network and VPN checks. A sync runs onAccountChange, then fetchData or
 * fetchApiData, then templates, then GetData, then a background walk over the stored folder tree,
 * then getKeysForFolders; only the last key round sets isDataFetched and redraws through
 * showCachedData. The shared state lives in fields: account, parent, currentLevelItems,
 * breadcrumbs and wrongCredentials. onAccountChange must run first because nearly every action
 * reads account and parent. Every Rx subscription the presenter creates itself goes into
 * compositeDisposable, which destroy disposes.
 */
package ch.tordevia.passsecurium.ui.mvp.listOfKeys;

import android.widget.Filter;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.NetworkAvailabilityManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.util.ClipboardUtil;
import ch.tordevia.passsecurium.core.util.ModelTransfer;
import ch.tordevia.passsecurium.data.exceptions.LocalException;
import ch.tordevia.passsecurium.domain.item.folder.DeleteFolder;
import ch.tordevia.passsecurium.domain.item.folder.GetFolder;
import ch.tordevia.passsecurium.domain.item.folder.GetFolders;
import ch.tordevia.passsecurium.domain.item.folder.HasPermissionToAddFolder;
import ch.tordevia.passsecurium.domain.item.folder.HasPermissionToAddKey;
import ch.tordevia.passsecurium.domain.item.folder.HasPermissionToChangeFolder;
import ch.tordevia.passsecurium.domain.item.items.DeleteItems;
import ch.tordevia.passsecurium.domain.item.items.GetData;
import ch.tordevia.passsecurium.domain.item.items.GetItems;
import ch.tordevia.passsecurium.domain.item.items.SortItems;
import ch.tordevia.passsecurium.domain.item.key.Decrypt;
import ch.tordevia.passsecurium.domain.item.key.DeleteKey;
import ch.tordevia.passsecurium.domain.item.key.GetKeys;
import ch.tordevia.passsecurium.domain.item.key.GetTemplates;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.PasswordStrengthType;
import ch.tordevia.passsecurium.refactoring.util.FoldersWrapper;
import ch.tordevia.passsecurium.refactoring.util.Gson;
import ch.tordevia.passsecurium.refactoring.util.RefreshTokenNeed;
import ch.tordevia.passsecurium.refactoring.util.RetrofitException;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;

import com.google.gson.reflect.TypeToken;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import timber.log.Timber;

/**
 * Mosby presenter for ListOfKeysView. Every view call is wrapped in ifViewAttached, so results
 * that arrive after the view detaches are dropped instead of failing.
 */
public class ListOfKeysPresenter extends MvpBasePresenter<ListOfKeysView> {

    /**
     * Set only in onAccountChange. A null value makes hasActiveAccount show "no active account". A
     * non-null account with a null or empty password counts as wrong credentials.
     */
    private Account account; //содержит текущий аккаунт
    /**
     * Created in initBreadcrumb, which runs only once onAccountChange has passed its password
     * check. Until then onBreadCrumbNewParent and onBreadcrumbNavigate have no list to work with.
     */
    private ArrayList<Folder> breadcrumbs;
    /**
     * Built lazily in search and reset to null on every account change, so the next search starts
     * from a fresh filter.
     */
    private KeyItemFilter filter; //класс-фильтр
    /**
     * Written by showCachedData and setCurrentLevelItems. Read by the filter when the query is
     * empty, by addKey for the ABO_FREE key count, and by deleteKey, which removes the deleted key
     * from it.
     */
    private List<Item> currentLevelItems; //айтемы текущего уровня
    /**
     * showCachedData replaces this with the folder loaded from storage. With saveParent set, its
     * remote id is used to reload the same folder, which is how refreshes keep the user's
     * position.
     */
    private Folder parent; //текущий объект, в котором находимся. Если root директория, то isRoot() = true
    /**
     * Set by openKey and cleared by closeKey. deleteKey compares remote ids against it to close
     * the open details screen, and editKey reopens editing for it.
     */
    private Key lastClickedKey; //ключ, на который недавно нажали и открыли детали по нему

    private Long startTime;
    private Long endTime;

    /**
     * Besides answering connectivity and VPN questions, this object holds the "offline mode
     * message shown" flag. validateOfflineMode and onAccountChange read and reset that flag.
     */
    private final NetworkAvailabilityManager networkAvailabilityManager;
    private final GetData getDataUseCase;
    private final DeleteKey deleteKeyUseCase;
    private final DeleteItems deleteItemsUseCase;
    private final DeleteFolder deleteFolderUseCase;
    private final GetItems getItemsUseCase;
    private final GetFolder getFolderUseCase;
    private final GetKeys getKeysUseCase;
    private final GetFolders getFoldersUseCase;
    private final GetTemplates getTemplatesUseCase;
    private final Decrypt decryptUseCase;
    private final HasPermissionToChangeFolder hasPermissionToChangeFolder;
    private final HasPermissionToAddFolder hasPermissionToAddFolder;
    private final HasPermissionToAddKey hasPermissionToAddKey;
    private final SortItems sortItems;

    /**
     * Holds the template, folder-walk, showCachedData and decrypt subscriptions. By RxJava's
     * rules, anything added after destroy has disposed it is disposed at once.
     */
    private final CompositeDisposable compositeDisposable;

    /**
     * Set when the server answers unauthorized or the stored password is empty, and cleared when a
     * sync completes. While it is true, showCachedData returns without drawing and publishResults
     * shows the wrong-credentials message instead of results.
     */
    private boolean wrongCredentials; //флаг, который стоит тогда, когда пришли не правильные учетные данные в аккаунте
    /**
     * Keeps the refresh-token-expired alert to one display until prepareAlertExpired clears it
     * again.
     */
    private boolean AlertExpiredShowed = false;
    /**
     * Set to true only when the final key round of a sync completes, and reset at the start of
     * fetchData and updateData. It decides whether showCachedData rebuilds breadcrumbs and whether
     * the floating menu button can be enabled.
     */
    public boolean isDataFetched = false;
    /**
     * False while showCachedData's folder and items request is in flight. Set to true on its first
     * emission, on error or on completion. The view reads it together with isDataFetched through
     * isDataFetchedAndShowed.
     */
    public boolean isActualDataShowed = false;

    /**
     * Last account seen by isAccountChange, compared by display name only.
     */
    private Account previouslyAccount;

    /**
     * Stores the injected use cases as they are and creates the composite that collects this
     * presenter's own subscriptions.
     */
    public ListOfKeysPresenter(GetData getDataUseCase,
                               DeleteKey deleteKeyUseCase,
                               DeleteItems deleteItemsUseCase,
                               DeleteFolder deleteFolderUseCase,
                               GetItems getItemsUseCase,
                               GetFolder getFolderUseCase,
                               GetKeys getKeysUseCase,
                               GetFolders getFolders,
                               GetTemplates getTemplates,
                               Decrypt decrypt,
                               HasPermissionToChangeFolder hasPermissionToChangeFolder,
                               SortItems sortItems,
                               HasPermissionToAddFolder hasPermissionToAddFolderUseCase,
                               HasPermissionToAddKey hasPermissionToAddKeyUseCase,
                               NetworkAvailabilityManager networkAvailabilityManager) {
        this.getDataUseCase = getDataUseCase;
        this.deleteKeyUseCase = deleteKeyUseCase;
        this.deleteItemsUseCase = deleteItemsUseCase;
        this.deleteFolderUseCase = deleteFolderUseCase;
        this.getItemsUseCase = getItemsUseCase;
        this.getFolderUseCase = getFolderUseCase;
        this.getKeysUseCase = getKeysUseCase;
        this.getFoldersUseCase = getFolders;
        this.getTemplatesUseCase = getTemplates;
        this.decryptUseCase = decrypt;
        this.hasPermissionToChangeFolder = hasPermissionToChangeFolder;
        this.hasPermissionToAddFolder = hasPermissionToAddFolderUseCase;
        this.hasPermissionToAddKey = hasPermissionToAddKeyUseCase;
        this.sortItems = sortItems;
        this.networkAvailabilityManager = networkAvailabilityManager;
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void destroy() {
        super.destroy();

        getDataUseCase.dispose();
        deleteKeyUseCase.dispose();
        deleteItemsUseCase.dispose();
        deleteFolderUseCase.dispose();
        getFoldersUseCase.dispose();
        getKeysUseCase.dispose();
        getFolderUseCase.dispose();
        compositeDisposable.dispose();
    }

    /**
     * Clears the running subscriptions of the three sync use cases. Template and folder-walk
     * subscriptions held in compositeDisposable keep running.
     */
    public void cancelCurrentDownload() {
        getDataUseCase.clear();
        getKeysUseCase.clear();
        getFoldersUseCase.clear();
    }

    /**
     * Reports whether the display name differs from the one seen last. The first non-null account
     * is only recorded and returns false, and a null argument is ignored. Example: calls with A,
     * A, B return false, false, true, and B becomes the stored account. Two accounts with the same
     * display name count as unchanged.
     */
    public boolean isAccountChange(Account account) {
        if (account != null) {
            if (previouslyAccount == null) {
                previouslyAccount = account;
            } else if (!java.util.Objects.equals(previouslyAccount.getDisplayName(), account.getDisplayName())) {
                previouslyAccount = account;
                return true;
            }
        }
        return false;
    }

    public boolean hasAccount() {
        return account != null;
    }

    /**
     * An account counts as active when its password is non-null and non-empty. The same rule
     * appears in hasActiveAccount, but without that method's view side effects.
     */
    public boolean isAccountActive() {
        System.out.println("currentAccount: " + account);
        if (account != null){
            String Account_password = account.getPassword();
            return (Account_password != null && Account_password.length() != 0);
        } else {
            return false;
        }
    }

    /**
     * Allows the refresh-token-expired alert in fetchData's template error handler to be shown
     * once more.
     */
    public void prepareAlertExpired() {
        AlertExpiredShowed = false;
    }

    /**
     * Clears parent and filter so the next display starts from the default folder and the next
     * search builds a new filter. It also clears the offline message flag so the offline notice
     * can appear again for this account.
     */
    public void onAccountChange(Account account) {
        this.account = account;
        parent = null;
        filter = null;
        networkAvailabilityManager.setOfflineModeMessageShowed(false);

        // Without an account nothing is loaded, and breadcrumbs are not recreated.
        if (account == null) {
            ifViewAttached(ListOfKeysView::showNoActiveAccount);
            return;
        }


        // An empty stored password is treated like a server rejection. wrongCredentials stays set
        // until a later sync completes, so stored data is not drawn either.
        if(account.getPassword() == null || account.getPassword().isEmpty()){
            wrongCredentials = true;
            ifViewAttached(ListOfKeysView::showWrongCredentials);
            return;
        }


        // Starts a fresh breadcrumb list and empties the view's breadcrumb bar before any data
        // arrives.
        initBreadcrumb();
        ifViewAttached(ListOfKeysView::clearBreadcrumb);
        // True for every package except ABO_STANDARD and ABO_FREE, and it is passed on as
        // saveParent. Because parent was just cleared, the first display starts at the default
        // folder either way. The later redraws in this sync run with saveParent false for those
        // two packages, so they go back to the default folder instead of staying in the one just
        // shown.
        boolean isABO =  !(account.getAccountPackage() == AccountPackage.ABO_STANDARD || account.getAccountPackage() == AccountPackage.ABO_FREE);

        // The flag is stored before the fetch starts, so the one-time fetch after migration is not
        // repeated even if it fails. Every later account change goes through fetchData.
        if (!SharedPreferencesUtil.getInstance().isDataUpdatedAfterMigration()) {
            SharedPreferencesUtil.getInstance().setDataUpdatedAfterMigration(true);
            fetchApiData(isABO);
            return;
        }

        fetchData(isABO);
    }

    /**
     * Full resync that keeps the current folder because saveParent is true. It does nothing while
     * there is no account or the password is empty. The delete flows call it after a successful
     * deletion.
     */
    public void onRefreshWithCurrentState() {
        startTime = System.currentTimeMillis();
        if (account != null && account.getPassword() != null && account.getPassword().length() > 0) {
            ifViewAttached(ListOfKeysView::clearBreadcrumb);
            Timber.d("lokp_onRefreshWithCurrentState");
            fetchData(true);
        }
    }

    /**
     * Redraw from storage with the same connectivity rules as on resume.
     */
    public void onCachedDataWasChanged() {
        cashedDataOnResume();
    }

    /**
     * The order matters. The screen is disabled and stored data is drawn at once, then the loading
     * indicator appears, and only then does the network chain start. isDataFetched is reset so
     * this first draw does not rebuild breadcrumbs.
     */
    private void fetchData(boolean saveParent) {
        startTime = System.currentTimeMillis();
        ifViewAttached(ListOfKeysView::screenDisable);
        showCachedData(saveParent);
        ifViewAttached(listOfKeysView -> listOfKeysView.showLoadingData(true));
        isDataFetched = false;

        // Templates are requested first and their result is only logged. GetData starts only if
        // that request succeeds; otherwise the error handler at the end of this chain runs.
        compositeDisposable.add(getTemplatesUseCase.getSingle(GetTemplates.Params.Companion.params(false, null))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(templates -> {
                    Timber.d("Templates_response_fetchData %s", Gson.INSTANCE.toJson(templates));

                    getDataUseCase.execute(new DisposableObserver<List<Item>>() {

                        // Items are not used here. onComplete rereads everything from
                        // DataManager's stored tree.
                        @Override
                        public void onNext(List<Item> itemList) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (account != null){
                                Timber.d("lokp_sync.1:");
                            }
                            ifViewAttached(lov -> lov.hideLoadingData(true));
                            // LocalException marks a failure in local storage; it gets the generic
                            // static error instead of any network handling.
                            if (e instanceof LocalException) {
                                ifViewAttached(ListOfKeysView::showStaticError);
                            } else if (e instanceof RetrofitException) {
                                RetrofitException retrofitException = ((RetrofitException)e);
                                Timber.d("lokp_sync.1.retrofitException.title: %s", retrofitException.getTitle());
                                Timber.d("lokp_sync.1.retrofitException.message: %s", retrofitException.getMessage());
                                // Connectivity is checked before authorization here, the reverse
                                // of the template error handler below.
                                if (retrofitException.isNoInternet()) {
                                    handleNoInternetError();
                                } else if (retrofitException.isUnauthorized()) {
                                    // Setting the flag blocks showCachedData until a later
                                    // successful sync clears it.
                                    wrongCredentials = true;
                                    ifViewAttached(ListOfKeysView::showWrongCredentials);
                                } else if (retrofitException.isUnexpectedError()) {
                                    if (account != null) {
                                        // The third showReLogin argument tells the view which kind
                                        // of re-login to offer: null for a plain login, "2fa" for
                                        // a verification code, "otp" for a one-time password.
                                        ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_relogin_error, account, null));
                                    }
                                } else if (retrofitException.isVerificationCodeRequired() || retrofitException.isInvalidVerificationCode()) {
                                    if (account != null) {
                                        ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.verification_code_needed, account, "2fa"));
                                    }
                                }  else if (retrofitException.isInvalidOtpCode()) {
                                    if (account != null){
                                        ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.invalid_otp_error, account, "otp"));
                                    }
                                }  else if (retrofitException.isInvalidOtp()) {
                                    if (account != null){
                                        ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.invalid_otp_error, account, "otp"));
                                    }
                                }  else if (Objects.equals(retrofitException.getMessage(), "closed")) {
                                    if (account != null){
                                        ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_relogin_error, account, null));
                                    }
                                } else if (retrofitException.isUnderVpnException()) {
                                    ifViewAttached(lov -> lov.showUnderVpnMessage(retrofitException.getTitle(), retrofitException.getMessage()));
                                } else {
                                    handleOtherRetrofitException(retrofitException);
                                }
                            } else {
                                // Errors that are neither local nor Retrofit go to
                                // handleRxCompositeException. That handler looks only at the first
                                // wrapped exception of a CompositeException and only logs anything
                                // else.
                                handleRxCompositeException(e);
                            }
                        }

                        @Override
                        public void onComplete() {
                            wrongCredentials = false;
                            showCachedData(saveParent);

                            // Walks the stored folder tree on an io thread and hands the folders
                            // that need keys to the main thread.
                            Disposable disposable = Observable.create((ObservableOnSubscribe<List<Folder>>) emitter -> {
                                try {
                                    // Direct items of the stored root. Only Folder instances are
                                    // kept; keys are skipped.
                                    List<Item> foldersFromRoot = DataManager.getInstance().root().descendants();
                                    List<Folder> folders = new ArrayList<>();
                                    for (Item item : foldersFromRoot) {
                                        if (item instanceof Folder) {
                                            folders.add((Folder) item);
                                        }
                                    }

                                    // For each collected folder, prepareFoldersForUpdate appends
                                    // the folders beneath it, depth first. The folder itself is
                                    // not added by that call.
                                    List<Folder> foldersForUpdate = new ArrayList<>();
                                    for (Folder folder : folders) {
                                        prepareFoldersForUpdate(folder, foldersForUpdate);
                                    }
                                    // Emits a single list and completes, so the observer below
                                    // sees exactly one onNext.
                                    emitter.onNext(foldersForUpdate);
                                    emitter.onComplete();
                                } catch (Exception e) {
                                    emitter.onError(e);
                                }})
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new DisposableObserver<List<Folder>>() {
                                    @Override
                                    public void onNext(List<Folder> foldersForUpdate) {
                                        // Passing null as the second list means a single key
                                        // round, after which isDataFetched is set and the list is
                                        // redrawn.
                                        getKeysForFolders(saveParent, foldersForUpdate, null);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Failures of the tree walk. LocalException gets the
                                        // static error, anything else the fetch error.
                                        e.printStackTrace();
                                        if (e instanceof LocalException) {
                                            ifViewAttached(ListOfKeysView::showStaticError);
                                        } else {
                                            ifViewAttached(ListOfKeysView::showErrorDuringFetchData);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        Timber.d("lokp_sync.2.onComplete");
                                    }
                                });

                            compositeDisposable.add(disposable);
                        }

                    }, GetData.Params.params());
                },e -> {
                    Timber.d("lokp_sync.2:");
                    Timber.d(e);
                    if (account!= null){
                        // For an account whose username equals this fixed value, and only while
                        // online, the refresh token is checked. The expired alert is shown at most
                        // once until prepareAlertExpired resets it.
                        if(account.getUsername().equals("MicrosoftAccount") && isInternetAvailable()){
                            if (RefreshTokenNeed.isRefreshTokenNeed()) {
                                Timber.d("lokp_refresh_token_expired");
                                if (!AlertExpiredShowed) {
                                    AlertExpiredShowed = true;
                                    ifViewAttached(ListOfKeysView::showRefreshTokenExpired);
                                }
                            }
                        } else {
                            Timber.d("lokp_sync.2: not_MICROSOFT_ACCOUNT||checkNoInternetError");
                        }
                    }
                    // The indicator is hidden before deciding on a message, so every branch below
                    // leaves it hidden.
                    ifViewAttached(lov -> lov.hideLoadingData(true));
                    if (e instanceof RetrofitException) {
                        RetrofitException retrofitException = (RetrofitException)e;
                        Timber.d("lokp_sync.2.RetrofitException.title: %s", retrofitException.getTitle());
                        Timber.d("lokp_sync.2.RetrofitException.message: %s", retrofitException.getMessage());

                        // This chain checks unauthorized before no-internet. It also covers
                        // invalid credentials, OTP required and "Invalid refresh token", which the
                        // GetData handler does not.
                        if (retrofitException.isUnauthorized()) {
                            wrongCredentials = true;
                            ifViewAttached(ListOfKeysView::showWrongCredentials);
                        } else if (retrofitException.isNoInternet()) {
                            handleNoInternetError();
                        } else if (retrofitException.isInvalidCredentials()) {
                            if (account != null){
                                ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_change_password_error, account, null));
                            }
                        } else if (retrofitException.isOtpRequired()) {
                            if (account != null){
                                ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_relogin_error, account, "otp"));
                            }
                        } else if (retrofitException.isUnexpectedError()) {
                            if (account != null) {
                                ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_relogin_error, account, null));
                            }
                        } else if (retrofitException.isVerificationCodeRequired() || retrofitException.isInvalidVerificationCode()) {
                            if (account != null) {
                                ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.verification_code_needed, account, "2fa"));
                            }
                        }  else if (retrofitException.isInvalidOtpCode()) {
                            if (account != null){
                                ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.invalid_otp_error, account, "otp"));
                            }
                        }  else if (retrofitException.isInvalidOtp()) {
                            if (account != null){
                                ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.invalid_otp_error, account, "otp"));
                            }
                        }  else if (Objects.equals(retrofitException.getMessage(), "closed")) {
                            if (account != null){
                                ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_relogin_error, account, null));
                            }
                        } else if (retrofitException.isUnderVpnException()) {
                            // A VPN error carrying "500" as title or message is only logged. Any
                            // other VPN error is shown as a loading error with its title and
                            // message.
                            if (Objects.equals(retrofitException.getTitle(), "500") || Objects.equals(retrofitException.getMessage(), "500")) {
                                Timber.d("retrofitException.isUnderVpnException with 500");
                            } else {
                                ifViewAttached(lov -> lov.showLoadingDataError(retrofitException.getTitle(), retrofitException.getMessage()));
                            }
                        } else if (Objects.equals(retrofitException.getMessage(), "Invalid refresh token")) {
                            if (account != null) {
                                ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_relogin_error, account, null));
                            }
                        } else {
                            handleOtherRetrofitException(retrofitException);
                        }

                    } else {
                        // A non-Retrofit template failure still draws stored data and keeps the
                        // current folder.
                        showCachedData(true);
                    }

                }));
    }

    /**
     * Same network chain as fetchData, used once after migration. It does not disable the screen,
     * draw stored data first or reset isDataFetched, and its GetData error mapping is shorter. The
     * loading indicator is hidden when GetData completes, shown again when the folder walk
     * completes, and hidden by getKeysForFolders when the key round ends.
     */
    private void fetchApiData(boolean saveParent) {
        compositeDisposable.add(getTemplatesUseCase.getSingle(GetTemplates.Params.Companion.params(false, null))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(templates -> {
                Timber.d("Templates_response_fetchApiData %s", Gson.INSTANCE.toJson(templates));

                getDataUseCase.execute(new DisposableObserver<List<Item>>() {
                    @Override
                    public void onNext(List<Item> itemList) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (account != null) {
                            Timber.d("lokp_sync_productid.3: %s", account.getProductId());
                        }
                        ifViewAttached(lov -> lov.hideLoadingData(true));
                        if (e instanceof LocalException) {
                            ifViewAttached(ListOfKeysView::showStaticError);
                        } else if (e instanceof RetrofitException) {
                            RetrofitException retrofitException = ((RetrofitException) e);
                                // Only unauthorized, no-internet and VPN are told apart here.
                                // Other Retrofit errors go to handleOtherRetrofitException.
                                if (retrofitException.isUnauthorized()) {
                                    wrongCredentials = true;
                                    ifViewAttached(ListOfKeysView::showWrongCredentials);
                                } else if (retrofitException.isNoInternet()){
                                    handleNoInternetError();
                                }  else if (retrofitException.isUnderVpnException()) {
                                    ifViewAttached(lov -> lov.showUnderVpnMessage(retrofitException.getTitle(), retrofitException.getMessage()));
                                } else {
                                    handleOtherRetrofitException(retrofitException);
                                }
                        } else {
                            handleRxCompositeException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (account != null) {
                            Timber.d("lokp_sync_productid.4: %s", account.getProductId());
                        }
                        ifViewAttached(lov -> lov.hideLoadingData(true));
                        wrongCredentials = false;
                        // Same tree walk as in fetchData: root's direct folders, then everything
                        // beneath each of them, built on an io thread.
                        Disposable disposable = Observable.create((ObservableOnSubscribe<List<Folder>>) emitter -> {
                            try {
                                List<Item> foldersFromRoot = DataManager.getInstance().root().descendants();
                                List<Folder> folders = new ArrayList<>();
                                for (Item item : foldersFromRoot) {
                                    if (item instanceof Folder) {
                                        folders.add((Folder) item);
                                    }
                                }

                                List<Folder> foldersForUpdate = new ArrayList<>();
                                for (Folder folder : folders) {
                                    prepareFoldersForUpdate(folder, foldersForUpdate);
                                }
                                emitter.onNext(foldersForUpdate);
                                emitter.onComplete();
                            } catch (Exception e) {
                                emitter.onError(e);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<Folder>>() {
                            @Override
                            public void onNext(List<Folder> foldersForUpdate) {
                                // One key round only, because the follow-up list is null.
                                getKeysForFolders(saveParent, foldersForUpdate, null);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (e instanceof LocalException) {
                                    ifViewAttached(ListOfKeysView::showStaticError);
                                } else {
                                    ifViewAttached(ListOfKeysView::showErrorDuringFetchData);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Runs after onNext has started the key request, so the indicator
                                // stays on until getKeysForFolders hides it.
                                ifViewAttached(lov -> lov.showLoadingData(true));
                            }
                        });
                        compositeDisposable.add(disposable);
                    }
                }, GetData.Params.params());
            }, e -> {
                // Template request failed before GetData ran. A "500" VPN error is logged only; a
                // non-Retrofit error falls back to drawing stored data.
                Timber.d(e);
                if (account != null) {
                    Timber.d("lokp_sync_productid.5: %s", account.getProductId());
                }
                ifViewAttached(lov -> lov.hideLoadingData(true));
                if (e instanceof RetrofitException) {
                    RetrofitException retrofitException = (RetrofitException) e;
                        if (retrofitException.isUnauthorized()) {
                            wrongCredentials = true;
                            ifViewAttached(ListOfKeysView::showWrongCredentials);
                        } else if (retrofitException.isUnderVpnException()) {
                            if (Objects.equals(retrofitException.getTitle(), "500") || Objects.equals(retrofitException.getMessage(), "500")) {
                                Timber.d("retrofitException.isUnderVpnException with 500");
                            } else {
                                ifViewAttached(lov -> lov.showLoadingDataError(retrofitException.getTitle(), retrofitException.getMessage()));
                            }
                        } else {
                            handleOtherRetrofitException(retrofitException);
                        }
                } else {
                    showCachedData(true);
                }
        }));
    }

    /**
     * Depth-first, pre-order collection of every Folder under folder, recursing through
     * descendants(). Example: if F holds X and Z, and X holds Y, the list gets X, Y, Z. Keys are
     * skipped, and folder itself is not added.
     */
    private void prepareFoldersForUpdate(Folder folder, List<Folder> folders) {
        for (Item item : folder.descendants()) {
            if (item instanceof Folder) {
                Folder itemFolder = (Folder) item;
                folders.add(itemFolder);
                prepareFoldersForUpdate(itemFolder, folders);
            }
        }
    }

    /**
     * Same pre-order flattening over getChildren(), used for the server's folder tree. Example: A
     * with child B, which has child C, appends B then C for A.
     */
    private void getApiFolders(Folder folder, List<Folder> items) {
        List<Folder> folders = folder.getChildren();
        for (Folder children: folders) {
            items.add(children);
            getApiFolders(children, items);
        }
    }

    /**
     * Sets each Folder's hasPermissionsForAnyChanges field for the current account. Keys are left
     * untouched. The items are changed in place, so the list handed to the view carries the
     * updated flags.
     */
    private void updateFoldersAccess(List<Item> parents) {
        for (Item model: parents) {
            if (model instanceof Folder) {
                Folder folder = (Folder) model;
                folder.hasPermissionsForAnyChanges = hasPermissionToChangeFolder.execute(folder, account);
            }
        }
    }

    /**
     * Loads keys for folders. If foldersForUpdateKeys is non-empty, it then starts a second round
     * for that list with null as the follow-up, so at most two rounds run. Only the round that has
     * no follow-up marks the sync finished.
     */
    private void getKeysForFolders(boolean saveParent, List<Folder> folders, List<Folder> foldersForUpdateKeys) {
        // Templates are fetched again before every key round. If that fetch fails, the failure is
        // logged, the loading indicator is hidden and no key request is made.
        compositeDisposable.add(getTemplatesUseCase.getSingle(GetTemplates.Params.Companion.params(false, null))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(templates -> {
                Timber.d("Templates_response_getKeysForFolders %s", Gson.INSTANCE.toJson(templates));

                // Results are not read here. The final showCachedData rereads keys from storage.
                getKeysUseCase.execute(new DisposableObserver<List<? extends Key>>() {

                    @Override
                    public void onNext(List<? extends Key> keys) { }

                    @Override
                    public void onError(Throwable e) {
                        ifViewAttached(lov -> lov.hideLoadingData(true));
                        Timber.d("lokp_sync_productid.6");
                        if (e instanceof LocalException) {
                            Timber.d("lokp_sync_productid.6.local_error");
                            e.printStackTrace();
                            ifViewAttached(ListOfKeysView::showStaticError);
                        } else if (e instanceof RetrofitException) {
                            RetrofitException retrofitException = ((RetrofitException)e);
                                Timber.d("lokp_sync_productid.6.retrofit_error: %s", retrofitException.getMessage());
                                if (retrofitException.isNoInternet()) {
                                    handleNoInternetError();
                                } else if (retrofitException.isUnauthorized()) {
                                    wrongCredentials = true;
                                    ifViewAttached(ListOfKeysView::showWrongCredentials);
                                } else if (retrofitException.isUnexpectedError()) {
                                    if (account != null) {
                                        ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_relogin_error, account, null));
                                    }
                                } else if (retrofitException.isVerificationCodeRequired() || retrofitException.isInvalidVerificationCode()) {
                                    if (account != null) {
                                        ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.verification_code_needed, account, "2fa"));
                                    }
                                } else if (retrofitException.isInvalidOtpCode()) {
                                    if (account != null){
                                        ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.invalid_otp_error, account, "otp"));
                                    }
                                } else if (retrofitException.isInvalidOtp()) {
                                    if (account != null){
                                        ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.invalid_otp_error, account, "otp"));
                                    }
                                } else if (Objects.equals(retrofitException.getMessage(), "closed")) {
                                    if (account != null){
                                        ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_relogin_error, account, null));
                                    }
                                } else if (retrofitException.isUnderVpnException()){
                                    ifViewAttached(lov -> lov.showUnderVpnMessage(retrofitException.getTitle(), retrofitException.getMessage()));
                                } else {
                                    handleOtherRetrofitException(retrofitException);
                                }
                        } else {
                            handleRxCompositeException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (foldersForUpdateKeys != null && !foldersForUpdateKeys.isEmpty()) {
                            Timber.d("lokp_sync_productid.7");
                            getKeysForFolders(saveParent, foldersForUpdateKeys, null);
                        } else {
                            Timber.d("lokp_sync_productid.8");
                            // isDataFetched is set before showCachedData, so that draw also
                            // rebuilds the breadcrumbs from the current folder.
                            isDataFetched = true;
                            wrongCredentials = false;
                            showCachedData(saveParent);
                            ifViewAttached(ListOfKeysView::showDataWasFetched);
                            if (account != null) {
                                Timber.d("lokp_sync_productid.9: %s", account.getProductId());
                            }
                            ifViewAttached(lov -> lov.hideLoadingData(true));
                        }
                    }
                }, GetKeys.Params.Companion.params(folders));
            }, e -> {
                Timber.d(e);
                ifViewAttached(lov -> lov.hideLoadingData(true));
            }));
    }

    /**
     * Показываем данные, которые есть в БД
     */
    private void showCachedData(boolean saveParent) {


        if (!hasActiveAccount()) {
            return;
        }

        if (wrongCredentials) {
            return;
        }

        if (!validateOfflineMode()) {
            return;
        }

        // A null id is requested when saveParent is false or no folder is open yet. search issues
        // the same null request to get its filter root.
        String parentFolder = null;
        if (saveParent) {
            if (parent != null) {
                parentFolder = parent.getRemoteId();
            }
        }

        // Stays false until the request below emits, fails or completes.
        isActualDataShowed = false;

        // The loaded folder becomes parent before its items are requested, so the view callbacks
        // below see the folder that was actually loaded.
        Disposable d = getFolderUseCase.get(GetFolder.Params.params(parentFolder, false))
                .flatMap((Function<Folder, ObservableSource<List<Item>>>) folder -> {
                    parent = folder;
                    return getItemsUseCase.get(GetItems.Params.params(folder.getRemoteId()));
                })
                .subscribeWith(new DisposableObserver<List<Item>>() {
                    @Override
                    public void onNext(List<Item> items) {
                        // The raw list is kept before any sorting. The empty-query filter and
                        // addKey's key count use this list.
                        currentLevelItems = items;
                        ifViewAttached(lov -> lov.showParent(parent));

                        // Breadcrumbs are rebuilt only after a full sync, or when the account
                        // allows offline mode and there is no connection. The early draw at the
                        // start of fetchData leaves them as they are.
                        if (isDataFetched || (account.getOfflineModeFlag() && !isInternetAvailable())) {
                            onBreadCrumbNewParent();
                        }

                        // An empty or null list shows the empty-folder view and skips
                        // configActionButtons, so the floating buttons keep their previous state.
                        if (currentLevelItems != null && currentLevelItems.size() != 0) {
                            updateFoldersAccess(currentLevelItems);
                            List<Item> allItems = new ArrayList<>();
                            // Items are sorted only at the root and only when every item is a
                            // folder. Example: a root with three folders is shown in SortItems
                            // order, while a root that also holds a key keeps the stored order.
                            if (parent != null && parent.isRoot() && currentLevelItems.stream().allMatch(item -> item instanceof Folder)) {
                                allItems.addAll(sortItems.execute(currentLevelItems, parent));
                            } else {
                                allItems.addAll(currentLevelItems);
                            }
                            ifViewAttached(lov -> lov.showItems(allItems));
                            isActualDataShowed = true;
                            // Null makes configActionButtons use the parent that was just loaded.
                            configActionButtons(null);
                        } else {
                            ifViewAttached(ListOfKeysView::showEmptyFolder);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        isActualDataShowed = true;
                        Timber.e(e);
                    }

                    @Override
                    public void onComplete() {
                        isActualDataShowed = true;
                        ifViewAttached(ListOfKeysView::scrollRecyclerToTop);
                        Timber.d("showCachedData().Disposable: onComplete()");
                    }
                });
        compositeDisposable.add(d);

    }

    /**
     * Enables or disables the three floating buttons for folder, or for the current parent when
     * folder is null. It does nothing if both are null. Example: online, may add keys but not
     * folders, and isDataFetched false: the add-key button is on, the add-folder button off, and
     * the menu button off because it also needs a finished sync. Without a connection all three
     * are off.
     */
    public void configActionButtons(Folder folder) {
        final Folder localFolder;
        if (folder == null) {
            localFolder = parent;
        } else {
            localFolder = folder;
        }

        if (localFolder == null) {
            return;
        }

        boolean hasPermissionToAddKey = this.hasPermissionToAddKey.execute(localFolder, account);
        boolean hasPermissionToAddFolder = this.hasPermissionToAddFolder.execute(localFolder, account);
        boolean isInternetConnection = networkAvailabilityManager.isInternetAvailable();

        ifViewAttached(view -> view.updateFloatingAddKeyButton(hasPermissionToAddKey && isInternetConnection));
        ifViewAttached(view -> view.updateFloatingAddFolderButton(hasPermissionToAddFolder && isInternetConnection));
        ifViewAttached(view -> view.updateFloatingMenuButton((hasPermissionToAddKey || hasPermissionToAddFolder) && isInternetConnection && isDataFetched));
    }


    /**
     * Обновить список объектов во всех директориях
     */
    private void updateData(boolean saveParent) {
        // Stored data is drawn before the request, and isDataFetched is cleared so that draw
        // leaves breadcrumbs alone.
        showCachedData(saveParent);
        ifViewAttached(listOfKeysView -> listOfKeysView.showLoadingData(true));
        isDataFetched = false;
        getFoldersUseCase.execute(new DisposableObserver<List<? extends Folder>>() {

            @Override
            public void onNext(List<? extends Folder> folders) {
                wrongCredentials = false;
                // wrongCredentials is cleared first so this redraw is not skipped.
                showCachedData(saveParent);

                Disposable disposable = Observable.create((ObservableOnSubscribe<FoldersWrapper>) emitter -> {
                    try {
                        //Сохранение папок
                        final List<Folder> finalFolders = new ArrayList<>(folders);
                        for (Folder folder : folders) {
                            getApiFolders(folder, finalFolders);
                        }

                        // The stored tree is flattened the same way: root's direct folders, then
                        // every folder beneath each of them.
                        List<Item> foldersFromRoot = DataManager.getInstance().root().descendants();
                        final List<Folder> localFolders = new ArrayList<>();
                        for (Item item : foldersFromRoot) {
                            if (item instanceof Folder) {
                                localFolders.add((Folder) item);
                            }
                        }
                        for (Item item : foldersFromRoot) {
                            if (item instanceof Folder) {
                                prepareFoldersForUpdate((Folder) item, localFolders);
                            }
                        }

                        // Each stored folder is kept only if some server folder has the same
                        // remote id. Example: stored [A, B, D] against server [A, B, C] removes D.
                        // C is not stored yet, so updateOrCreateFolders creates it.
                        for (Folder folder : localFolders) {
                            boolean foundFolder = false;
                            for (Folder folderFromFolders : finalFolders) {
                                if (folder.getRemoteId().equals(folderFromFolders.getRemoteId())) {
                                    foundFolder = true;
                                }
                            }
                            if (!foundFolder) {
                                folder.remove();
                            }
                        }

                        // createdFolders and foldersForUpdateKeys come from DataManager after the
                        // store has been updated, and are passed on together in one
                        // FoldersWrapper.
                        List<Folder> createdFolders = DataManager.getInstance().updateOrCreateFolders(finalFolders);
                        List<Folder> foldersForUpdateKeys = DataManager.getInstance().getFoldersForUpdateKeys(finalFolders);
                        emitter.onNext(new FoldersWrapper(createdFolders, foldersForUpdateKeys));
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<FoldersWrapper>() {
                    @Override
                    public void onNext(FoldersWrapper foldersWrapper) {
                        // When folders were created, their keys are loaded first and the folders
                        // flagged for update follow as the second round. Otherwise only the
                        // flagged folders are loaded.
                        if (!foldersWrapper.getCreatedFolders().isEmpty()) {
                            getKeysForFolders(saveParent, foldersWrapper.getCreatedFolders(),
                                    foldersWrapper.getFoldersForUpdateKeys());
                        } else {
                            getKeysForFolders(saveParent, foldersWrapper.getFoldersForUpdateKeys(), null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ifViewAttached(ListOfKeysView::showErrorDuringFetchData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                compositeDisposable.add(disposable);
            }

            @Override
            public void onError(Throwable e) {
                if (account != null) {
                    Timber.d("lokp_sync_productid.10: %s", account.getProductId());
                }
                ifViewAttached(lov -> lov.hideLoadingData(true));
                if (e instanceof LocalException) {
                    ifViewAttached(ListOfKeysView::showStaticError);
                } else {
                    ifViewAttached(ListOfKeysView::showErrorDuringFetchData);
                    if (e instanceof RetrofitException) {
                        RetrofitException retrofitException = (RetrofitException) e;
                        if (retrofitException.isNoInternet()) {
                            handleNoInternetError();
                        } else if (retrofitException.isUnauthorized()) {
                            wrongCredentials = true;
                            ifViewAttached(ListOfKeysView::showWrongCredentials);
                        } else if (retrofitException.isUnderVpnException()) {
                            ifViewAttached(lov -> lov.showUnderVpnMessage(retrofitException.getTitle(), retrofitException.getMessage()));
                        } else {
                            handleOtherRetrofitException(retrofitException);
                        }
                    } else {
                        handleRxCompositeException(e);
                    }
                }
            }

            @Override
            public void onComplete() {
                if (account != null) {
                    Timber.d("lokp_sync_productid.11: %s", account.getProductId());
                }
                ifViewAttached(lov -> lov.hideLoadingData(true));
            }
        }, GetFolders.Params.params());
    }

    //ПЕРЕХОД
    public void goToFolder(Item item) {
        closeKey();
        parent = (Folder) item;
        showCachedData(true);
    }

    /**
     * Returns true only when it moved up one level. False tells the caller nothing was navigated:
     * offline mode is unusable, there is no folder, the folder is already the root, or there is no
     * usable account.
     */
    public boolean goBack() {

        if (!validateOfflineMode()) {
            return false;
        }
        // closeKey runs before the root checks, so a back press at the root still closes the key
        // details.
        closeKey();
        if (parent == null) {
            return false;
        } else if (parent.isRoot()) {
            return false;
        }
        final Folder newParent = parent.getParent();

        if (!hasActiveAccount()) {
            return false;
        }

        // For ABO_FREE and ABO_STANDARD the root is not shown as a level. Going back from a folder
        // directly under the root returns false.
        if (account.getAccountPackage() == AccountPackage.ABO_FREE || account.getAccountPackage() == AccountPackage.ABO_STANDARD) {
            if (newParent.isRoot()) {
                return false;
            }
        }

        goToFolder(newParent);
        return true;
    }

    /**
     * With an account, stored data is drawn only if offline mode is allowed or there is a
     * connection; otherwise the no-internet message appears. Without an account, showCachedData
     * runs and its own check shows "no active account".
     */
    public void cashedDataOnResume() {
        if (account != null) {
            if (account.getOfflineModeFlag() || isInternetAvailable()) {
                showCachedData(true);
            } else {
                ifViewAttached(ListOfKeysView::showNoInternetConnection);
            }
        } else {
            showCachedData(true);
        }
    }

    /**
     * Returns false only when an account exists that does not allow offline mode and there is no
     * connection, after showing the no-internet message. With no account it returns true without
     * any checks.
     */
    public boolean validateOfflineMode() {
        if(account !=null){
            if (account.getOfflineModeFlag() || isInternetAvailable()) {
                //ok
            } else {
                ifViewAttached(ListOfKeysView::showNoInternetConnection);
                return false;
            }

            // Once the connection is back, the shared flag is cleared so the offline notice can
            // appear again the next time the device goes offline.
            if (networkAvailabilityManager.getOfflineModeMessageShowed() && isInternetAvailable()) {
                networkAvailabilityManager.setOfflineModeMessageShowed(false);
            }

            // While offline with offline mode allowed, the notice is shown once and the shared
            // flag keeps it from repeating.
            if (account.getOfflineModeFlag() && !isInternetAvailable()) {
                if (!networkAvailabilityManager.getOfflineModeMessageShowed()) {
                    ifViewAttached(ListOfKeysView::showOfflineModeEnabled);
                    networkAvailabilityManager.setOfflineModeMessageShowed(true);
                }
            }
        }


        return true;
    }

    public boolean isInternetAvailable() {
        return networkAvailabilityManager.isInternetAvailable();
    }

    /**
     * Suppresses the no-internet message for accounts that allow offline mode. It reads account
     * directly, so it needs account to be set.
     */
    private void handleNoInternetError() {
        if (!account.getOfflineModeFlag()) {
            Timber.d("lokp.show_no_internet.2");
            ifViewAttached(ListOfKeysView::showNoInternetConnection);
        }
    }

    /**
     * Хлебные крошки
     */
    private void initBreadcrumb() {
        breadcrumbs = new ArrayList<>();
    }

    //По клику на хлебную крошку
    public void onBreadcrumbNavigate(int index) {


        if (!isInternetAvailable()) {
            handleNoInternetError();
        }

        goToFolder(breadcrumbs.get(index));
    }

    /**
     * On the first call after initBreadcrumb the trail holds only the current folder. Later calls
     * rebuild the full chain. Example: C under B under A under the root gives [C, B, A, root]. For
     * ABO_FREE or ABO_STANDARD the root is dropped, and after reversing the trail is [A, B, C]. If
     * the current folder is the root in those packages, the trail ends up empty.
     */
    private void onBreadCrumbNewParent() {
        if (breadcrumbs.isEmpty()) {
            breadcrumbs.add(parent);
            ifViewAttached(listOfKeysView -> listOfKeysView.refreshBreadcrumbWithCrumbs(breadcrumbs));
            return;
        }

        breadcrumbs.clear();

        breadcrumbs.add(parent);
        Folder path = parent;

        while (path.getParent() != null) {
            breadcrumbs.add(path.getParent());
            path = path.getParent();
        }

        // hasActiveAccount is evaluated first, so for a missing account this line shows its
        // message and the root stays in the trail.
        if (hasActiveAccount() && (account.getAccountPackage() == AccountPackage.ABO_FREE || account.getAccountPackage() == AccountPackage.ABO_STANDARD)) {
            //Убираем root
            breadcrumbs.remove(breadcrumbs.size() - 1);
        }
        Collections.reverse(breadcrumbs);
        ifViewAttached(listOfKeysView -> listOfKeysView.refreshBreadcrumbWithCrumbs(breadcrumbs));
    }

    /**
     * Поиск и фильтрация
     */

    //По вводу запроса в поле поиска
    public void search(String searchText) {
        if (!hasActiveAccount()) {
            return;
        }

        if (!validateOfflineMode()) {
            return;
        }

        getFolderUseCase.execute(new DisposableObserver<Folder>() {
            @Override
            public void onNext(Folder folder) {
                if (filter == null) {
                    filter = new KeyItemFilter();
                }
                filter.setRoot(folder);
                filter.filter(searchText);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, GetFolder.Params.params(null, false));
    }

    //По нажатию в меню карандашика
    public void onItemMenuEdit(Item item) {
        if (item instanceof Folder) {
            onFolderMenuEdit((Folder)item);
        } else {
            onKeyMenuEdit((Key)item);
        }
    }

    //По нажатию в меню крестика
    public void onItemMenuDelete(Item item, int position) {
        if (item instanceof Folder) {
            onFolderMenuDelete((Folder)item, position);
        } else {
            onKeyMenuDelete((Key)item, position);
        }
    }

    //По нажатию в меню стрелки
    public void onItemMenuMove(Item item) {
        if (item instanceof Folder) {
            onFolderMenuMove((Folder)item);
        } else {
            onKeyMenuMove((Key)item);
        }
    }

    /**
     * Wraps the single folder in a list so folders and keys share moveWithItems.
     */
    private void onFolderMenuMove(Folder folder) {
        ArrayList<Item> items = new ArrayList<>(1);
        items.add(folder);
        moveWithItems(items);
    }

    /**
     * Редактирование папки
     */
    private void onFolderMenuEdit(Folder folder) {
        if (!hasPermissionToChangeItem(folder)) {
            ifViewAttached(lov -> lov.showNoPermissionsToChangeItem(folder));
            return;
        }

        ifViewAttached(lov -> lov.startEditFolderActivity(folder.getRemoteId(), folder.getParent().getRemoteId(), folder.isPersonal()));
    }

    //Удаление папки
    private void onFolderMenuDelete(Folder folder, int position) {
        if (!hasPermissionToChangeItem(folder)) {
            ifViewAttached(lov -> lov.showNoPermissionsToChangeItem(folder));
            return;
        }
        boolean isInternetConnection = networkAvailabilityManager.isInternetAvailable();
        if (!isInternetConnection) {
            Timber.d("lokp.show_no_internet.3");
            ifViewAttached(ListOfKeysView::showNoInternetConnection);
            return;
        }

        if ((account.getAccountPackage() == AccountPackage.ENTERPRISE) && !networkAvailabilityManager.isVPNAvailable()) {
            ifViewAttached(view -> view.showUnderVpnMessage(String.valueOf(R.string.vpn_notification_title), String.valueOf(R.string.vpn_notification_content)));
            return;
        }

        ifViewAttached(lov -> lov.showDeleteFolderConfirmationDialog(folder, position));
    }

    //По нажатию кнопки удалить в диалоге
    public void deleteFolder(Folder folder, int position) {
        Timber.d("!#!deleteFolder_tap");
        if ((account.getAccountPackage() == AccountPackage.ENTERPRISE) && !networkAvailabilityManager.isVPNAvailable()) {
                ifViewAttached(ListOfKeysView::showVPNError);
                Timber.d("!#!deleteFolder_if");
                return;
        } else {
                Timber.d("!#!deleteFolder_else");
                ifViewAttached(ListOfKeysView::showDeletingFolder);

                deleteFolderUseCase.execute(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Timber.d("!#!deleteFolder_onComplete");
                        ifViewAttached(ListOfKeysView::hideDeletingFolder);
                        ifViewAttached(listOfKeysView -> listOfKeysView.showFolderWasDeleted(position));
                        // After the view removes the row at position, a full resync reloads the
                        // current folder.
                        onRefreshWithCurrentState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("!#!deleteFolder_onError");
                        ifViewAttached(ListOfKeysView::hideDeletingFolder);
                        RetrofitException retrofitException = (RetrofitException) e;
                        // Errors flagged for display come first: unauthorized shows fixed string
                        // resources, anything else the server message. VPN errors and the rest are
                        // handled after that.
                        if (retrofitException.needToBeShown()) {
                            Timber.d("!#!deleteFolder_onError.1");
                            if (retrofitException.isUnauthorized()) {
                                Timber.d("!#!deleteFolder_onError.2");
                                ifViewAttached(listOfKeysView -> listOfKeysView.showDeletingFolderError(R.string.authorization_failed, R.string.check_credentials));
                            } else {
                                Timber.d("!#!deleteFolder_onError.3");
                                ifViewAttached(listOfKeysView -> listOfKeysView.showDeletingFolderError("", retrofitException.getMessage()));
                            }
                        } else if (retrofitException.isUnderVpnException()) {
                            Timber.d("!#!deleteFolder_onError.4");
                            ifViewAttached(lov -> lov.showUnderVpnMessage(retrofitException.getTitle(), retrofitException.getMessage()));
                        } else {
                            Timber.d("!#!deleteFolder_onError.5");
                            handleOtherRetrofitException(retrofitException);
                        }
                    }

                }, DeleteFolder.Params.params(folder.getRemoteId()));

        }
    }
    /**
     * Редактирование ключа
     */
    private void onKeyMenuEdit(Key key) {
        if (!hasPermissionToChangeItem(key)) {
            ifViewAttached(lov -> lov.showNoPermissionsToChangeItem(key));
            return;
        }
        PasswordStrengthType strengthType = PasswordStrengthType.LOW;
        switch (key.getParent().getLevelSecurity()) {
            case MEDIUM:
                strengthType = PasswordStrengthType.MEDIUM;
                break;
            case HIGH:
                strengthType = PasswordStrengthType.HIGH;
                break;
            case STRONG:
                strengthType = PasswordStrengthType.STRONG;
                break;
        }
        // The lambda needs an effectively final copy of the value chosen in the switch.
        PasswordStrengthType finalStrengthType = strengthType;
        ifViewAttached(lov -> lov.startEditKeyActivity(key.getRemoteId(), key.getParent().getRemoteId(), key.getParent().isPersonal(), finalStrengthType));
    }

    //Удаление ключа
    private void onKeyMenuDelete(Key key, int position) {
        if (!hasPermissionToChangeItem(key)) {
            ifViewAttached(lov -> lov.showNoPermissionsToChangeItem(key));
            return;
        }
        boolean isInternetConnection = networkAvailabilityManager.isInternetAvailable();
        if (!isInternetConnection) {
            Timber.d("lokp.show_no_internet.4");
            ifViewAttached(ListOfKeysView::showNoInternetConnection);
            return;
        }

        if ((account.getAccountPackage() == AccountPackage.ENTERPRISE) && !networkAvailabilityManager.isVPNAvailable()) {
                ifViewAttached(view -> view.showUnderVpnMessage(String.valueOf(R.string.vpn_notification_title), String.valueOf(R.string.vpn_notification_content)));
                return;
        }

        ifViewAttached(lov -> lov.showDeleteKeyConfirmationDialog(key, position));
    }

    //По нажатию кнопки удалить в диалоге

    public void deleteKey(Key key, int position) {
        if ((account.getAccountPackage() == AccountPackage.ENTERPRISE) && !networkAvailabilityManager.isVPNAvailable()) {
            ifViewAttached(ListOfKeysView::showVPNError);
        } else {
            // If the key being deleted is the one open in details, that screen is removed first.
            // Remote ids are compared, not object identity.
            if (lastClickedKey != null && lastClickedKey.getRemoteId().equals(key.getRemoteId())) {
                ifViewAttached(ListOfKeysView::removeKeyDetailsActivity);
            }
            ifViewAttached(ListOfKeysView::showDeletingKey);

        deleteKeyUseCase.execute(new DisposableCompletableObserver() {

                @Override
                public void onComplete() {
                    ifViewAttached(ListOfKeysView::hideDeletingKey);

                    // The key is removed from the cached level list by equals before the full
                    // refresh replaces that list.
                    currentLevelItems.remove(key);
                    ifViewAttached(listOfKeysView -> listOfKeysView.showKeyWasDeleted(position));
                    onRefreshWithCurrentState();
                }

                @Override
                public void onError(Throwable e) {
                    RetrofitException retrofitException = (RetrofitException) e;
                    ifViewAttached(ListOfKeysView::hideDeletingKey);
                    if (retrofitException.needToBeShown()) {
                        if (retrofitException.isUnauthorized()) {
                            ifViewAttached(listOfKeysView -> listOfKeysView.showDeletingFolderError(R.string.authorization_failed, R.string.check_credentials));
                        } else {
                            ifViewAttached(listOfKeysView -> listOfKeysView.showDeletingFolderError("", retrofitException.getMessage()));
                        }
                    } else if (retrofitException.isUnderVpnException()) {
                        ifViewAttached(lov -> lov.showUnderVpnMessage(retrofitException.getTitle(), retrofitException.getMessage()));
                    } else {
                        handleOtherRetrofitException(retrofitException);
                    }
                }

            }, DeleteKey.Params.params(key.getRemoteId(), key.getParent().getRemoteId()));
        }
    }

    /**
     * Single-key counterpart of onFolderMenuMove.
     */
    private void onKeyMenuMove(Key key) {
        ArrayList<Item> items = new ArrayList<>(1);
        items.add(key);
        moveWithItems(items);
    }

    //копирование логина при нажатие кнопки Скопировать логин
    @Deprecated
    public void onKeyMenuCopyLogin(Key key) {
        // The confirmation is shown only when ClipboardUtil reports success.
        if (ClipboardUtil.addTextToClipboard(key.getLogin())) {
            ifViewAttached(ListOfKeysView::showLoginWasCopiedToClipboard);
        }
    }

    //копирование пароля при нажатие кнопки Скопировать пароль
    @Deprecated
    public void onKeyMenuCopyPassword(Key key) {
        if (ClipboardUtil.addTextToClipboard(key.getPassword())) {
            ifViewAttached(ListOfKeysView::showPasswordWasCopiedToClipboard);
        }
    }

    /**
     * Перемещение
     */
    //По нажатию кнопки - переместить, в контекстном меню
    public void moveWithItems(ArrayList<Item> items) {
        // The items are stored in the ModelTransfer singleton before the move activity starts, so
        // they are in place when that activity begins.
        ModelTransfer.getInstance().storeItems(items);
        ifViewAttached(ListOfKeysView::startMoveActivity);
    }

    /**
     * Удаление ключей и папок
     */
    public void onMultipleItemsDelete(ArrayList<Item> deletedItems) {
        // Only asks for confirmation. Confirming it calls deleteWithItems.
        ifViewAttached(lov -> lov.showDeleteItemsConfirmationDialog(deletedItems));
    }

    public void deleteWithItems(ArrayList<Item> itemsToDelete) {
        // Key details are closed whatever items are deleted, since any of them may be the open key
        // or its folder.
        ifViewAttached(ListOfKeysView::removeKeyDetailsActivity);
        ifViewAttached(ListOfKeysView::showDeletingItems);

        deleteItemsUseCase.execute(new DisposableCompletableObserver() {

            @Override
            public void onComplete() {
                ifViewAttached(ListOfKeysView::hideDeletingItems);
                // One removal call per item, then a summary message, then a full resync of the
                // current folder.
                for (Item item : itemsToDelete) {
                    ifViewAttached(listOfKeysView -> listOfKeysView.showItemWasDeleted(item));
                }
                ifViewAttached(ListOfKeysView::showItemsWereDeleted);
                onRefreshWithCurrentState();
            }

            @Override
            public void onError(Throwable e) {
                ifViewAttached(ListOfKeysView::hideDeletingItems);
                if (e instanceof RetrofitException) {
                    RetrofitException retrofitException = (RetrofitException) e;
                    // No-internet is checked before needToBeShown, so a missing connection gives
                    // the connectivity message rather than a server error text.
                    if (retrofitException.isNoInternet()) {
                        handleNoInternetError();
                    } else if (retrofitException.needToBeShown()) {
                        ifViewAttached(listOfKeysView -> listOfKeysView.showDeletingItemsError(retrofitException.getMessage()));
                    } else if (retrofitException.isUnderVpnException()) {
                        ifViewAttached(lov -> lov.showUnderVpnMessage(retrofitException.getTitle(), retrofitException.getMessage()));
                    } else {
                        handleOtherRetrofitException(retrofitException);
                    }
                } else {
                    handleRxCompositeException(e);
                }
            }

        }, DeleteItems.Params.params(itemsToDelete));
    }

    /**
     * False for an empty list. The loop stops at the first web folder, the first item that fails
     * hasPermissionToChangeItem, or the first shared key. Example: [folder F, shared key K], both
     * changeable, stops at K and returns false.
     */
    public boolean hasPermissionToDeleteItems(ArrayList<Item> items) {
        if (items.size() == 0) {
            return false;
        }

        boolean hasPermissions = true;
        boolean hasShared = false;
        boolean isWebFolder = false;
        for (Item item : items) {
            if (item.isWebFolder()) {
                isWebFolder = true;
                break;
            } else if (!hasPermissionToChangeItem(item)) {
                hasPermissions = false;
                break;
            } else if (item instanceof Key) {
                Key key = (Key)item;
                if (key.isShared()) {
                    hasShared = true;
                    break;
                }
            }
        }
        return hasPermissions && !hasShared && !isWebFolder;
    }

    /**
     * A single folder is decided by HasPermissionToChangeFolder alone. Otherwise moving is refused
     * if any item sits directly under the root, is a web folder or is a key. For ENTERPRISE,
     * ABO_PREMIUM and ABO_CORPORATE, items whose parent is not personal are refused too, except
     * that administrators of those packages get true for any list. Example: two folders inside a
     * personal folder, ENTERPRISE, non-admin, gives true.
     */
    public boolean hasPermissionToMoveItems(ArrayList<Item> items) {
        if (!hasActiveAccount()) {
            return false;
        }

        if (items.size() == 1 && items.get(0) instanceof Folder) {
            Folder folder = (Folder) items.get(0);
            return hasPermissionToChangeFolder.execute(folder, account);
        }

        if (items.size() == 0) {
            return false;
        }

        boolean hasPermissions = true;
        boolean hasKeys = false;
        boolean isRoot = false;
        boolean isWebFolder = false;

        boolean isEnterprisePackage = (account.getAccountPackage() == AccountPackage.ENTERPRISE);
        boolean isABOPremiumCompany = (account.getAccountPackage() == AccountPackage.ABO_PREMIUM || account.getAccountPackage() == AccountPackage.ABO_CORPORATE);

         for (Item item : items) {
            // This local parent is the item's own folder and hides the presenter's parent field
            // inside the loop.
            final Folder parent = item.getParent();
            // The checks run in this order and the loop breaks at the first hit, so later
            // conditions are not evaluated for that item.
            if (parent.isRoot()) {
                isRoot = true;
                break;
            }
             if (item.isWebFolder()) {
                 isWebFolder = true;
                 break;
             }
            if (item instanceof Key) {
                hasKeys = true;
                break;
            }
            if (isEnterprisePackage || isABOPremiumCompany) {
                if (!parent.isPersonal()) {
                    hasPermissions = false;
                    break;
                }
            }
        }

        if (isEnterprisePackage || isABOPremiumCompany) {
            if (account.hasAdministratorRole()) {
                return true;
            } else {
                return hasPermissions && !hasKeys && !isRoot && !isWebFolder;
            }
        }

        return hasPermissions && !hasKeys && !isRoot && !isWebFolder;
    }

    /**
     * Проверка разрешений
     */
    //Может ли аккаут создавать ключи
    public boolean hasPermissionToCreateKeys(Account account, Folder parent) {
        if (account != null && parent != null) {
            if (account.hasAdministratorRole()) {
                if (parent.isPersonal()) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    //Просмотр и редактирование
    public boolean hasPermissionToDoSmthWithKeyInParent(Folder parent) {
        if (parent == null) {
            return false;
        } else if (parent.isRoot()) {
            return false;
        }
        return parent.hasWritePermission();
    }

    //Удалить может, редактировать
    public boolean hasPermissionToChangeItem(Item item) {
        Folder parent = item.getParent();
        if (parent == null) {
            return false;
        }
        if (item instanceof Folder) {
            return true;
        }
        return hasPermissionToDoSmthWithKeyInParent(parent);
    }

    /**
     * Добавление папки
     */
    public void addFolder() {
        if (!hasPermissionToAddFolder.execute(parent, account)) {
            ifViewAttached(ListOfKeysView::showNoPermissionsToWriteToFolder);
            return;
        }

        if (!hasActiveAccount()) {
            return;
        }

        if (account.getAccountPackage() == AccountPackage.ABO_FREE) {
            ifViewAttached(ListOfKeysView::showForbiddenInAboFreeVersion);
            return;
        }

        ifViewAttached(lov -> lov.startAddFolderActivity(parent.getRemoteId(), parent.isPersonal()));
    }

    /**
     * Добавление ключа
     */
    public void addKey() {
        if (!hasPermissionToDoSmthWithKeyInParent(parent)) {
            ifViewAttached(ListOfKeysView::showNoPermissionsToWriteToFolder);
            return;
        }

        if (!hasPermissionToCreateKeys(account, parent)) {
            ifViewAttached(ListOfKeysView::showNoPermissionsToCreateKeys);
            return;
        }

        if (!hasActiveAccount()) {
            return;
        }

        // в ABO_FREE на одном уровне допускается меньше 50 ключей
        boolean canAddKey = false;
        // Only Key entries of the current level count. Example: 49 keys gives 49 < 50, so adding
        // is allowed; at 50 keys it is refused. A null level list is allowed.
        if (account.getAccountPackage() == AccountPackage.ABO_FREE) {
            if (currentLevelItems != null) {
                int keysCount = 0;
                for (Item item : currentLevelItems) {
                    if (item instanceof Key) {
                        keysCount++;
                    }
                }
                canAddKey = (keysCount < 50);
            } else {
                canAddKey = true;
            }
        } else {
            canAddKey = true;
        }

        if (!canAddKey) {
            ifViewAttached(ListOfKeysView::showForbiddenInAboFreeVersion);
        } else {
            // Same level-to-strength mapping as onKeyMenuEdit, with LOW for any other level.
            PasswordStrengthType strengthType = PasswordStrengthType.LOW;
            switch (parent.getLevelSecurity()) {
                case MEDIUM:
                    strengthType = PasswordStrengthType.MEDIUM;
                    break;
                case HIGH:
                    strengthType = PasswordStrengthType.HIGH;
                    break;
                case STRONG:
                    strengthType = PasswordStrengthType.STRONG;
                    break;
            }
            PasswordStrengthType finalStrengthType = strengthType;
            ifViewAttached(lov -> lov.startAddKeyActivity(parent.getRemoteId(), parent.isPersonal(), finalStrengthType));
        }
    }

    /**
     * Просмотр ключа
     */
    public void openKey(Key key, int position) {
        // The key is stored before the details screen opens, so deleteKey and editKey can later
        // find it.
        lastClickedKey = key;
        ifViewAttached(lov -> lov.startKeyDetailsActivity(position, key.getParent().getRemoteId(), lastClickedKey.getRemoteId()));
    }


    /**
     * Закрываем ключ
     */
    public void closeKey() {
        // Called before every folder change, so details never stay open for a key outside the
        // shown level.
        lastClickedKey = null;
        ifViewAttached(ListOfKeysView::removeKeyDetailsActivity);
    }

    /**
     * Редактирование ключа
     */
    public void editKey() {
        if (lastClickedKey != null) {
            onKeyMenuEdit(lastClickedKey);
        }
    }

    /**
     * Not a pure check: a missing account shows "no active account", and an empty password sets
     * wrongCredentials and shows the wrong-credentials message.
     */
    private boolean hasActiveAccount() {
        if (account == null) {
            ifViewAttached(ListOfKeysView::showNoActiveAccount);
            return false;
        } else if (account.getPassword() == null || account.getPassword().length() == 0) {
            wrongCredentials = true;
            ifViewAttached(ListOfKeysView::showWrongCredentials);
            return false;
        }
        return true;
    }

    //Нажатие на кнопку по выдаче ошибки при вводе данных
    public void onWrongCredentialsButton() {
        // Opens the account editor for the current account's id, so account must be set.
        ifViewAttached(lov -> lov.startEditAccountActivity(account.getId()));
    }


    /**
     * Replaces the list used for the empty-query filter, the ABO_FREE key count and the removal
     * in deleteKey.
     */
    public void setCurrentLevelItems(ArrayList<Item> items) {
        currentLevelItems = items;
    }

    /**
     * Handles only CompositeException and looks only at its first inner exception. If that one is
     * not a RetrofitException, or the list is empty, the exception is caught and logged and no
     * message is shown. Errors that are not CompositeException are only logged.
     */
    private void handleRxCompositeException(Throwable e) {
        Timber.d("lokp_sync_productid.13");
        Timber.d("lokp_sync_productid.13_e: %s", e.getMessage());

        if (e instanceof CompositeException) {
            Timber.d("lokp_sync_productid.14");
            CompositeException compositeException = (CompositeException) e;
            RetrofitException retrofitException = null;
            try {
                retrofitException = (RetrofitException) compositeException.getExceptions().get(0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (retrofitException != null) {
                Timber.d("lokp_sync_productid.15");
                final RetrofitException finalRetrofitException = retrofitException;
                // Among errors flagged for display, the messages "unexpected_error" and "closed"
                // lead to re-login. Any other message is shown through showDeletingItemsError,
                // whichever flow failed.
                if (finalRetrofitException.needToBeShown()) {
                    if (Objects.equals(finalRetrofitException.getMessage(), "unexpected_error")) {
                        if (account != null) {
                            ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_relogin_error, account, null));
                        }
                    } else if (Objects.equals(finalRetrofitException.getMessage(), "closed")) {
                        if (account != null){
                            ifViewAttached(listOfKeysView -> listOfKeysView.showReLogin(ch.tordevia.passsecurium.R.string.message_need_relogin_error, account, null));
                        }
                    } else {
                        ifViewAttached(listOfKeysView -> listOfKeysView.showDeletingItemsError(finalRetrofitException.getMessage()));
                    }
                } else if (finalRetrofitException.isUnderVpnException()) {
                    ifViewAttached(lov -> lov.showUnderVpnMessage(finalRetrofitException.getTitle(), finalRetrofitException.getMessage()));
                } else {
                    handleOtherRetrofitException(finalRetrofitException);
                }
            } else {
                Timber.d("lokp_sync_productid.16");
            }
        } else {
            Timber.d("lokp_sync_productid.17");
        }
    }

    /**
     * The chosen list style is stored in SharedPreferences, so getItemType returns it across
     * launches.
     */
    public void saveItemType(int typePosition) {
        SharedPreferencesUtil.getInstance().setListOfKeyItemType(typePosition);
    }

    public int getItemType()
    {
        return SharedPreferencesUtil.getInstance().getListOfKeyItemType();
    }

    /**
     * key.getData() is parsed as a JSON object of string to string, and type selects one entry.
     * That value is decrypted on an io thread with the account's salt, and the result's password
     * is copied. If type is missing nothing happens; decrypt failures are only logged.
     */
    public void quickActionCopy(Key key, String type) {
        Map<String, String> typedData = Gson.INSTANCE.getGson().fromJson(key.getData(), new TypeToken<Map<String, String>>() {
        }.getType());
        if(typedData.containsKey(type)) {
            compositeDisposable.add(decryptUseCase.getSingle(Decrypt.Params.Companion.params(Objects.requireNonNull(typedData.get(type)), account.getSalt()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(customData -> {
                        if (ClipboardUtil.addTextToClipboard(customData.getPassword())) {
                            ifViewAttached(ListOfKeysView::showDataWasCopiedToClipboard);
                        }
                    }, Timber::e));
        }
    }

    /**
     * True only after a full sync has finished and the draw that followed has emitted, failed or
     * completed.
     */
    public boolean isDataFetchedAndShowed() {
        return isDataFetched && isActualDataShowed;
    }

    /**
     * Fallback mapping for Retrofit errors that no earlier branch matched. The first matching
     * check decides the message, and the generic unexpected error is last.
     */
    private void handleOtherRetrofitException(RetrofitException retrofitException) {
        if (retrofitException.isInvalidCredentials()) {
            ifViewAttached(ListOfKeysView::showInvalidCredentials);
        } else if (retrofitException.isSessionExpired()) {
            ifViewAttached(ListOfKeysView::showSessionExpired);
        } else if (retrofitException.isAccountNotActivated()) {
            ifViewAttached(ListOfKeysView::showAccountNotActivated);
        } else if (retrofitException.isAccessDenied()) {
            ifViewAttached(ListOfKeysView::showAccessDenied);
        } else if (retrofitException.isAccountBlocked()) {
            // The view receives a callback. It reads the configured server environment when it
            // runs and opens the customer portal for that environment: development, staging, or
            // the default portal for any other value.
            ifViewAttached(view -> view.showAccountIsBlocked(() -> {
                switch (ApiFactory.enterpriseApi().getAboServer()) {
                    case DEVELOPER:
                        view.openCustomerDevelopmentPortal();
                        break;
                    case STAGING:
                        view.openCustomerStagePortal();
                        break;
                    default:
                        view.openCustomerPortal();
                }
            }));
        } else {
            ifViewAttached(ListOfKeysView::showUnexpectedError);
        }
    }

    /**
     * Inner class, so it reads the presenter's currentLevelItems and wrongCredentials and calls
     * updateFoldersAccess.
     */
    private class KeyItemFilter extends Filter {

        private Folder root;

        public void setRoot(Folder root) {
            this.root = root;
        }

        /**
         * Runs on Filter's worker thread. The query is lowercased once. Example: "Mail" becomes
         * "mail" and matches a login "MAIL@host". An empty query returns currentLevelItems as it
         * is, so clearing the search shows the current level rather than the search root.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final String query = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();

            if (query.toString().length() > 0) {

                // Results come back in tree order with folders and keys mixed. The list is reused
                // below to hold folders first, then keys, each group in the order found.
                List<Item> unfilteredValues = search(root.descendants(), query);

                //Раскладываем папки и ключи, т.к. фильтр возвращает в виде кучи
                List<Item> filteredFolders = new ArrayList<>();
                List<Item> filteredKeys = new ArrayList<>();

                for (Item item : unfilteredValues) {
                    if (item instanceof Folder) {
                        filteredFolders.add(item);
                    } else if (item instanceof Key) {
                        filteredKeys.add(item);
                    }
                }

                unfilteredValues.clear();
                unfilteredValues.addAll(filteredFolders);
                unfilteredValues.addAll(filteredKeys);


                result.count = unfilteredValues.size();
                result.values = unfilteredValues;

            } else {
                // The lock is the filter object itself; it does not synchronize with the
                // presenter's writes to currentLevelItems.
                synchronized (this) {
                    result.values = currentLevelItems;
                    result.count = currentLevelItems.size();
                }
            }
            return result;
        }

        /**
         * Recursive case-insensitive substring match. Every item is matched on its title, and keys
         * also on description, login and URI when those are non-null. Folders are searched into
         * whether or not they matched. Example: folder "Work" holding key "Work VPN", with query
         * "work", yields both.
         */
        private List<Item> search(List<Item> values, CharSequence query) {
            List<Item> newValues = new ArrayList<>();

            for (Item value : values) {
                boolean found = false;
                if (value instanceof Key) {
                    Key currentKey = ((Key) value);
                    String description = currentKey.getDescription();
                    String login = currentKey.getLogin();
                    String uri = currentKey.getUri();

                    found = (description != null && description.toLowerCase().contains(query)) ||

                            (login != null && login.toLowerCase().contains(query)) ||
                            (uri != null && uri.toLowerCase().contains(query));

                }
                // The title is lowercased without a null check, so every searched item needs a
                // title.
                if (value.getTitle().toLowerCase().contains(query) || found) {
                    newValues.add(value);
                }

                if (value instanceof Folder) {
                    List<Item> children = ((Folder) value).descendants();
                    if (children != null && !children.isEmpty()) {
                        newValues.addAll(search(children, query));
                    }
                }
            }

            return newValues;
        }

        //после фильтрации:
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. The cast expects results.values to be an ArrayList.
            ArrayList<Item> values = (ArrayList<Item>) results.values;

            // While credentials are marked wrong, results are discarded and the wrong-credentials
            // message is shown again.
            if (wrongCredentials) {
                ifViewAttached(ListOfKeysView::showWrongCredentials);
                return;
            }

            if (values != null && values.size() > 0) {
                // Folder permission flags are refreshed for the current account before the results
                // reach the view. An empty or null result shows the empty-folder view.
                updateFoldersAccess(values);
                ifViewAttached(lov -> lov.showItems(values));
            } else {
                ifViewAttached(ListOfKeysView::showEmptyFolder);
            }
        }
    }

}
