/*
 * Shows the autofill settings screen. A switch shows whether this app's autofill service is
 * enabled; tapping it opens the system picker, and the switch is re-read when the picker returns.
 * Handlers also export the log file, or copy the database into internal storage and share it
 * through a FileProvider URI and a chooser. initViews hides both export buttons, though their
 * listeners are still set. The presenter has no logic, so all behaviour lives in this activity.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.settings

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.Button

import androidx.core.content.FileProvider

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ActivityAutofillSettingsBinding
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

import timber.log.Timber

class AutofillSettingsActivity : BaseMvpActivity<AutofillSettingsView, AutofillSettingsPresenter>(),
        AutofillSettingsView {

    companion object {
        /**
         * Passed to startActivityForResult. onActivityResult never checks it and refreshes the
         * switch for any result.
         */
        private const val APPS_AUTOFILL_SETTINGS_REQUEST_CODE = 0
    }

    /**
     * Inflated on first access, which is setContentView in onCreate, so the views exist before
     * initViews and initListeners touch them.
     */
    val binding: ActivityAutofillSettingsBinding by lazy {
        ActivityAutofillSettingsBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in initViews; onActivityResult dereferences it with !!, so it relies on initViews
     * having run first.
     */
    private var autofillManager: AutofillManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        initViews()
        initListeners()

    }


    private fun initViews() {

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //Min OX v26 не нужна проверка

        Timber.d("OS version = ${Build.VERSION.SDK_INT} (higher than O)" +
                "\nAutofill is not null")

        //getting the instance of autofill

        autofillManager = getSystemService(AutofillManager::class.java)

        // When autofill is unsupported the switch is disabled, so its click listener cannot open
        // the picker.
        autofillManager!!.let { autofillManager ->
            if (autofillManager.isAutofillSupported) {
                Timber.d("Supported autofill")
                binding.appsSwitch.isEnabled = true
                // hasEnabledAutofillServices is true only when the selected autofill service
                // belongs to this app.
                binding.appsSwitch.isChecked = autofillManager.hasEnabledAutofillServices()

            } else {
                Timber.d("Unsupported autofill")
                binding.appsSwitch.isEnabled = false
            }
        }



        // Safe calls leave the screen unchanged if a view is absent; a view hidden with GONE keeps
        // its click listener.
        findViewById<Button>(R.id.exportLogsTextView)?.visibility = View.GONE
        findViewById<Button>(R.id.exportDbBtn)?.visibility = View.GONE

    }

    private fun initListeners() {

        binding.appsSwitch.setOnClickListener {
            val intent = Intent(ACTION_REQUEST_SET_AUTOFILL_SERVICE)
            // The package URI lets the system picker offer this app's service for selection.
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, APPS_AUTOFILL_SETTINGS_REQUEST_CODE)
        }

        binding.exportLogsTextView.setOnClickListener {
            // The file is shared without checking that it exists.
            val file = File(getExternalFilesDir(null), "logs/passsecurium.log")
            exportFile(file)
        }

        binding.exportDbBtn.setOnClickListener {
            // The plain database is exported first; the encrypted one is used only when the plain
            // file is missing, and nothing happens when neither exists.
            val dbFile = getDatabasePath("passsecurium")

            if (dbFile.exists()) {
                val toDB = createExportFile("passsecurium")
                copyFile(dbFile, toDB)
            } else {
                val encryptedDbFile = getDatabasePath("passsecurium_encrypted")

                if (encryptedDbFile.exists()) {
                    val encryptedExportFile = createExportFile("passsecurium_encrypted")
                    copyFile(encryptedDbFile, encryptedExportFile)
                }
            }


        }
    }

    /**
     * Creates or reuses a file named after type in internal storage; the copy later truncates it,
     * so an older export is overwritten.
     */
    private fun createExportFile(type: String): File {
        val exportPath = File(filesDir, type)
        if (!exportPath.exists()) {
            exportPath.createNewFile()
        }
        exportPath.setWritable(true)
        return exportPath
    }

    private fun exportFile(file: File) {

        // The authority must match a FileProvider declared for this app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, "ch.tordevia.passsecurium.abo.fileprovider", file)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // ClipData carries the URI so that the grant flags below apply to the receiving app.
        intent.clipData = ClipData.newRawUri("", uri)
        intent.type = "*/*"
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Copies the whole file with transferTo from offset 0 to the source size. The nested finally
     * closes the destination even if closing the source throws. The file is shared only after a
     * successful copy; an IOException is logged and nothing is shared.
     */
    fun copyFile(fromFile: File, toFile: File) {
        var source: FileChannel? = null
        var destination: FileChannel? = null

        try {
            try {
                source = FileInputStream(fromFile).channel
                destination = FileOutputStream(toFile).channel
                source.transferTo(0, source.size(), destination)
            } finally {
                try {
                    source?.close()
                } finally {
                    destination?.close()
                }
            }
            exportFile(toFile)
        } catch (e: IOException) {
            Timber.e(e, "Database copy failed")
        }
    }


    /**
     * Re-reads the state after the user leaves the picker, whether or not a service was changed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        autofillManager!!.let {
            binding.appsSwitch.isChecked = it.hasEnabledAutofillServices()
        }

    }

    /**
     * Finishes the screen through back handling before the default up handling runs.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun createPresenter(): AutofillSettingsPresenter {
        return AutofillSettingsPresenter()
    }
}
