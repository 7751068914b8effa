/*
 * Shows one stored key read-only. The key and parent ids from the launching intent go to
 * KeyDetailsViewModel.getKey, and its view-state stream drives onStateChanged, which switches
 * between loading, error dialogs, the rendered template and attachment handling. Field delegates
 * from each loaded template are rendered through a new DelegationManager and DelegationAdapter.
 * Copy and download requests arrive as EventBus events on the main thread, and a download ends in
 * a ShowFile state that opens the file or registers it with DownloadManager. Connectivity changes
 * can close the screen, and onDestroy undoes the registrations made in initListeners.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.details.presentation

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.webkit.MimeTypeMap

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.NetworkAvailabilityManager
import ch.tordevia.passsecurium.core.network.entries.common.AccessType
import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage
import ch.tordevia.passsecurium.core.util.ClipboardUtil
import ch.tordevia.passsecurium.core.util.DialogUtil
import ch.tordevia.passsecurium.databinding.ActivityDetailedKeyBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseMvvmActivity
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.DownloadAttachmentEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.DomainTemplate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.EditKeyActivity
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters.DelegationAdapter
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters.DelegationManager
import ch.tordevia.passsecurium.refactoring.util.extensions.hide
import ch.tordevia.passsecurium.refactoring.util.extensions.observe
import ch.tordevia.passsecurium.refactoring.util.extensions.show
import ch.tordevia.passsecurium.ui.application.PSApplication

import com.google.android.material.snackbar.Snackbar

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class DetailedKeyActivity : BaseMvvmActivity<KeyDetailsViewModel>() {

    private var _binding: ActivityDetailedKeyBinding? = null
    /**
     * Non-null accessor for the binding assigned in onCreate; reading it before that assignment
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Both come from required intent extras in onCreate; keyId is reused for every attachment
     * download.
     */
    private lateinit var keyId: String
    private lateinit var parentId: String

    private var activity: Activity? = null

    private var delegationManager: DelegationManager? = null
    private var delegationAdapter: DelegationAdapter? = null

    private var networkAvailabilityManager: NetworkAvailabilityManager? = null

    /**
     * Attachment files handed to an external viewer; they are deleted in onDestroy and also marked
     * for deletion on JVM exit.
     */
    private val openedTempFiles = mutableListOf<File>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_detailed_key)

        // Shared instance; the listener added in initListeners is keyed by this class's simple
        // name and removed under the same key in onDestroy.
        networkAvailabilityManager = NetworkAvailabilityManager.getInstance(this)
        activity = this
        // Views and listeners are set up before the extras are read, so the state observer is
        // already attached when getKey is called below.
        initViews()
        initListeners()

        // The !! makes a launch without the "keyId" or "parentId" extras throw before any loading
        // starts.
        keyId = intent.getStringExtra("keyId")!!
        parentId = intent.getStringExtra("parentId")!!


        viewModel.getKey(keyId, parentId)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, for example after returning from an attachment viewer; before the
        // first template is shown the manager is null and nothing happens.
        delegationManager?.hidePassword()
    }

    private fun initViews() {
        binding.apply {
            setSupportActionBar(this.toolbar)
            delegatesRv.isNestedScrollingEnabled = false
            delegatesRv.layoutManager = LinearLayoutManager(this@DetailedKeyActivity, LinearLayoutManager.VERTICAL, false)
        }

    }

    private fun initListeners() {
        observe(viewModel.viewState, ::onStateChanged)

        EventBus.getDefault().register(this)

        networkAvailabilityManager?.addListener(
            this::class.java.simpleName
        ) { isInternetAvailable ->

            runOnUiThread {
                val offlineModeEnabledByUser = Account.lastTimeActiveAccount().offlineModeFlag

                // The screen stays open only when the user enabled offline mode and there is no
                // connection; every other reported change, including the internet becoming
                // available, closes it.
                if (offlineModeEnabledByUser && !isInternetAvailable) {
                    // The flag lives on the shared manager, so the offline dialog appears once and
                    // later reports stay silent while the flag remains true.
                    if (!networkAvailabilityManager!!.offlineModeMessageShowed) {
                        networkAvailabilityManager!!.offlineModeMessageShowed = true
                        DialogUtil.showInformationDialog(
                            this,
                            "",
                            getString(R.string.message_offline_mode_enabled),
                            getString(R.string.ok), null,
                            this
                        )
                    }
                } else {
                    finish()
                }
            }
        }

        binding.editBtn.setOnClickListener {
            // Connectivity is checked at click time. When offline, the null title sends
            // handleError to its untitled dialog, and because finishAfter is false the screen
            // stays open.
            if (!NetworkAvailabilityManager(PSApplication.get()).isInternetAvailable()) {
                handleError(
                    null,
                    getString(R.string.no_internet_connection_plain_text), false, false
                )
                return@setOnClickListener
            }

            val intent = Intent(this, EditKeyActivity::class.java)
            intent.putExtra("key_id", keyId)
            intent.putExtra("parent_folder_id", parentId)
            // The editor expects different extra names than this screen. Until the key and its
            // parent are loaded, it gets the defaults: personal folder true and strength type 1.
            intent.putExtra("is_personal_folder", viewModel.key?.parent?.isPersonal ?: true)
            intent.putExtra("strength_type", viewModel.key?.parent?.levelSecurity?.value ?: 1)
            startActivity(intent)
            // Closing here means backing out of the editor does not return to this details screen.
            finish()
        }

    }

    internal fun onStateChanged(state: KeyDetailsViewModel.ViewState) {
        Timber.d("dka_file_onStateChanged")

        when (state) {
            is KeyDetailsViewModel.ViewState.Error -> state.apply {
                // Without a title resource the title is "", which is non-null. So handleError
                // takes the titled-dialog branch unless closing is requested.
                val alertTitle = if (title != null) getString(title) else ""
                handleError(alertTitle, getString(msg), false, finishAfterShowed)
            }
            is KeyDetailsViewModel.ViewState.KeyLoaded -> {
                binding.apply {
                    toolbar.title = state.keyName
                    showTemplate(state.template)

                    val launchKey = viewModel.key
                    val currentAccount = Account.lastTimeActiveAccount()

                    // At most one branch runs, and when neither matches, the button keeps its
                    // current visibility. Example: a non-shared key whose parent grants READ
                    // access keeps the button on an ABO_FREE account but hides it on any other
                    // package.
                    when {
                        launchKey?.isShared == true -> editBtn.hide()

                        currentAccount.accountPackage != AccountPackage.ABO_FREE
                                && currentAccount.accountPackage != AccountPackage.ABO_STANDARD
                                && launchKey?.parent?.access == AccessType.READ -> editBtn.hide()
                    }
                    loadingPb.hide()
                    contentCl.show()
                }
            }
            KeyDetailsViewModel.ViewState.Initial -> Unit
            KeyDetailsViewModel.ViewState.Loading -> {
                binding.loadingPb.show()
                binding.contentCl.hide()
            }
            is KeyDetailsViewModel.ViewState.ShowFile -> {
                val file = state.file

                // On MIUI the downloaded file is not opened. It is registered with DownloadManager
                // as a completed download, and the last argument requests a notification.
                when (isMiUi()) {
                    true -> {
                        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        downloadManager.addCompletedDownload(
                            file.name,
                            file.name,  // description
                            true,  // isMediaScannerScannable
                            "*/*",  // mimeType
                            file.absolutePath,  // path to the file
                            file.length(),  // file length
                            true
                        ) // show a notification for downloading process

                        Snackbar.make(binding.root, "File downloaded successfully.", Snackbar.LENGTH_SHORT)
                            .show()
                    }
                    false -> openFile(file)
                }


            }
        }


    }

    /**
     * Shares the file through the FileProvider authority below with a read grant and asks another
     * app to view it. The MIME type comes from the provider, not from getMimeType. Any exception,
     * such as no app handling ACTION_VIEW, shows a generic error dialog, and the file is then not
     * added for deletion.
     */
    private fun openFile(file: File?) {
        if (file != null) {
            try {
                Timber.d("dka_file_openFile")
                val uriForFile = FileProvider.getUriForFile(
                    this@DetailedKeyActivity,
                    "ch.tordevia.passsecurium.abo.fileprovider",
                    file
                )
                val mime = contentResolver.getType(uriForFile)

                val viewIntent = Intent()
                Timber.d("dka_file_openFile_mime: $mime")
                viewIntent.action = Intent.ACTION_VIEW
                viewIntent.setDataAndType(uriForFile, mime)
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                startActivity(viewIntent)
                Timber.d("dka_file_openFile_temp_file_opened")

                // The file is deleted only in onDestroy, since the viewer may still read it
                // through the granted URI after startActivity returns.
                file.deleteOnExit()
                openedTempFiles.add(file)

            } catch (e: Exception) {
                Timber.d("!!!dka_file_openFile_error" + e.message)
                handleError(null, getString(R.string.message_unexpected_error_util), false, false)
            }
        }
    }

    private fun getMimeType(url: String): String? {
        var mimeType: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            val mime = MimeTypeMap.getSingleton()
            mimeType = mime.getMimeTypeFromExtension(extension)
        }
        return mimeType
    }

    /**
     * Non-empty output of the property lookup counts as MIUI. A null from an empty or failed
     * lookup is treated as empty.
     */
    private fun isMiUi(): Boolean {
        return !TextUtils.isEmpty(getSystemProperty())
    }

    private fun getSystemProperty(): String? {
        var input: BufferedReader? = null
        try {
            // Runs getprop in a separate process and reads only the first output line. An
            // IOException makes the method return null.
            val process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name")
            input = BufferedReader(InputStreamReader(process.inputStream), 1024)
            val version = input.readLine()
            input.close()
            return version
        } catch (ex: IOException) {
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    fun getMimeType(file: File): String? {
        val extension: String = file.extension
        val mimeTypeMap = MimeTypeMap.getSingleton()
        return mimeTypeMap.getMimeTypeFromExtension(extension)
    }

    private fun showTemplate(template: DomainTemplate) {
        Timber.d("Template: %s", template.type)
        // A new manager is created for each loaded template; updateAdapter below relies on it
        // already being set.
        delegationManager = DelegationManager(this, template.type)
        binding.apply {
            templatesListTil.startIconDrawable = ContextCompat.getDrawable(this@DetailedKeyActivity, template.type.iconRes)
            templatesAtv.setText(getString(template.type.titleRes))
        }
        updateAdapter(template.delegates)
    }

    private fun updateAdapter(delegates: List<DelegateItem<ViewBinding>>) {
        binding.delegatesRv.apply {
            // The pool is cleared and the old adapter and layout manager are detached, so no view
            // holder built for a previous template is rebound by the new adapter.
            recycledViewPool.clear()
            adapter = null
            layoutManager = null

            delegationAdapter = DelegationAdapter(delegationManager!!)
            adapter = delegationAdapter
            layoutManager = LinearLayoutManager(this@DetailedKeyActivity, LinearLayoutManager.VERTICAL, false)
            delegationAdapter!!.setDelegates(delegates)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun onDownloadEvent(event: DownloadAttachmentEvent) {
        Timber.d("getKeyAttachment_onDownloadEvent")
        // On MIUI the file is written into the app's external files directory under the
        // attachment's own name, so ShowFile can register it as a download. On other systems a
        // temporary file is created instead.
        if (isMiUi())
        {

            val baseDir = getExternalFilesDir(null)
            // Only the last path segment of the name is kept, so "a/b/report.pdf" becomes
            // "report.pdf". The check then requires the resolved parent to be the base directory,
            // and otherwise nothing is downloaded. When baseDir is null, the check is skipped.
            val file = File(baseDir, File(event.fileName).name)
            if (baseDir != null && file.canonicalFile.parentFile != baseDir.canonicalFile) {
                Timber.d("!!!dka_file_invalid_name: " + event.fileName)
                return
            }
            // When a file with this name already exists, createNewFile leaves it in place instead
            // of failing.
            file.createNewFile()

            Timber.d("!!!dka_file_created_event.fileType(property): " + event.fileType)

            viewModel.downloadFile(keyId, event.fileType, file)
        }
        else
        {
            // The suffix is the text after the last dot, so "report.pdf" gives ".pdf". A name
            // without a dot, such as "notes", gives ".notes".
            val file: File = File.createTempFile("attach", "." + File(event.fileName).name.substringAfterLast("."))
            Timber.d("!!!dka_file_created: " + file.path)

            viewModel.downloadFile(keyId, event.fileType, file)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCopyEvent(event: CopyValueEvent) {
        ClipboardUtil.addTextToClipboard(event.value)

        Snackbar.make(binding.root, getString(R.string.detailed_key_successfully_copied), Snackbar.LENGTH_SHORT).show()
    }


    /**
     * Any message containing "Expired" ends in a dialog that closes the screen. Otherwise an
     * optional alert is shown, followed by either the titled dialog or an untitled one whose
     * callback finishes only when finishAfter is true. In every case the spinner is hidden and the
     * content is shown.
     */
    private fun handleError(title: String?, message: String?, isAlert: Boolean, finishAfter: Boolean) {
        Timber.d("detailed_key_activity_error_message: $message")

        if(message != null && message.contains("Expired") == true)
        {

            Timber.d("detailed_key_activity_error_message: if")

            if (message == "Unknown error") {
                showErrorAndClose(getString(R.string.message_unexpected_error_util))
            } else {
                showErrorAndClose(message!!)
            }
        }
        else
        {

            Timber.d("detailed_key_activity_error_message: else")
            if (isAlert) {
                DialogUtil.showAlert(this, message)
            }

            // The titled dialog is used only when the screen stays open. When closing is
            // requested, finish() waits for the dialog callback.
            if (title != null && !finishAfter) {
                DialogUtil.showInformationDialog(this, title, message, getString(R.string.ok), null, this)
            } else {
                DialogUtil.showInformationDialog(this, message) {
                    if (finishAfter) {
                        finish()
                    }
                }
            }
        }

        binding.loadingPb.hide()
        binding.contentCl.show()
    }

    private fun showErrorAndClose(message: String) {
        DialogUtil.showInformationDialog(this, message) { finish() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        networkAvailabilityManager?.removeListener(this::class.java.simpleName)
        EventBus.getDefault().unregister(this)

        delegationManager?.onDestroy()
        // Only files opened in a viewer are listed here; MIUI downloads in the external files
        // directory stay in place.
        openedTempFiles.forEach { it.delete() }
        openedTempFiles.clear()
    }


}
