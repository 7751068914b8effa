/*
 * Shows the policy layout's content under a toolbar titled from a string resource, with an up
 * arrow. Pressing up finishes the activity rather than opening a parent screen, and the presenter
 * is a plain base presenter that does no work.
 */
package ch.tordevia.passsecurium.ui.mvp.information

import android.os.Bundle
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ActivityPolicyBinding
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Shows the policy text.
 */
class PolicyActivity : BaseMvpActivity<MvpView, MvpBasePresenter<MvpView>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.policy)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing returns to whichever screen started this one; returning true marks the up
        // navigation as handled.
        finish()
        return true
    }

    override fun createPresenter() = MvpBasePresenter<MvpView>()
}
