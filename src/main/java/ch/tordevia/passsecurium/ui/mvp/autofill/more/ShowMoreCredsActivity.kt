/*
 * Serves as the autofill authentication screen: it lists the saved login keys in a half-expanded
 * bottom sheet and offers a search box. The presenter loads the keys and returns them through
 * showKeys, which applies a diff to the adapter. Tapping a key builds an autofill Dataset from its
 * login and password, returns it as the result and finishes. The launching intent must carry the
 * login_autofill_id and password_autofill_id extras.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.more

import android.content.Intent
import android.os.Bundle
import android.service.autofill.Dataset
import android.view.Menu
import android.view.View
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.network.entries.common.Key
import ch.tordevia.passsecurium.databinding.ActivityShowMoreCredsBinding
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity
import ch.tordevia.passsecurium.ui.mvp.autofill.more.adapter.KeyDiffUtilCallback
import ch.tordevia.passsecurium.ui.mvp.autofill.more.adapter.MoreKeysAdapter

import com.google.android.material.bottomsheet.BottomSheetBehavior

class ShowMoreCredsActivity : BaseMvpActivity<ShowMoreCredsView, ShowMoreCredsPresenter>(), ShowMoreCredsView {

    /**
     * The binding is inflated lazily on first access, which happens in setContentView.
     */
    private val binding by lazy { ActivityShowMoreCredsBinding.inflate(layoutInflater) }
    private val adapter = MoreKeysAdapter()
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        initListeners()
        // The initial empty query loads every login key.
        presenter.search()
    }

    private fun initViews() {
        skipLock = true
        initBottomSheetBehavior()
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        with(binding) {
            rvCreds.layoutManager = LinearLayoutManager(this@ShowMoreCredsActivity, RecyclerView.VERTICAL, false)
            rvCreds.adapter = adapter
        }
    }

    private fun initListeners() {
        // Both autofill ids are required; the !! throws if either extra is missing. The field
        // values come from the key's data map entries "login" and "password".
        adapter.onItemClickListener = {
            val loginFieldId = intent.getParcelableExtra<AutofillId>("login_autofill_id")!!
            val passwordFieldId = intent.getParcelableExtra<AutofillId>("password_autofill_id")!!

            val dataset = Dataset.Builder()
                .setValue(loginFieldId, AutofillValue.forText(it.getDataMap()["login"]))
                .setValue(passwordFieldId, AutofillValue.forText(it.getDataMap()["password"]))
                .build();

            Intent().also { newIntent ->
                newIntent.putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, dataset);
                // RESULT_OK with EXTRA_AUTHENTICATION_RESULT hands the dataset back to the
                // autofill framework so it can fill the two fields.
                setResult(RESULT_OK, newIntent);
            }

            finish()
        }
    }

    private fun initSearchListeners() {
        // Every text change starts a new search, with null turned into an empty query. Submit
        // returns true and does nothing more.
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                presenter.search(newText.orEmpty())
                return true
            }
        })

        // Returning true consumes the close event.
        searchView?.setOnCloseListener {
            return@setOnCloseListener true
        }
        searchView?.setOnQueryTextFocusChangeListener { _, _ ->

        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_more_creds_activity, menu)
        // The search view only exists once the menu is inflated, so its listeners are attached
        // here rather than in initListeners.
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        initSearchListeners()
        return super.onCreateOptionsMenu(menu)
    }

    private fun initBottomSheetBehavior() {
        with(BottomSheetBehavior.from(binding.clContent)) {
            // The sheet opens half expanded, and the onStateChanged callback below finishes the
            // activity when the sheet is hidden.
            state = BottomSheetBehavior.STATE_HALF_EXPANDED

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        finish()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }

    override fun showKeys(keys: List<Key>) {
        // The diff is computed against the old data before setData replaces it, then dispatched.
        // Moves are not detected, because false is passed.
        val result = DiffUtil.calculateDiff(KeyDiffUtilCallback(adapter.getData(), keys), false)
        adapter.setData(keys)
        result.dispatchUpdatesTo(adapter)
    }

    override fun createPresenter(): ShowMoreCredsPresenter = ShowMoreCredsPresenter()

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is handled as a back press.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
