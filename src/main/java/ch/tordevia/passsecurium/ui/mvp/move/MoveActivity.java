/*
 * Lets the user pick a destination folder for the items MovePresenter holds, then confirm the
 * move. onCreate builds the toolbar and asks the presenter for a title. It registers a
 * connectivity listener, picks a folder or item list adapter depending on whether a single folder
 * is being moved, and wires the Move button. Taps in the list go to presenter.setParent, which
 * calls back setParent and changeMoveAccessibility here to reload the list and toggle the button.
 * Back and up climb one folder level through goUp until the top, where the screen finishes.
 */
package ch.tordevia.passsecurium.ui.mvp.move;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.NetworkAvailabilityManager;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.databinding.ActivityMoveBinding;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import kotlin.Unit;

public class MoveActivity extends BaseMvpActivity<MoveView, MovePresenter>
        implements MoveView {
    public static final String EXTRA_IDS = "move_ids_array";
    ActivityMoveBinding binding;
    MoveItemsListAdapter adapter;
    private NetworkAvailabilityManager networkAvailabilityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_move);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // toggleTitle reaches the title setters below through ifViewAttached, so it only
            // changes the title while the presenter has this activity attached.
            presenter.toggleTitle();
        }

        // The listener is registered under this class's simple name, which is the same key
        // onDestroy uses to remove it.
        networkAvailabilityManager = NetworkAvailabilityManager.Companion.getInstance(this);
        networkAvailabilityManager.addListener(getClass().getSimpleName(), this::onInternetConnectionChanged);

        // folderItemToMove is set only when exactly one folder is being moved, and then the folder
        // list adapter also receives that folder. Otherwise the generic list shows the folders and
        // keys of the current parent. Both adapters start from the presenter's current parent and
        // report taps to presenter.setParent.
        if (presenter.folderItemToMove != null) {
            adapter = new MoveFoldersListAdapter(
                    presenter.folderItemToMove,
                    presenter.getParent(),
                    folder -> presenter.setParent(folder)
            );
        } else {
            adapter = new MoveItemsListAdapter(
                    presenter.getParent(),
                    folder -> presenter.setParent(folder)
            );
        }
        binding.recycleView.setAdapter(adapter);

        // Pull to refresh stops the spinner in both branches. The only difference is a
        // no-connection toast when the device has no internet and the current account has its
        // offline mode flag set.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!networkAvailabilityManager.isInternetAvailable()
                    && MainActivity.currentAccount.getOfflineModeFlag()) {
                Toast.makeText(MoveActivity.this,
                        R.string.no_internet_connection_plain_text,
                        Toast.LENGTH_SHORT).show();
                binding.swipeRefreshLayout.setRefreshing(false);
            } else {
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The same offline check guards the move: with no internet and offline mode on, a toast is
        // shown and presenter.move is not called.
        binding.buttonMove.setOnClickListener(view -> {
            if (!networkAvailabilityManager.isInternetAvailable()
                    && MainActivity.currentAccount.getOfflineModeFlag()) {
                Toast.makeText(MoveActivity.this,
                        R.string.no_internet_connection_plain_text,
                        Toast.LENGTH_SHORT).show();
            } else {
                presenter.move();
            }
        });
        // Sets the initial enabled state of the Move button for the starting parent folder.
        presenter.configureMoveButton();
    }

    /**
     * Any change in connectivity, gained or lost, finishes this screen. close is posted with
     * runOnUiThread because the listener may fire off the main thread. The method returns Unit
     * because the listener is a Kotlin function type.
     */
    public Unit onInternetConnectionChanged(boolean internetAvailable) {
        runOnUiThread(this::close);
        return Unit.INSTANCE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.move_menu, menu);
        MenuItem cancelItem = menu.findItem(R.id.action_cancel);
        if (cancelItem != null) {
            cancelItem.setEnabled(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Cancel finishes at once, while the toolbar up arrow behaves like the back key and so
        // first climbs one folder level.
        switch (id) {
            case R.id.action_cancel:
                finish();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // goUp returns false when the current parent is missing, is the root or has no parent.
        // Only then does the default back handling finish the activity.
        if (!presenter.goUp()) {
            super.onBackPressed();
        }
    }

    @Override
    public MovePresenter createPresenter() {
        return new MovePresenter(DataManager.getInstance());
    }

    @Override
    public void setToolbarTitleWithItemName(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.move_item_to, title));
        }
    }

    @Override
    public void setToolbarTitleWithItemsCount(int itemsCount) {
        if (getSupportActionBar() != null) {
            // Counts below two use the singular text, so 0 and 1 give move_items_to_one, and 2 or
            // more give move_items_to_few.
            if (itemsCount < 2) {
                getSupportActionBar().setTitle(getString(R.string.move_items_to_one));
            } else {
                getSupportActionBar().setTitle(getString(R.string.move_items_to_few));
            }

        }
    }

    @Override
    public void setParent(Folder newParent) {
        // The presenter has already stored newParent before calling this. In offline mode without
        // internet, only the list reload is skipped and a toast is shown instead.
        if (!networkAvailabilityManager.isInternetAvailable()
                && MainActivity.currentAccount.getOfflineModeFlag()) {
            Toast.makeText(MoveActivity.this,
                    R.string.no_internet_connection_plain_text,
                    Toast.LENGTH_SHORT).show();
        } else {
            adapter.setParent(newParent);
        }
    }

    @Override
    public void showCanMoveOnlyInRangeOfPersonalFolder() {
        Toast.makeText(this,
                R.string.error_move_only_in_personal_folder,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAnotherParentShouldBeChosen() {
        Toast.makeText(this,
                R.string.error_move_the_same_parent,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDoNotTryToMoveItemInsideItself() {
        Toast.makeText(this,
                R.string.error_move_inside_itself,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changeMoveAccessibility(boolean isEnabled) {
        // Offline without internet, the button keeps its current enabled state and a toast appears
        // instead.
        if (!networkAvailabilityManager.isInternetAvailable()
                && MainActivity.currentAccount.getOfflineModeFlag()) {
            Toast.makeText(MoveActivity.this,
                    R.string.no_internet_connection_plain_text,
                    Toast.LENGTH_SHORT).show();
        } else {
            binding.buttonMove.setEnabled(isEnabled);
        }
    }

    @Override
    public void showMovingError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Hides the list and disables Move while the move requests run, so the button is not
        // tapped again meanwhile.
        binding.swipeRefreshLayout.setVisibility(View.GONE);
        binding.buttonMove.setEnabled(false);
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
        binding.buttonMove.setEnabled(true);
        binding.progressBar.setVisibility(View.GONE);

    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate under the same key, so connectivity changes stop
        // calling into this destroyed activity.
        networkAvailabilityManager.removeListener(getClass().getSimpleName());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
