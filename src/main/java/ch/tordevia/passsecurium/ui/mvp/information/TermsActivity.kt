package ch.tordevia.passsecurium.ui.mvp.information

import android.os.Bundle
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ActivityTermsBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseLockActivity

/**
 * Shows the terms text.
 */
class TermsActivity : BaseLockActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.terms)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
