/*
 * Shows a toolbar and a list of label/value cards: the app's version and the URL of the last
 * active account's server. onCreate builds the card list once as pairs of label and value. An
 * inline adapter inflates one card layout per row and binds the pair's first value as the card
 * text and its second as the card value. The up arrow finishes the activity, and the presenter is
 * a plain base presenter with no logic of its own.
 */
package ch.tordevia.passsecurium.ui.mvp.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ch.tordevia.passsecurium.BuildConfig
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.databinding.ActivityAboutInformationBinding
import ch.tordevia.passsecurium.databinding.ListAboutCardBinding
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The app's version and the server of the active account, one card each.
 */
class InformationActivity : BaseMvpActivity<MvpView, MvpBasePresenter<MvpView>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAboutInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.information_screenTitle)
        // The version reads e.g. "2.4.1 (241)" from VERSION_NAME and VERSION_CODE; with no active
        // account, or one without a URL, the server card shows "-".
        val cards = listOf(
            getString(R.string.version) to "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})",
            getString(R.string.server) to (Account.lastTimeActiveAccount()?.url ?: "-"))
        binding.aboutRecyclerView.adapter = object : RecyclerView.Adapter<BaseAboutViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAboutViewHolder {
                val card = ListAboutCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return object : BaseAboutViewHolder(card.root) {}
            }

            override fun onBindViewHolder(holder: BaseAboutViewHolder, position: Int) {
                // The binding is looked up from the item view rather than kept in the holder; the
                // non-null assertion relies on onCreateViewHolder having inflated every row
                // through ListAboutCardBinding.
                val card = DataBindingUtil.getBinding<ListAboutCardBinding>(holder.itemView)!!
                card.aboutCardText = cards[position].first
                card.aboutCardValue = cards[position].second
                // Applies the new values now rather than on the next frame, so a recycled row is
                // measured with its own text.
                card.executePendingBindings()
            }

            // The list is fixed at two cards.
            override fun getItemCount() = cards.size
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun createPresenter() = MvpBasePresenter<MvpView>()
}
