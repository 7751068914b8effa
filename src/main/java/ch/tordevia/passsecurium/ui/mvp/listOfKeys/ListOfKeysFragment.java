/*
 * Shows the active account's items as a grid of folders and keys, with breadcrumb navigation,
 * search, multi-select and floating add buttons, and acts as the view side of ListOfKeysPresenter.
 * Taps, menu actions, pull-to-refresh and search text go to the presenter, which calls back
 * through the ListOfKeysView methods to switch between the list, loading, no-account, no-internet
 * and wrong-credentials panels, or to show dialogs and toasts. The host activity owns the floating
 * menu and the breadcrumbs view and hands them in through handleFABActions and
 * handleBreadcrumbsView, so methods that touch them depend on those calls having run first. The
 * fields wrongCreds, isSearchMode, searchQuery and actionMode decide whether back, breadcrumb,
 * refresh and selection gestures are acted on. Account changes arrive as sticky EventBus events:
 * the fragment registers in onResume and unregisters in onDestroyView.
 */
package ch.tordevia.passsecurium.ui.mvp.listOfKeys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.MicrosoftAccountManager;
import ch.tordevia.passsecurium.core.NetworkAvailabilityManager;
import ch.tordevia.passsecurium.core.event.ActiveAccountEvent;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.WrongPSAccountException;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.util.DialogUtil;
import ch.tordevia.passsecurium.core.util.StringUtil;
import ch.tordevia.passsecurium.data.repository.FolderRepository;
import ch.tordevia.passsecurium.data.repository.ItemsRepository;
import ch.tordevia.passsecurium.data.repository.KeyRepository;
import ch.tordevia.passsecurium.databinding.FragmentListOfKeysBinding;
import ch.tordevia.passsecurium.domain.item.folder.DeleteFolder;
import ch.tordevia.passsecurium.domain.item.folder.GetFolder;
import ch.tordevia.passsecurium.domain.item.folder.GetFolders;
import ch.tordevia.passsecurium.domain.item.folder.HasPermissionToAddFolder;
import ch.tordevia.passsecurium.domain.item.folder.HasPermissionToAddKey;
import ch.tordevia.passsecurium.domain.item.folder.HasPermissionToChangeFolder;
import ch.tordevia.passsecurium.domain.item.folder.SortFolders;
import ch.tordevia.passsecurium.domain.item.items.DeleteItems;
import ch.tordevia.passsecurium.domain.item.items.GetData;
import ch.tordevia.passsecurium.domain.item.items.GetItems;
import ch.tordevia.passsecurium.domain.item.items.SortItems;
import ch.tordevia.passsecurium.domain.item.key.Decrypt;
import ch.tordevia.passsecurium.domain.item.key.DeleteKey;
import ch.tordevia.passsecurium.domain.item.key.GetKeys;
import ch.tordevia.passsecurium.domain.item.key.GetTemplates;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.AllKeysRepository;
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.DetailedKeyActivity;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.PasswordStrengthType;
import ch.tordevia.passsecurium.refactoring.feature.security.data.repository.SecurityRepository;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpFragment;
import ch.tordevia.passsecurium.ui.mvp.account.login.fragment.LoginPresenter;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;
import ch.tordevia.passsecurium.ui.navigation.Navigator;
import ch.tordevia.securium.sdk.activity.TurnOnSecurityCodeActivity;
import ch.tordevia.securium.sdk.lock.LockHelper;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.mikepenz.materialize.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import moe.feng.common.view.breadcrumbs.BreadcrumbsView;
import moe.feng.common.view.breadcrumbs.DefaultBreadcrumbsCallback;
import moe.feng.common.view.breadcrumbs.model.BreadcrumbItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * The fragment is its own query, close and focus listener for the search view, so searchQuery and
 * isSearchMode are updated here as the user types into or focuses the field.
 */
public class ListOfKeysFragment extends BaseMvpFragment<ListOfKeysView, ListOfKeysPresenter> implements ListOfKeysView, SearchView.OnQueryTextListener, SearchView.OnCloseListener, View.OnFocusChangeListener {

    /**
     * Bundle key that keeps searchQuery across recreation. onActivityCreated restores it, and
     * onCreateOptionsMenu replays it into the search view.
     */
    private static final String SEARCH_QUERY = "SEARCH_QUERY";

    /**
     * Created in initListeners around the GridLayoutManager that initViews installs. It is null
     * before onCreateView, which is why clearAdapter and showItems check it.
     */
    private ListOfKeysAdapter foldersAdapter;
    /**
     * Set by the host through handleFABActions and null until then, which is why the visibility
     * helpers check it before use.
     */
    private FloatingActionsMenu floatingActionsMenu;
    /**
     * Data binding of fragment_list_of_keys, assigned in onCreateView. Every panel switch below
     * goes through its views.
     */
    FragmentListOfKeysBinding binding;
    private FloatingActionButton floatingActionsButtonFolder;
    private FloatingActionButton floatingActionsButtonKey;
    /**
     * Set by handleBreadcrumbsView. The breadcrumb methods use it without a null check, so that
     * call must come before the presenter adds, pops or clears crumbs.
     */
    private BreadcrumbsView breadcrumbsView;

    /**
     * True when the activity layout has a details container and that container is visible. It is
     * computed in onActivityCreated.
     */
    private boolean mDualPane;
    /**
     * Row of the key opened last. It is written by startKeyDetailsActivity and saved under
     * CURRENT_ROW_ID so it survives recreation.
     */
    private int mCurCheckPosition = 0;
    /**
     * Stored by onCreateOptionsMenu so later account or folder changes can enable or dim items. It
     * is null until the menu has been created.
     */
    private Menu optionsMenu;
    private SearchView searchView;
    /**
     * Last text typed or submitted. onClose resets it to an empty string, and onResume reruns the
     * search with it while search mode is on.
     */
    private String searchQuery;
    /**
     * Follows the search field's focus. While it is true, a long press does not start selection
     * and pull-to-refresh only stops the spinner.
     */
    private boolean isSearchMode = false;
    /**
     * Non-null only while the contextual selection bar is showing. The action-mode callback sets
     * it back to null in onDestroyActionMode.
     */
    private ActionMode actionMode;
    /**
     * Current column count, either SPAN_COUNT_ONE or SPAN_COUNT_TWO. initViews loads it from the
     * presenter, switchLayout changes and saves it, and switchIcon reads it.
     */
    private int spanCount = ListOfKeysAdapter.SPAN_COUNT_ONE;

    /**
     * Obtained in createPresenter, which registers this fragment's listener under its simple class
     * name. onDestroyView removes the listener by that same name.
     */
    private NetworkAvailabilityManager networkAvailabilityManager;

    private static final String CURRENT_ROW_ID = "CURRENT_ROW_ID";
    /**
     * Set while the wrong-credentials panel is showing. It makes backAction return false, makes
     * breadcrumb taps do nothing, and makes onResume show the panel again.
     */
    private boolean wrongCreds = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("LOKF.onCreateView");
        // initViews must run before initListeners, because the adapter is built around the
        // GridLayoutManager that initViews puts on the recycler view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_list_of_keys, container, false);
        initViews();
        initListeners();
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedState) {
        Timber.d("LOKF.onCreate");
        super.onCreate(savedState);
        // A retained fragment keeps its fields and presenter when the activity is recreated, while
        // its views are rebuilt through onCreateView.
        setRetainInstance(true);
        // Without this, the framework would not call onCreateOptionsMenu and onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
    }


    private void updateMenuState() {
        // With an account, the floating menu is shown and the search, layout and logout items are
        // enabled. Without one, the menu is hidden and those items are dimmed.
        if (presenter.hasAccount()) {
            Timber.d("updateMenuState_presenter.getAccount()");
            if (floatingActionsMenu != null)
                floatingActionsMenu.setVisibility(View.VISIBLE);
            enableMenuItems();
        } else {
            Timber.d("updateMenuState_presenter.NOT.getAccount()");
            if (floatingActionsMenu != null)
                floatingActionsMenu.setVisibility(View.GONE);
            disableMenuItems();
        }

    }

    @Override
    public void clearAdapter() {
        if (foldersAdapter != null) {
            foldersAdapter.removeAllItems();
        }
    }

    public void dataFetchingInProgress(Account account) {
        Timber.d("lokf_dataFetchingInProgress");
        // The presenter compares the incoming account with the current one. The list is cleared
        // only on a real change, so a refresh of the same account keeps the old rows until new
        // items arrive.
        if (presenter.isAccountChange(account)) {
            Timber.d("lokf_dataFetchingInProgress_AccountChange");
            clearAdapter();
        }
    }

    @Override
    public void onPause() {
        Timber.d("LOKF.onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Timber.d("LOKF.onStop");
        super.onStop();
    }

    @Override
    public void onResume() {
        Timber.d("LOKF.onResume");
        presenter.prepareAlertExpired();
        super.onResume();
        updateMenuState();
        // Shows the wrong-credentials panel again if it was up when the fragment left the screen.
        showWrongCredentialsIfFlagged();

        // The guard avoids registering twice, which EventBus rejects. Because onActiveAccountEvent
        // is sticky, registering also delivers the last posted account straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }

        // Refresh when the last active account is a Microsoft account
        new Handler().post(() -> {
            if (ApiFactory.enterpriseApi().getEnterpriseBaseUrl() != null) {
                if (Account.lastTimeActiveAccount() != null) {
                    if (Account.lastTimeActiveAccount().getUsername().equals("MicrosoftAccount")) {
                        presenter.onRefreshWithCurrentState();
                    }
                }
            }
        });

        // A search in progress is replayed with the saved text. Otherwise the presenter reloads
        // from its cached data.
        if (isSearchMode && searchQuery != null) {
            presenter.search(searchQuery);
        } else {
            presenter.onCachedDataWasChanged();
        }
    }

    private void initViews() {
        // The span count stored by the presenter decides whether the grid starts with one column
        // or two.
        spanCount = presenter.getItemType();
        binding.recycleView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
    }

    private void initListeners() {
        // The adapter takes three callbacks, in this order: tap, item menu and long press. After
        // it, pull-to-refresh and the two panel buttons are wired.
        foldersAdapter = new ListOfKeysAdapter(
                (GridLayoutManager) binding.recycleView.getLayoutManager(),
                (view, item, position) -> {

                    // The offline check runs first and can cancel the tap. In selection mode a tap
                    // only toggles keys and folders are ignored. Otherwise a key opens its details
                    // and any other item is opened as a folder.
                    if (!presenter.validateOfflineMode()) return;
                    if (actionMode != null) {
                        if (item instanceof Key) {
                            toggleSelection(position);
                        }
                    } else {
                        if (item instanceof Key) {
                            presenter.openKey((Key) item, position);
                            view.setSelected(true);
                        } else {
                            presenter.goToFolder(item);
                        }
                    }
                },
                (view, item, position) -> MenuItemBottomSheetDialogFragment.getInstance(item,
                        presenter.hasPermissionToMoveItems(new ArrayList<>(Collections.singletonList(item))),
                        presenter.isInternetAvailable(),
                        presenter.isDataFetchedAndShowed(),
                        new MenuItemBottomSheetDialogFragment.OnMenuItemClickListener() {
                            @Override
                            public void onCopy(Key key, String value) {
                                presenter.quickActionCopy(key, value);
                            }

                            @Override
                            public void onEdit(Item item) {
                                presenter.onItemMenuEdit(item);
                            }

                            @Override
                            public void onMove(Item item) {
                                presenter.onItemMenuMove(item);
                            }

                            @Override
                            public void onDelete(Item item) {
                                presenter.onItemMenuDelete(item, position);
                            }
                        })
                        .show(getFragmentManager(), "MenuItemBottomSheetDialogFragment.TAG"),
                (view, item, position) -> {
                    // A long press starts selection mode and selects the pressed row, except while
                    // searching.
                    if (isSearchMode)
                        return;
                    enableSelectionMode();
                    toggleSelection(position);
                });
        binding.recycleView.setAdapter(foldersAdapter);

        binding.swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // Any running download is cancelled first. In search mode, or when the offline
                    // check fails, only screenEnable runs to stop the spinner, so the swipe does
                    // not reload in those states.
                    presenter.cancelCurrentDownload();
                    if (isSearchMode) {
                        screenEnable();
                    } else if (presenter.validateOfflineMode()) {
                        presenter.onRefreshWithCurrentState();
                    } else {
                        screenEnable();
                    }
                });
        // The cast assumes the host activity is MainActivity, which owns the add-account flow.
        binding.buttonAddAccount.setOnClickListener(v -> ((MainActivity) requireActivity()).startAddAccountActivity());
        binding.buttonWrongCredentials.setOnClickListener(v -> {
            // The presenter reacts first. showWrongCredentials then checks again whether the
            // account is active, and either keeps the panel or restores the list.
            presenter.onWrongCredentialsButton();
            showWrongCredentials();
        });
    }

    private void showWrongCredentialsIfFlagged() {
        if (wrongCreds) {
            showWrongCredentials();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Timber.d("LOKF.onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Check if detail fragment layout exists
        View detailsFrame = requireActivity().findViewById(R.id.listOfKeysDetailsFragmentContainer);
        // Two-pane mode needs the container to exist in the activity layout and to be visible.
        mDualPane = ((detailsFrame != null) && (detailsFrame.getVisibility() == View.VISIBLE));

        // Only on recreation. A fresh start keeps position 0 and a null query.
        if (savedInstanceState != null) {
            mCurCheckPosition = savedInstanceState.getInt(CURRENT_ROW_ID, 0);
            searchQuery = savedInstanceState.getString(SEARCH_QUERY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Timber.d("LOKF.onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_ROW_ID, mCurCheckPosition);
        outState.putString(SEARCH_QUERY, searchQuery);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_of_keys_menu, menu);
        optionsMenu = menu;
        MenuItem inLine = menu.findItem(R.id.action_inline);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The layout icon follows spanCount, which initViews set before the menu was built.
        switchIcon(inLine);

        // Without an account the search view gets no listeners, and the search, layout and logout
        // items are dimmed.
        if (presenter.hasAccount()) {
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
            searchView.setOnQueryTextFocusChangeListener(this);
            // A saved query reopens the field. setQuery is posted so it runs after the action view
            // has expanded, and its true flag submits the query through the listeners, which runs
            // the search again.
            if (!TextUtils.isEmpty(searchQuery)) {
                final String query = searchQuery;
                searchItem.expandActionView();
                searchView.post(() -> searchView.setQuery(query, true));
            }
        } else {
            disableMenuItems();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Does nothing until the options menu exists, because updateMenuState can run before
     * onCreateOptionsMenu.
     */
    private void disableMenuItems() {
        if (optionsMenu != null) {
            MenuItem inLine = optionsMenu.findItem(R.id.action_inline);
            MenuItem log_out = optionsMenu.findItem(R.id.action_logout);
            disableMenuItem(optionsMenu.findItem(R.id.action_search));
            disableMenuItem(inLine);
            disableMenuItem(log_out);
        }
    }

    /**
     * Counterpart of disableMenuItems, with the same guard for a menu that has not been created
     * yet.
     */
    private void enableMenuItems() {
        if (optionsMenu != null) {
            MenuItem inLine = optionsMenu.findItem(R.id.action_inline);
            MenuItem log_out = optionsMenu.findItem(R.id.action_logout);
            enableMenuItem(optionsMenu.findItem(R.id.action_search));
            enableMenuItem(inLine);
            enableMenuItem(log_out);
        }
    }

    private void disableMenuItem(MenuItem item) {
        Drawable drawable = item.getIcon();
        // An alpha of 128 out of 255 draws the icon at about half opacity so the item looks
        // disabled. Every item passed in must have an icon, because getIcon is used directly.
        drawable.setAlpha(128);
        item.setEnabled(false);
    }

    private void enableMenuItem(MenuItem item) {
        Drawable drawable = item.getIcon();
        // An alpha of 255 restores full opacity to the icon.
        drawable.setAlpha(255);
        item.setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no account, every tap is consumed and nothing happens. When the offline check
        // fails, the tap is also consumed without any action.
        if (presenter.hasAccount()) {
            if (!presenter.validateOfflineMode()) return true;
            switch (item.getItemId()) {
                case R.id.action_edit:
                    presenter.editKey();
                    break;
                case R.id.action_logout:
                    // With a master password installed, the app locks right away. Otherwise the
                    // user is sent to set up a security code.
                    if (PreferencesUtils.isMasterPasswordInstalled(requireActivity())) {
                        // Exceptions thrown by onLock are only logged, and the tap still counts as
                        // handled.
                        try {
                            LockHelper.getInstance().onLock((AppCompatActivity) getActivity());
                        } catch (Exception e) {
                            Timber.d("LockHelper.lokf.activity_null");
                        }
                    } else {
                        startActivity(new Intent(getActivity(), TurnOnSecurityCodeActivity.class));
                    }
                    return true;
                case R.id.action_selection_mode:
                    enableSelectionMode();
                    return true;
                // Flips between one and two columns. switchIcon then reads the spanCount that
                // switchLayout has just updated.
                case R.id.action_inline:
                    switchLayout();
                    switchIcon(item);
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    private void enableSelectionMode() {
        // The contextual bar is started only once. Later calls only set the adapter's selection
        // mode and refresh the title.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity())
                    .startSupportActionMode(new ActionMode.Callback() {
                        @Override
                        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                            // Uses the theme's primary dark color for the status bar while the bar
                            // is shown.
                            getActivity().getWindow().setStatusBarColor(
                                    UIUtils.getThemeColorFromAttrOrRes(getActivity(), 0, R.color.colorPrimaryDark));
                            mode.getMenuInflater().inflate(R.menu.list_of_keys_action_mode_menu, menu);
                            return true;
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                            // Runs on each invalidate that setSelectionModeTitle triggers, so move
                            // and delete follow the current selection.
                            tuneMoveMenuItem(menu.findItem(R.id.action_move));
                            tuneDeleteMenuItem(menu.findItem(R.id.action_delete));
                            return true;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                            if (!presenter.validateOfflineMode()) return true;
                            // Select all passes only key positions, so folders are never selected
                            // this way.
                            if (item.getItemId() == R.id.action_select_all) {
                                foldersAdapter.selectAll(foldersAdapter.getKeysPositions());
                                setSelectionModeTitle();
                            } else if (item.getItemId() == R.id.action_move) {
                                presenter.moveWithItems(foldersAdapter.getSelectedItems());
                                disableSelectionMode();
                            } else if (item.getItemId() == R.id.action_delete) {
                                presenter.onMultipleItemsDelete(foldersAdapter.getSelectedItems());
                            }
                            return true;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {
                            // Runs both when the user dismisses the bar and when finish() is
                            // called, so the selection is cleared and actionMode reset either way.
                            foldersAdapter.clearSelection();
                            actionMode = null;
                        }
                    });
        }

        foldersAdapter.setSelectionMode();
        setSelectionModeTitle();
    }

    @Override
    public void onDestroyView() {
        Timber.d("LOKF.onDestroyView");
        // Mirrors the EventBus registration in onResume and the network listener added in
        // createPresenter.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (networkAvailabilityManager != null) {
            networkAvailabilityManager.removeListener(getClass().getSimpleName());
        }
    }

    private void switchLayout() {
        // Toggles the live span count of the layout manager rather than the field. A one-column
        // grid becomes SPAN_COUNT_TWO and any other count becomes SPAN_COUNT_ONE. The value is
        // then saved so initViews restores it next time.
        GridLayoutManager layoutManager = (GridLayoutManager) binding.recycleView.getLayoutManager();
        if (layoutManager.getSpanCount() == ListOfKeysAdapter.SPAN_COUNT_ONE) {
            spanCount = ListOfKeysAdapter.SPAN_COUNT_TWO;
            layoutManager.setSpanCount(spanCount);
        } else {
            spanCount = ListOfKeysAdapter.SPAN_COUNT_ONE;
            layoutManager.setSpanCount(spanCount);
        }
        presenter.saveItemType(spanCount);
    }

    private void switchIcon(MenuItem item) {
        // Two columns show the grid icon, and any other count shows the inline icon.
        if (spanCount == ListOfKeysAdapter.SPAN_COUNT_TWO)
            item.setIcon(getResources().getDrawable(R.drawable.ic_grid_white_24dp));
        else
            item.setIcon(getResources().getDrawable(R.drawable.ic_inline_white_24dp));
    }

    private void disableSelectionMode() {
        // finish() triggers onDestroyActionMode, which clears the adapter selection and also sets
        // actionMode to null.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    private void toggleSelection(int position) {
        foldersAdapter.toggleSelection(position);
        setSelectionModeTitle();
    }

    private void setSelectionModeTitle() {
        // Shows a generic prompt when nothing is selected, otherwise the selected string with the
        // count; for 3 selected rows it is formatted with 3. invalidate makes onPrepareActionMode
        // check permissions again. actionMode must be non-null here.
        String title = getString(R.string.select_items);
        int selectedItemsCount = foldersAdapter.getSelectedItemsCount();
        if (selectedItemsCount > 0) {
            title = getString(R.string.selected, selectedItemsCount);
        }
        actionMode.setTitle(String.valueOf(title));
        actionMode.invalidate();
    }

    private void tuneMoveMenuItem(MenuItem menuItem) {
        ArrayList<Item> items = foldersAdapter.getSelectedItems();
        // Move is enabled only when the presenter grants move permission for the current selection
        // list.
        tuneMenuItem(menuItem, presenter.hasPermissionToMoveItems(items));
    }

    private void tuneDeleteMenuItem(MenuItem menuItem) {
        ArrayList<Item> items = foldersAdapter.getSelectedItems();
        // Delete is enabled only when the presenter grants delete permission for the current
        // selection list.
        tuneMenuItem(menuItem, presenter.hasPermissionToDeleteItems(items));
    }

    private void tuneSelectAllMenuItem(boolean visible) {
        // Needs optionsMenu to be set. An enabled item gets full opacity and a disabled one half
        // opacity, as in tuneMenuItem.
        MenuItem menuItem = optionsMenu.findItem(R.id.action_selection_mode);
        if (menuItem != null) {
            menuItem.setEnabled(visible);
            menuItem.getIcon().setAlpha(visible ? 255 : 128);
        }
    }

    private void tuneMenuItem(MenuItem menuItem, boolean enable) {
        // A menu item that is missing is skipped. Otherwise enabling and icon opacity change
        // together.
        if (menuItem != null) {
            menuItem.setEnabled(enable);
            menuItem.getIcon().setAlpha(enable ? 255 : 128);
        }
    }

    @Override
    public ListOfKeysPresenter createPresenter() {
        // Every repository shares the DataManager singleton and the enterprise API. The use cases
        // built below subscribe on an io or computation scheduler and deliver on the main thread.
        KeyRepository keysRepository = new KeyRepository(DataManager.getInstance(), ApiFactory.enterpriseApi());
        ItemsRepository itemsRepository = new ItemsRepository(DataManager.getInstance(), ApiFactory.enterpriseApi(), AllKeysRepository.create());
        FolderRepository foldersRepository = new FolderRepository(DataManager.getInstance(), ApiFactory.enterpriseApi());
        SecurityRepository securityRepository = new SecurityRepository();

        // The network listener is registered here, so connectivity callbacks can start as soon as
        // the presenter exists.
        networkAvailabilityManager = NetworkAvailabilityManager.Companion.getInstance(requireContext());
        networkAvailabilityManager.addListener(getClass().getSimpleName(), this::onInternetConnectionChanged);

        return new ListOfKeysPresenter(
                new GetData(itemsRepository, AndroidSchedulers.mainThread(), Schedulers.io()),
                new DeleteKey(keysRepository, AndroidSchedulers.mainThread(), Schedulers.io()),
                new DeleteItems(itemsRepository, AndroidSchedulers.mainThread(), Schedulers.computation()),
                new DeleteFolder(foldersRepository, AndroidSchedulers.mainThread(), Schedulers.io()),
                new GetItems(itemsRepository, AndroidSchedulers.mainThread(), Schedulers.io()),
                new GetFolder(foldersRepository, AndroidSchedulers.mainThread(), Schedulers.io()),
                new GetKeys(keysRepository, AndroidSchedulers.mainThread(), Schedulers.io()),
                new GetFolders(foldersRepository, AndroidSchedulers.mainThread(), Schedulers.io()),
                new GetTemplates(keysRepository, AndroidSchedulers.mainThread(), Schedulers.io()),
                new Decrypt(securityRepository, AndroidSchedulers.mainThread(), Schedulers.io()),
                new HasPermissionToChangeFolder(),
                new SortItems(new SortFolders()),
                new HasPermissionToAddFolder(),
                new HasPermissionToAddKey(),
                networkAvailabilityManager
        );
    }

    public Unit onInternetConnectionChanged(boolean isOnline) {
        Timber.d("lokf_onInternetConnectionChanged.flag: %s", isOnline);
        // View work is posted to the UI thread, whichever thread delivers the change. Coming back
        // online reloads the current state, and going offline lets the presenter apply offline
        // mode. In both cases the add buttons are set up again with a null folder.
        requireActivity().runOnUiThread(() -> {
            if (isOnline) {
                refreshWithCurrentState();
            } else {
                presenter.validateOfflineMode();
            }
            presenter.configActionButtons(null);
        });
        // Returns Unit because the manager takes the listener as a Kotlin function.
        return Unit.INSTANCE;
    }
    /**
     * Inactive account: shows the wrong-credentials panel and sets wrongCreds. That flag blocks
     * back and breadcrumb navigation and makes showWrongCredentialsIfFlagged re-show the panel on resume. Active
     * account: clears the flag, refreshes and restores the list.
     */
    @Override
    public void showWrongCredentials() {
        screenEnable();
        Timber.d("en!_!showWrongCredentials");
        if (!presenter.isAccountActive()) {
            wrongCreds = true;
            binding.swipeRefreshLayout.setVisibility(View.GONE);
            binding.linearLayoutNoAccounts.setVisibility(View.GONE);
            binding.linearLayoutWrongCredentials.setVisibility(View.VISIBLE);
        } else {
            wrongCreds = false;
            // The refresh is requested before the panels switch, so the list is visible when the
            // presenter delivers items.
            presenter.onRefreshWithCurrentState();
            binding.recycleView.setVisibility(View.VISIBLE);
            binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
            binding.linearLayoutNoAccounts.setVisibility(View.GONE);
            binding.linearLayoutNoInternetConnection.setVisibility(View.GONE);
            binding.linearLayoutWrongCredentials.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoInternetConnection() {
        screenEnable();
        Timber.d("en!_!showNoInternetConnection");
        // showEmptyFolder first clears the list and wrongCreds and shows the list panels. The list
        // is then hidden again and the no-connection panel takes its place, with the toolbar reset
        // to the root titles. Both the floating menu and the breadcrumbs view must have been
        // handed in.
        requireActivity().runOnUiThread(() -> {
            showEmptyFolder();
            binding.recycleView.setVisibility(View.GONE);
            binding.linearLayoutNoAccounts.setVisibility(View.GONE);
            binding.linearLayoutNoInternetConnection.setVisibility(View.VISIBLE);
            floatingActionsMenu
                    .setVisibility(View.GONE);
            breadcrumbsView.setVisibility(View.GONE);
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity != null) {
                ((MainActivity) appCompatActivity).setToolbarValues(getString(R.string.passsecurium_app), getString(R.string.folders));
            }
        });

    }

    @Override
    public void setLoadIndicator() {
        binding.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void screenDisable() {
        // Starts the spinner and asks MainActivity to block input. screenEnable is the counterpart
        // and is called first by many of the message handlers below.
        binding.swipeRefreshLayout.setRefreshing(true);
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).screenDisable();
        }
    }

    @Override
    public void screenEnable() {
        // Stops the spinner and asks MainActivity to unblock input. Nothing happens in the
        // activity when the fragment is detached.
        binding.swipeRefreshLayout.setRefreshing(false);
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        if (appCompatActivity != null) {
            ((MainActivity) appCompatActivity).screenEnable();
        }
    }

    @Override
    public void refreshWithCurrentState() {
        // Callers on any thread end up running the presenter's refresh on the UI thread.
        requireActivity().runOnUiThread(() -> {
            presenter.onRefreshWithCurrentState();
        });
    }

    @Override
    public void showNoActiveAccount() {
        // Hides the list container and the other message panels and shows the add-account panel,
        // whose button starts MainActivity's add-account flow.
        binding.swipeRefreshLayout.setVisibility(View.GONE);
        binding.linearLayoutWrongCredentials.setVisibility(View.GONE);
        binding.linearLayoutNoInternetConnection.setVisibility(View.GONE);
        binding.linearLayoutNoAccounts.setVisibility(View.VISIBLE);
        floatingActionsMenu.setVisibility(View.GONE);
        screenEnable();
    }


    @Override
    public void showEmptyFolder() {
        // Clearing wrongCreds here allows back and breadcrumb navigation again. showItems with an
        // empty list also reveals the list panels.
        wrongCreds = false;
        showItems(new ArrayList<>(0));
    }

    @Override
    public void showItems(List<Item> items) {
        if (foldersAdapter != null) {
            // The adapter decides how the new items combine with the current ones. After that,
            // every message panel is hidden and the list is shown.
            foldersAdapter.addAll(items);
        }
        binding.recycleView.setVisibility(View.VISIBLE);
        binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
        binding.linearLayoutNoAccounts.setVisibility(View.GONE);
        binding.linearLayoutNoInternetConnection.setVisibility(View.GONE);
        binding.linearLayoutWrongCredentials.setVisibility(View.GONE);
    }

    @Override
    public void showParent(Folder item) {
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        // Ignored when the fragment is detached or the folder is null. The root shows the app name
        // and the Folders subtitle, hides the floating menu and disables select-all. Any other
        // folder shows its title, a security-level and access subtitle, and enables both. The
        // presenter then decides which add buttons this folder allows.
        if (appCompatActivity != null && item != null) {
            String title;
            String subtitle;
            if (item.isRoot()) {
                title = getString(R.string.passsecurium_app);
                subtitle = getString(R.string.folders);
                setActionMenuVisibility(false);
            } else {
                title = item.getTitle();
                subtitle = StringUtil.securityLevelAndAccess(item.getLevelSecurity(), item.getAccess(), getActivity());
                setActionMenuVisibility(true);
            }
            ((MainActivity) appCompatActivity).setToolbarValues(title, subtitle);
            if (floatingActionsMenu != null)
                floatingActionsMenu.collapse();
            if (optionsMenu != null) {
                tuneSelectAllMenuItem(!item.isRoot());
            }
            presenter.configActionButtons(item);
        }
    }

    @Override
    public void scrollRecyclerToTop() {
        // Skipped on an empty adapter, where position 0 does not exist.
        if (foldersAdapter.getItemCount() > 0) {
            binding.recycleView.smoothScrollToPosition(0);
        }
    }

    private void setActionMenuVisibility(boolean isVisible) {
        // Does nothing until handleFABActions has supplied the floating menu.
        if (floatingActionsMenu != null)
            if (isVisible) {
                floatingActionsMenu.setVisibility(View.VISIBLE);
            } else {
                floatingActionsMenu.setVisibility(View.GONE);
            }
    }

    @Override
    public void showLoadingData(boolean clickable) {
        // Hides the list and starts the spinner inside a posted runnable. With clickable set,
        // refreshing is already true inside the post, so setAllItemsEnabled gets false and the
        // rows are disabled.
        binding.recycleView.setVisibility(View.GONE);
        binding.swipeRefreshLayout.post(() -> {
            binding.swipeRefreshLayout.setRefreshing(true);
            if (clickable)
                foldersAdapter.setAllItemsEnabled(!binding.swipeRefreshLayout.isRefreshing());
        });

    }

    @Override
    public void hideLoadingData(boolean clickable) {
        screenEnable();
        Timber.d("en!_!hideLoadingData");
        // Inside the post refreshing is set to false first, so with clickable set
        // setAllItemsEnabled gets true and the rows work again. The list view itself is not made
        // visible here.
        binding.swipeRefreshLayout.post(() -> {
            binding.swipeRefreshLayout.setRefreshing(false);
            if (clickable)
                foldersAdapter.setAllItemsEnabled(!binding.swipeRefreshLayout.isRefreshing());
        });
    }

    /**
     * message takes precedence over title; when both are null no dialog appears.
     */
    @Override
    public void showLoadingDataError(String title, String message) {
        // Releases the blocked screen before the alert appears.
        screenEnable();
        Timber.d("en!_!showLoadingDataError");
        if (message != null) {
            DialogUtil.showAlert(getActivity(), message);
        } else if (title != null) {
            DialogUtil.showAlert(getActivity(), title);
        }
    }

    @Override
    public void showUnderVpnMessage(String messageTitle, String messageContent) {
        screenEnable();
        // Title and content only go to the log. The user sees a fixed toast about continuing in
        // offline mode.
        Timber.d("en!_!showUnderVpnMessage: %s", messageContent);
        Toast.makeText(getActivity(), R.string.vpn_notification_continue_with_offline_mode, Toast.LENGTH_SHORT).show();
    }

    /**
     * messageRes is a string resource id; getString throws for an invalid id.
     */
    @Override
    public void showUnderVpnMessageInt(Integer messageRes) {
        screenEnable();
        Timber.d("en!_!showUnderVpnMessageInt");
        // The dialog uses the VPN title, the given message and the continue-offline text.
        DialogUtil.showInformationDialog(
                requireContext(),
                getString(R.string.vpn_notification_title),
                getString(messageRes),
                getString(R.string.vpn_notification_continue_with_offline_mode),
                null,
                getActivity()
        );
    }

    @Override
    public void showAccountIsBlocked(Runnable action) {
        screenEnable();
        // Passes action to the confirmation dialog together with the blocked-account message and
        // the customer-portal label.
        DialogUtil.showConfirmationDialog(
                requireContext(),
                getString(R.string.message_account_is_blocked),
                getString(R.string.customer_portal),
                action
        );
    }

    @Override
    public void openCustomerPortal() {
        // Each of the three portal methods opens its link from a string resource in whichever app
        // handles ACTION_VIEW. startActivity throws ActivityNotFoundException when no such app
        // exists.
        Uri uri = Uri.parse(getString(R.string.customer_portal_link));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void openCustomerDevelopmentPortal() {
        Uri uri = Uri.parse(getString(R.string.customer_portal_dev_link));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void openCustomerStagePortal() {
        Uri uri = Uri.parse(getString(R.string.customer_portal_stage_link));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void showAccountNotActivated() {
        // This handler and the three after it release the screen and show a fixed resource message
        // in an information dialog, passing null as the last argument.
        screenEnable();
        String message = getString(R.string.message_account_not_activated);
        DialogUtil.showInformationDialog(
                requireContext(),
                message,
                null
        );
    }

    @Override
    public void showAccessDenied() {
        screenEnable();
        String message = getString(R.string.device_access_denied);
        DialogUtil.showInformationDialog(
                requireContext(),
                message,
                null
        );
    }

    @Override
    public void showSessionExpired() {
        screenEnable();
        String message = getString(R.string.message_session_expired);
        DialogUtil.showInformationDialog(
                requireContext(),
                message,
                null
        );
    }

    @Override
    public void showInvalidCredentials() {
        screenEnable();
        String message = getString(R.string.message_incorrect_username_or_password);
        DialogUtil.showInformationDialog(
                requireContext(),
                message,
                null
        );
    }

    @Override
    public void showRefreshTokenExpired() {
        // Uses the dedicated refresh-token dialog, which also gets the activity, unlike the plain
        // information dialogs above.
        screenEnable();
        String message = getString(R.string.message_refresh_expired);
        DialogUtil.showRefreshTokenExpiredDialog(
                requireContext(),
                message,
                getActivity()
        );
    }

    @Override
    public void showUnexpectedError() {
        // Only releases the screen; no message is shown.
        screenEnable();
    }

    @Override
    public void showDeletingKey() {
        // Deleting keys, items and folders all reuse the loading indicator with clickable set, so
        // rows are disabled while the delete runs.
        showLoadingData(true);
    }

    @Override
    public void hideDeletingKey() {
        hideLoadingData(true);
    }

    @Override
    public void showDeletingKeyError(String errorMessage) {
        DialogUtil.showAlert(getActivity(), errorMessage);
    }

    @Override
    public void showKeyWasDeleted(int position) {
        // Removes the row only if that position still holds a key, so a position that now points
        // at a folder leaves the list unchanged.
        if (foldersAdapter.getKeysPositions().contains(position)) {
            foldersAdapter.remove(position);
        }
    }

    /**
     * The body is empty; the method exists because ListOfKeysView declares it.
     */
    @Override
    @Deprecated
    public void removeKeyDetailsActivity() {
    }

    @Override
    public void showDeletingItems() {
        // A multi-delete leaves selection mode here, because the delete action in the bar keeps it
        // open.
        disableSelectionMode();
        showLoadingData(true);
    }

    @Override
    public void hideDeletingItems() {
        hideLoadingData(true);
    }

    @Override
    public void showDeletingItemsError(String message) {
        DialogUtil.showAlert(getActivity(), message);
    }

    @Override
    public void showItemWasDeleted(Item item) {
        // Removes a single item by identity rather than by position.
        foldersAdapter.remove(item);
    }

    @Override
    public void showItemsWereDeleted() {
        // After a batch delete the whole list is redrawn instead of removing rows one by one.
        foldersAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateFloatingAddKeyButton(boolean visibleFlag) {
        Timber.d("lokf_updateFloatingAddKeyButton: %s", visibleFlag);
        Timber.d("lokf_updateFloatingAddKeyButton_floatingActionsButtonKey: %s", floatingActionsButtonKey);
        // Does nothing until handleFABActions has supplied both the menu and the add-key button.
        if (floatingActionsMenu != null && floatingActionsButtonKey != null) {
            if (visibleFlag)
                floatingActionsButtonKey.setVisibility(View.VISIBLE);
            else
                floatingActionsButtonKey.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFloatingAddFolderButton(boolean visibleFlag) {
        Timber.d("lokf_updateFloatingAddFolderButton: %s", visibleFlag);
        Timber.d("lokf_updateFloatingAddKeyButton_floatingActionsButtonFolder: %s", floatingActionsButtonFolder);
        // Does nothing until handleFABActions has supplied both the menu and the add-folder
        // button.
        if (floatingActionsMenu != null && floatingActionsButtonFolder != null) {
            if (visibleFlag)
                floatingActionsButtonFolder.setVisibility(View.VISIBLE);
            else
                floatingActionsButtonFolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFloatingMenuButton(boolean visibleFlag) {
        // Unlike the two methods above, this one only needs the floating menu itself.
        if (floatingActionsMenu != null) {
            if (visibleFlag)
                floatingActionsMenu.setVisibility(View.VISIBLE);
            else
                floatingActionsMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeletingFolder() {
        // Same loading treatment as deleting keys, with rows disabled until hideDeletingFolder
        // runs.
        showLoadingData(true);
    }

    @Override
    public void hideDeletingFolder() {
        hideLoadingData(true);
    }

    @Override
    public void showDeletingFolderError(String errorTitle, String errorMessage) {
        screenEnable();
        Timber.d("en!_!showDeletingFolderError");
        // The OK button runs showWrongCredentials, which shows the wrong-credentials panel or
        // refreshes the list, depending on whether the account is active.
        DialogUtil.showInformationDialog(
                getActivity(),
                errorTitle,
                errorMessage,
                "OK",
                this::showWrongCredentials,
                getActivity()
        );
    }

    @Override
    public void showDeletingFolderError(Integer errorTitle, Integer errorMessage) {
        screenEnable();
        Timber.d("en!_!showDeletingFolderError");
        // Resolves both resource ids to strings and forwards them to the String overload.
        showDeletingFolderError(getString(errorTitle), getString(errorMessage));
    }

    @Override
    public void showFolderWasDeleted(int position) {
        screenEnable();
        Timber.d("en!_!showFolderWasDeleted");
        // Removes by position with no check on the item type, unlike showKeyWasDeleted.
        foldersAdapter.remove(position);
    }

    @Override
    public void showNoPermissionsToWriteToFolder() {
        screenEnable();
        Timber.d("en!_!showNoPermissionsToWriteToFolder");
        DialogUtil.showAlert(getActivity(), R.string.you_dont_have_enough_permissions_to_write_to_folder);
    }

    @Override
    public void showNoPermissionsToCreateKeys() {
        screenEnable();
        Timber.d("en!_!showNoPermissionsToCreateKeys");
        DialogUtil.showAlert(getActivity(), R.string.you_dont_have_enough_permissions_to_create_keys);
    }

    @Override
    public void showNoPermissionsToChangeItem(Item item) {
        screenEnable();
        Timber.d("en!_!showNoPermissionsToChangeItem");
        // The item's title is formatted into the permission message.
        DialogUtil.showAlert(getActivity(), getString(R.string.you_dont_have_enough_permissions_to_change_item, item.getTitle()));
    }

    @Override
    public void showForbiddenInAboFreeVersion() {
        screenEnable();
        Timber.d("en!_!showForbiddenInAboFreeVersion");
        // Both extra arguments are null, so the alert gets only the activity.
        DialogUtil.showForbiddenInAboFreeVersionAlert(getActivity(), null, null);
    }

    @Override
    public void showForbiddenCreateFolderIfNotManagerRole() {
        screenEnable();
        Timber.d("en!_!showForbiddenCreateFolderIfNotManagerRole");
        DialogUtil.showAlert(getActivity(), R.string.forbidden_to_create_folder_if_not_manager_message);
    }

    @Override
    public void showLoginWasCopiedToClipboard() {
        // These three toasts confirm copies made through the presenter's quick-copy action.
        Toast.makeText(getActivity(), R.string.listofkeys_login_was_copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPasswordWasCopiedToClipboard() {
        Toast.makeText(getActivity(), R.string.listofkeys_password_was_copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDataWasCopiedToClipboard() {
        Toast.makeText(getActivity(), R.string.data_was_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDeleteFolderConfirmationDialog(Folder item, int position) {
        screenEnable();
        Timber.d("en!_!showDeleteFolderConfirmationDialog");
        String message = getString(R.string.delete_confirm, item.getTitle());
        // Deletion starts only from the dialog's confirm callback, which passes the same folder
        // and position back to the presenter.
        DialogUtil.showDeleteConfirmationDialog(getActivity(), message, () -> presenter.deleteFolder(item, position));
    }

    @Override
    public void showDeleteKeyConfirmationDialog(Key item, int position) {
        screenEnable();
        Timber.d("en!_!showDeleteKeyConfirmationDialog");
        String message = getString(R.string.delete_confirm, item.getTitle());
        // Same pattern as the folder case: the presenter deletes the key only after the user
        // confirms.
        DialogUtil.showDeleteConfirmationDialog(getActivity(), message, () -> presenter.deleteKey(item, position));
    }

    @Override
    public void showDeleteItemsConfirmationDialog(ArrayList<Item> items) {
        screenEnable();
        Timber.d("en!_!showDeleteItemsConfirmationDialog");
        // Exactly one item puts its title in the message. Any other size, including zero, uses the
        // generic multiple text, so get(0) is reached only when size is 1.
        String message = items.size() == 1 ? getString(R.string.delete_confirm, items.get(0).getTitle()) :
                getString(R.string.delete_confirm_multiple_few);
        DialogUtil.showDeleteConfirmationDialog(requireActivity(), message, () -> presenter.deleteWithItems(items));
    }


    @Override
    public void startEditKeyActivity(String keyId, String parentFolderId, boolean isPersonal, PasswordStrengthType type) {
        // The four navigation methods here delegate to Navigator with the host activity and the
        // ids the presenter supplies.
        Navigator.navigateToKeyEdit(getActivity(), keyId, parentFolderId, isPersonal, type);
    }

    @Override
    public void startEditFolderActivity(String folderId, String parentFolderId, boolean isPersonal) {
        Navigator.navigateToFolderEdit(getActivity(), folderId, parentFolderId, isPersonal);
    }

    @Override
    public void startMoveActivity() {
        Navigator.navigateToMoveActivity(getActivity());
    }

    @Override
    public void startEditAccountActivity(Long accountId) {
        Navigator.navigateToEditAccountActivity(getActivity(), accountId);
    }


    @Override
    public void startKeyDetailsActivity(int position, String parentId, String keyId) {
        // Stores the position for onSaveInstanceState, then opens DetailedKeyActivity. The extra
        // names parentId and keyId must match the keys that activity reads.
        mCurCheckPosition = position;
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailedKeyActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("keyId", keyId);
        startActivity(intent);
    }

    @Override
    public void startAddFolderActivity(String parentFolderId, boolean isPersonal) {
        Navigator.navigateToFolderAdd(getActivity(), parentFolderId, isPersonal);
    }

    @Override
    public void startAddKeyActivity(String parentFolderId, boolean isPersonal, PasswordStrengthType type) {
        Navigator.navigateToKeyAdd(getActivity(), parentFolderId, isPersonal, type);
    }

    @Override
    public void addBreadcrumb(Folder item) {
        breadcrumbsView.setVisibility(View.VISIBLE);
        String title = item.getTitle();
        // The root crumb is labeled with the Folders string instead of its own title. Each call
        // adds one crumb at the end.
        if (item.isRoot()) {
            title = getString(R.string.folders);
        }
        breadcrumbsView.addItem(BreadcrumbItem.createSimpleItem(title));
    }

    @Override
    public void popBreadcrumb() {
        breadcrumbsView.setVisibility(View.VISIBLE);
        // Popping from an empty trail is skipped.
        if (!breadcrumbsView.getItems().isEmpty()) {
            breadcrumbsView.removeLastItem();
        }
    }

    @Override
    public void clearBreadcrumb() {
        breadcrumbsView.setVisibility(View.VISIBLE);
        // Replaces the trail with an empty list and keeps the view visible.
        breadcrumbsView.setItems(new ArrayList<>(0));
    }

    @Override
    public void refreshBreadcrumbWithCrumbs(ArrayList<Folder> crumbs) {
        // Rebuilds the whole trail in the given order, labeling the root the same way
        // addBreadcrumb does.
        ArrayList<BreadcrumbItem> items = new ArrayList<>();
        for (Folder folder : crumbs) {
            String title = folder.getTitle();
            if (folder.isRoot()) {
                title = getString(R.string.folders);
            }
            items.add(BreadcrumbItem.createSimpleItem(title));
        }
        breadcrumbsView.setItems(items);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onActiveAccountEvent(ActiveAccountEvent event) {
        dataFetchingInProgress(event.account);
        DataManager.getInstance().initWithAccount(event.account);
        Timber.d("lokf_onActiveAccountEvent: %s", event.account);
        try {
            ApiFactory.enterpriseApi().init(event.account);
        } catch (WrongPSAccountException e) {
            e.printStackTrace();
        }
        presenter.onAccountChange(event.account);

    }

    public boolean backAction() {
        // Returns false while the wrong-credentials panel is up. Otherwise the result is whatever
        // the presenter's goBack reports.
        if (wrongCreds) {
            return false;
        } else {
            return presenter.goBack();
        }
    }

    public void handleFABActions(
            FloatingActionsMenu fabMenu,
            FloatingActionButton folderBtn,
            FloatingActionButton keyBtn) {
        // Keeps the host's floating menu and buttons for later visibility updates. Each add button
        // asks the presenter and then collapses the menu, unless the offline check rejects the tap
        // first.
        floatingActionsMenu = fabMenu;
        floatingActionsButtonKey = keyBtn;
        floatingActionsButtonFolder = folderBtn;
        folderBtn.setOnClickListener(v -> {
            if (!presenter.validateOfflineMode()) return;
            presenter.addFolder();
            fabMenu.collapse();
        });
        keyBtn.setOnClickListener(v -> {
            if (!presenter.validateOfflineMode()) return;
            presenter.addKey();
            fabMenu.collapse();
        });
    }

    public void handleBreadcrumbsView(BreadcrumbsView breadcrumbs) {
        breadcrumbsView = breadcrumbs;
        // Tapping an earlier crumb closes selection mode and asks the presenter to go to that
        // depth. Taps are ignored while wrongCreds is set, and onNavigateNewLocation is empty.
        breadcrumbsView.setCallback(new DefaultBreadcrumbsCallback<BreadcrumbItem>() {
            @Override
            public void onNavigateBack(BreadcrumbItem item, int position) {
                if (!wrongCreds) {
                    disableSelectionMode();
                    presenter.onBreadcrumbNavigate(position);
                }
            }

            @Override
            public void onNavigateNewLocation(BreadcrumbItem item, int position) {
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView also run its default handling for the submitted
        // query.
        searchQuery = query;
        presenter.search(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs a search on every text change and returns true to mark the change as handled.
        searchQuery = newText;
        presenter.search(newText);
        return true;
    }

    @Override
    public boolean onClose() {
        // Leaves search mode, clears the query and enables select-all again. Returning false lets
        // the SearchView clear and collapse the field itself.
        isSearchMode = false;
        searchQuery = "";
        tuneSelectAllMenuItem(true);
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The offline check runs on every focus change. Gaining focus enters search mode and
        // disables select-all, and losing focus does the reverse.
        presenter.validateOfflineMode();
        isSearchMode = hasFocus;
        tuneSelectAllMenuItem(!hasFocus);
    }

    @Override
    public void showExpiredJWTToken(int resId) {
        screenEnable();
        Timber.d("en!_!showExpiredJWTToken");
        // resId is a string resource shown as a long toast.
        Toast.makeText(requireContext(), resId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showOfflineModeEnabled() {
        screenEnable();
        Timber.d("en!_!showOfflineModeEnabled");
        Toast.makeText(getActivity(), getString(R.string.message_offline_mode_enabled), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearMessagesListByCondition() {
        // Hides only the list and no-account panels. The no-connection and wrong-credentials
        // panels keep whatever state they had.
        binding.swipeRefreshLayout.setVisibility(View.GONE);
        binding.linearLayoutNoAccounts.setVisibility(View.GONE);
    }

    @Override
    public void showDataWasFetched() {
        screenEnable();
        Timber.d("en!_!showDataWasFetched");
        Toast.makeText(requireContext(), getString(R.string.message_sync_completed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showReLogin(int resId, Account account, String reLoginCase) {
        screenEnable();
        Timber.d("en!_!showReLogin");
        // Hands the message id, the account and the case string to the re-login dialog.
        DialogUtil.showReLoginDialog(requireContext(), getActivity(), resId, account, reLoginCase);
    }

    @Override
    public void showVPNError() {
        screenEnable();
        Timber.d("en!_!showVPNError");
        Toast.makeText(requireContext(), getString(R.string.vpn_notification_content), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorDuringFetchData() {
        screenEnable();
        Timber.d("en!_!showErrorDuringFetchData");
        Toast.makeText(requireContext(), getString(R.string.message_error_during_sync), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showStaticError() {
        screenEnable();
        Timber.d("en!_!showStaticError");
        // Builds a view intent from the API's frontend URL and passes it to the update dialog.
        // Uri.parse needs that URL to be non-null.
        Intent deeplink = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiFactory.enterpriseApi().getFrontendUrl()));
        DialogUtil.showUpdateAlertDialog(getActivity(), getString(R.string.update_app_message), deeplink);
    }

    @Override
    public void logicMicrosoftAccount() {
        Bundle bundle = getArguments();
        Timber.d("en!_!logicMicrosoftAccount");
        // Acts only when the fragment has arguments. A new LoginPresenter built with a fresh
        // Account logs in with the customer id and URL from MicrosoftAccountManager and the code
        // argument, which is null if absent. The refresh is requested as soon as the login call
        // returns.
        if (bundle != null) {
            Timber.d("en!_!logicMicrosoftAccount: args != null");
            LoginPresenter loginPresenter = new LoginPresenter(ApiFactory.enterpriseApi(),
                    AndroidSchedulers.mainThread(),
                    Schedulers.io(),
                    AccountsManager.getInstance(),
                    new Account()
            );
            loginPresenter.loginBusinessMicrosoft(MicrosoftAccountManager.getInstance().getCustomerId(),
                    MicrosoftAccountManager.getInstance().getUrl(), bundle.getString("code"));
            presenter.onRefreshWithCurrentState();
        }
    }

}
