/*
 * Shows the app's About list and opens the screen behind each row. onCreate fills a RecyclerView
 * with five labels, and AboutScreenAdapter reports taps through onItemClick. onItemClick picks a
 * target by row position: it starts an activity or shows the certificate fragment in
 * aboutContainer through onItemNavigate. The presenter is a bare MvpBasePresenter because the
 * screen holds no logic of its own.
 */
package ch.tordevia.passsecurium.ui.mvp.information

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ch.tordevia.passsecurium.BuildConfig
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ActivityAboutInformationBinding
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The drawer's About: version, terms, policy, information and the server certificate.
 */
class AboutScreenActivity : BaseMvpActivity<MvpView, MvpBasePresenter<MvpView>>(), AboutScreenAdapter.AboutScreenListener, AboutItemNavigator {

    private lateinit var binding: ActivityAboutInformationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.about)
        // onItemClick's positions refer to this row order: 0 version, 1 terms, 2 policy, 3
        // information, 4 certificate.
        binding.aboutRecyclerView.adapter = AboutScreenAdapter(listOf(
            getString(R.string.version) + " " + BuildConfig.VERSION_NAME,
            getString(R.string.terms),
            getString(R.string.policy),
            getString(R.string.information_screenTitle),
            getString(R.string.ssl_certificate)), this)
    }

    override fun onItemClick(position: Int, item: String) {
        // Position 0, the version row, has no branch, so tapping it does nothing.
        when (position) {
            1 -> startActivity(Intent(this, TermsActivity::class.java))
            2 -> startActivity(Intent(this, PolicyActivity::class.java))
            3 -> startActivity(Intent(this, InformationActivity::class.java))
            4 -> onItemNavigate(SslCertificateFragment())
        }
    }

    override fun onItemNavigate(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.aboutContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * onBackPressed first pops a fragment that is still on the back stack, so up from the
     * certificate returns to the list.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun createPresenter() = MvpBasePresenter<MvpView>()
}
