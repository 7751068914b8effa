/*
 * Activity for creating or editing a key. The fields shown come from a template and are held by a
 * DelegationManager, which a DelegationAdapter renders in a RecyclerView. onCreate reads the
 * intent extras, registers observers and then asks EditKeyViewModel to load. Each ViewState the
 * view model emits shows a template, switches it, fills in a generated password, or shows an error
 * or closes. Files and images returned by other activities, and results from the cropper, are
 * passed to the current template's attachment or icon delegate. delegationManager stays null until
 * the first InitTemplateLoaded or TemplateChanged state arrives, and several paths dereference it
 * with !!.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation

import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.NetworkAvailabilityManager
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage
import ch.tordevia.passsecurium.core.util.DialogUtil
import ch.tordevia.passsecurium.databinding.ActivityEditKeyBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseMvvmActivity
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.DomainTemplate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.PasswordStrengthType
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.TemplateType
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.EditKeyViewModel.ViewState
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters.DelegationAdapter
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters.DelegationManager
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters.DropdownAdapter
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.AttachmentDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.IconDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.events.GeneratePasswordEvent
import ch.tordevia.passsecurium.refactoring.util.extensions.hide
import ch.tordevia.passsecurium.refactoring.util.extensions.observe
import ch.tordevia.passsecurium.refactoring.util.extensions.show
import ch.tordevia.passsecurium.ui.application.PSApplication
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.google.android.material.button.MaterialButton
import com.google.common.io.ByteStreams
import com.google.gson.Gson

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class EditKeyActivity : BaseMvvmActivity<EditKeyViewModel>() {

	/**
	 * @see ActivityEditKeyBinding
	 */
	private var _binding: ActivityEditKeyBinding? = null
	/**
	 * Non-null view of _binding. It throws NullPointerException if read before onCreate assigns it
	 * through setContentView.
	 */
	private val binding: ActivityEditKeyBinding
		get() = _binding!!

	/**
	 * Replaced each time a template is shown or changed. It owns the field delegates whose data is
	 * validated and saved.
	 */
	private var delegationManager: DelegationManager? = null
	/**
	 * A new adapter is built in every updateAdapter call so that it always wraps the current
	 * delegationManager.
	 */
	private var delegationAdapter: DelegationAdapter? = null
	/**
	 * The most recent icon data URI passed to showIcon.
	 */
	private var logoDataUri: String? = null

	/**
	 * True when the key_id extra is non-empty. Here it only changes the label of the create
	 * button.
	 */
	private var isEdit = false

	private var networkAvailabilityManager: NetworkAvailabilityManager? = null
	/**
	 * Starts at LOW and is replaced in onCreate by the value from the intent.
	 */
	private var passwordStrengthType = PasswordStrengthType.LOW

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		_binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_key)
		networkAvailabilityManager = NetworkAvailabilityManager.getInstance(this)

		val intent = intent!!
		val key = intent.getStringExtra("key_id")
		// A missing or empty key_id means the screen creates a new key.
		isEdit = !key.isNullOrEmpty()

		// A missing strength_type extra defaults to 1, which getItemByStrengthVal maps to a
		// strength type.
		passwordStrengthType =
			PasswordStrengthType.getItemByStrengthVal(intent.getIntExtra("strength_type", 1))
		viewModel.setInitialStrengthType(passwordStrengthType)

		// Order matters: the state observer and EventBus are registered before initViewModel
		// starts loading, so no emitted state is missed.
		initViews()
		initListeners()
		initViewModel()
	}

	private fun initViews() {
		setSupportActionBar(binding.toolbar)
		binding.delegatesRv.isNestedScrollingEnabled = false
		binding.delegatesRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
		// delegationAdapter is still null at this point. The list gets a real adapter only when
		// updateAdapter runs.
		binding.delegatesRv.adapter = delegationAdapter
		binding.templatesListTil.isEnabled = true
		if (isEdit) {
			binding.createBtn.text = getString(R.string.update_key)
		}
	}

	private fun initListeners() {
		observe(viewModel.viewState, ::onStateChange)
		EventBus.getDefault().register(this)

		// The listener is keyed by the class simple name, and onDestroy removes it with the same
		// key. The callback is marshalled onto the UI thread before it finishes the activity.
		networkAvailabilityManager?.addListener(this::class.java.simpleName) {
			runOnUiThread {
				close()
			}
		}

		Timber.d("Listeners are set")
		// Passes the values entered so far together with the new position. The !! throws if a
		// template is picked before any template state has set delegationManager.
		binding.templatesAtv.setOnItemClickListener { _, _, position, _ ->
			viewModel.changeTemplatePosition(position, delegationManager!!.unsafeData)
		}

		binding.createBtn.setOnClickListener {
			saveKey()
		}
	}

	private fun initViewModel() {
		val parentFolderId = intent?.getStringExtra("parent_folder_id")
		val keyId = intent?.getStringExtra("key_id")

		// A null or blank key_id starts a new key in the given parent folder. Otherwise the
		// existing key is loaded for editing.
		if (keyId.isNullOrBlank()) {
			Timber.d("Create key")
			viewModel.initWithParentToCreate(parentFolderId)
		} else {
			Timber.d("Edit key")
			viewModel.initWithKeyToEdit(keyId, parentFolderId)
		}
	}

	/**
	 * Dispatches on the ViewState type. A null state matches no branch and is ignored.
	 */
	fun onStateChange(state: ViewState?) {
		when {
			state is ViewState.Error -> {
				var message = state.msg.orEmpty()
				// Server errors are recognised by substring. Login, bank and server templates get
				// the first localized extension message; card, ID and license templates get the
				// second; any other template keeps the raw text.
				if (message.contains("File extension not allowed")) {
					message = ""
					message = when (state.selectedTemplate) {
						TemplateType.LOGIN, TemplateType.BANK_ACCOUNT, TemplateType.SERVER_ACCESS ->
							getString(R.string.accepted_file_ext_error)
						TemplateType.CREDIT_CARD, TemplateType.CUSTOMER_CARD, TemplateType.ID_CARD, TemplateType.LICENSE ->
							getString(R.string.accepted_file_ext_error_second)
						else -> state.msg.orEmpty()
					}
					handleError(getString(R.string.file_extension_is_not_allowed), message, state.isAlert, state.finishAfterShowed)
				} else if (state.msg.orEmpty().contains("Maximum file size exceeded")) {
					handleError(
						state.title, "${getString(R.string.max_size_error)}", state.isAlert,
						state.finishAfterShowed
					)
				} else {
					handleError(state.title, state.msg, state.isAlert, state.finishAfterShowed)
				}
			}
			state == ViewState.Finished -> close()
			state == ViewState.Loaded -> {
				// Swaps the progress bar for the content once loading ends.
				findViewById<ProgressBar>(R.id.loadingPb)!!.hide()
				findViewById<ConstraintLayout>(R.id.contentCl)!!.show()
			}
			state == ViewState.Loading -> {
				findViewById<ProgressBar>(R.id.loadingPb)!!.show()
				findViewById<ConstraintLayout>(R.id.contentCl)!!.hide()
			}
			state is ViewState.PasswordGenerated -> {
				// Writes the generated password into the last delegate titled "password". Nothing
				// happens if there is no manager or no such field.
				delegationManager?.delegates
					?.lastOrNull { it.fieldTitle == "password" }?.data = state.password
			}
			state is ViewState.ShowAboLimitError -> showForbiddenInAboFreeVersionError()
			state is ViewState.InitTemplateLoaded -> {
				// First template load: this builds the delegation manager and dropdown, then
				// reveals the content.
				showTemplates(state.template, state.templateTypes)
				binding.loadingPb.hide()
				binding.contentCl.show()
			}
			state is ViewState.TemplateChanged -> {
				// The new manager must exist before updateAdapter runs, because updateAdapter
				// wraps delegationManager!!.
				delegationManager = DelegationManager(this, state.templateType)
				(binding.templatesListTil.editText as AutoCompleteTextView)
					.apply {
						binding.templatesListTil.startIconDrawable =
							ContextCompat.getDrawable(this@EditKeyActivity, state.templateType.iconRes)
						setText(getString(state.templateType.titleRes), false)
					}
				updateAdapter(state.delegateItems)
			}
			state is ViewState.ErrorRes -> {
				// Resource IDs are resolved to strings. A missing title becomes "" rather than
				// null, so handleError takes the titled-dialog branch; a missing message falls
				// back to the generic error text.
				handleError(
					state.title?.let { getString(it) } ?: "",
					state.msg?.let { getString(it) } ?: getString(R.string.message_unexpected_error_util),
					state.isAlert,
					state.finishAfterShowed
				)
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			onBackPressed()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	/**
	 * Any message containing "Expired" shows a dialog that closes the activity when dismissed.
	 * Otherwise an optional alert is shown, then an information dialog. With a title, finishAfter
	 * closes the activity right after the dialog is shown; without a title, closing waits for the
	 * dialog callback. In every case the spinner is hidden and the content shown at the end.
	 */
	private fun handleError(title: String?, message: String?, isAlert: Boolean, finishAfter: Boolean) {
		Timber.d("edit_key_activity_error_message: $message")
		if (message?.contains("Expired") == true) {
			Timber.d("edit_key_activity_error_message: if")
			if (message == "Unknown error") {
				showErrorAndClose(getString(R.string.message_unexpected_error_util))
			} else {
				showErrorAndClose(message)
			}
		} else {
			Timber.d("edit_key_activity_error_message: else")
			if (isAlert) {
				DialogUtil.showAlert(this, message)
			}

			if (title != null) {
				DialogUtil.showInformationDialog(
					this,
					title,
					message,
					getString(R.string.ok),
					null,
					this
				)
				if (finishAfter)
					close()
			} else {
				DialogUtil.showInformationDialog(
					this,
					message
				) {
					if (finishAfter)
						close()
				}
			}
		}
		findViewById<ProgressBar>(R.id.loadingPb)!!.hide()
		findViewById<ConstraintLayout>(R.id.contentCl)!!.show()
	}

	private fun showTemplates(template: DomainTemplate, templateTypes: List<TemplateType>?) {
		Timber.d("Template: %s", Gson().toJson(template))
		// Creates the delegation manager for the template type before updateAdapter needs it.
		delegationManager = DelegationManager(this, template.type)
		(binding.templatesListTil.editText as AutoCompleteTextView?)?.let {
			it.setAdapter(DropdownAdapter(this, templateTypes.orEmpty()))
			it.setText(getString(template.type.titleRes), false)
			binding.templatesListTil.startIconDrawable = ContextCompat.getDrawable(this, template.type.iconRes)
			updateAdapter(template.delegates)
		}
	}

	private fun updateAdapter(delegates: List<DelegateItem<ViewBinding>>) {
		// Detaching the adapter and layout manager and clearing the pool keeps rows built for the
		// previous template's delegate types from being recycled into the new list.
		binding.delegatesRv.apply {
			recycledViewPool.clear()
			adapter = null
			layoutManager = null
		}
		// Throws if delegationManager is still null.
		delegationAdapter = DelegationAdapter(delegationManager!!)
		binding.delegatesRv.adapter = delegationAdapter
		binding.delegatesRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
		delegationAdapter!!.setDelegates(delegates)
	}

	@Deprecated("not used")
	private fun showPasswordGenerating() {
		val rotate = RotateAnimation(
			360f,
			0f,
			RotateAnimation.RELATIVE_TO_SELF, 0.5f,
			RotateAnimation.RELATIVE_TO_SELF,
			0.5f
		)
		rotate.interpolator = LinearInterpolator()
		rotate.repeatCount = Animation.INFINITE
		rotate.duration = 700
	}

	@Deprecated("not used")
	private fun hidePasswordGenerating() {
	}

	private fun showForbiddenInAboFreeVersionError() {
		// Both dialog callbacks simply finish the activity.
		DialogUtil.showForbiddenInAboFreeVersionAlert(this, {
			finish()
		}) { finish() }
	}

	private fun showErrorAndClose(message: String) {
		DialogUtil.showInformationDialog(this, message) { close() }
	}

	/**
	 * Shared exit used by the network listener, the Finished state and the error dialogs.
	 */
	fun close() {
		finish()
	}

	private fun showIcon(dataUri: String) {
		logoDataUri = dataUri
		// Drops the data URI header up to the first comma; for example,
		// "data:image/jpeg;base64,QUJD" leaves "QUJD". With no comma, indexOf gives -1 and the
		// whole string is decoded.
		val encodedImage = dataUri.substring(dataUri.indexOf(",") + 1)
		val imageBytes = Base64.decode(encodedImage, 0)
		val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
		// The cast throws if the current template has no IconDelegate.
		val iconDelegate = delegationManager?.delegates?.lastOrNull { delegate -> delegate is IconDelegate } as IconDelegate
		iconDelegate.onImageChange(bitmap, dataUri)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		Timber.d("!!!ek_onActivityResult")
		// Set for every result, before resultCode is checked.
		BaseMvpActivity.firstStart = true
		if (resultCode == RESULT_OK) {
			when (requestCode) {
				// attachment picked from storage
				DelegationManager.ATTACHMENT_REQUEST_CODE -> {
					val fileUri = data?.data

					Timber.d("Selected file $fileUri")

					val contentResolver = contentResolver
					// Reads the display name and size of the picked document. The !! throws if the
					// result carried no URI.
					val cursor: Cursor? = contentResolver.query(fileUri!!, null, null, null, null)
					cursor?.use {
						val nameIndex: Int = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
						val sizeIndex: Int = it.getColumnIndex(OpenableColumns.SIZE)

						Timber.d("Name index: $nameIndex; sizeIndex: $sizeIndex")

						it.moveToFirst()
						val displayName = it.getString(nameIndex)
						val fileSize = it.getLong(sizeIndex)

						Timber.d("File name: $displayName; File size: $fileSize")

						// File(...).name drops any directory part of the provider's name. The
						// canonical-parent check then rejects names that would still resolve
						// outside filesDir, and return@use skips both the copy and the delegate
						// update.
						val fileName = File(displayName).name
						val file = File(filesDir, fileName)
						if (file.canonicalFile.parentFile != filesDir.canonicalFile) {
							Timber.d("Invalid file name: $displayName")
							return@use
						}
						// If a file with that name already exists, createNewFile leaves it in
						// place, and the stream below then overwrites its contents.
						file.createNewFile()

						contentResolver.openInputStream(fileUri)!!.use { inputStream: InputStream ->
							FileOutputStream(file).use { outputStream ->
								ByteStreams.copy(inputStream, outputStream)
								outputStream.flush()
							}
						}

						// The cast throws if the template has no AttachmentDelegate.
						val attachmentDelegate = delegationManager?.delegates
							?.lastOrNull { delegate -> delegate is AttachmentDelegate } as AttachmentDelegate
						attachmentDelegate.onFileChange(fileName, file)
					}
				}
				// picture request
				DelegationManager.PICTURE_REQUEST_CODE -> {
					val uri: Uri? = data!!.data
					if (uri != null) {
						Timber.d("!!!ek_PICTURE_REQUEST_CODE")
						try {
							val cropperOptions = CropImageOptions().apply {
								imageSourceIncludeGallery = false
								imageSourceIncludeCamera = true
							}
							val options = CropImageContractOptions(uri, cropperOptions)

							// Posting to the main looper defers the cropper launch until
							// onActivityResult has returned.
							Handler(Looper.getMainLooper()).post {
								cropImage.launch(options)
							}
						} catch (e: Exception) {
							Timber.d("Cropping_error: $e")
						}
					}
				}
				// attachment taken with the camera
				DelegationManager.ATTACHMENT_CAMERA_REQUEST_CODE -> {
					Timber.d("!!!ek_ATTACHMENT_CAMERA_REQUEST_CODE")
					// The camera result is read from the path held in
					// AttachmentDelegate.imageFilePath, and the returned intent is ignored.
					val capturedPhotoFile = File(AttachmentDelegate.imageFilePath)

					val attachmentDelegate = delegationManager?.delegates
						?.lastOrNull { delegate -> delegate is AttachmentDelegate } as AttachmentDelegate
					attachmentDelegate.onFileChange(capturedPhotoFile.name, capturedPhotoFile)
				}
				// Same crop flow as the picture request, under this activity's own request code.
				SELECT_PICTURE -> {
					val uri: Uri? = data!!.data
					if (uri != null) {
						Timber.d("!!!ek_SELECT_PICTURE")
						try {
							val cropperOptions = CropImageOptions().apply {
								imageSourceIncludeGallery = false
								imageSourceIncludeCamera = true
							}
							val options = CropImageContractOptions(uri, cropperOptions)

							Handler(Looper.getMainLooper()).post {
								cropImage.launch(options)
							}
						} catch (e: Exception) {
							Timber.d("Cropping_error: $e")
						}
					}
				}
			}
		}
	}

	private fun saveKey() {
		val account = MainActivity.currentAccount

		val accountPackage = account.accountPackage
		// Enterprise accounts may only save while a VPN is available. The check uses a fresh
		// NetworkAvailabilityManager, and when it fails a notice is shown and nothing is saved.
		if (accountPackage == AccountPackage.ENTERPRISE) {
			val networkAvailabilityManager = NetworkAvailabilityManager(PSApplication.get())
			val isVpnAvailable = networkAvailabilityManager.isVPNAvailable()
			if (!isVpnAvailable) {
				DialogUtil.showInformationDialog(this, getString(R.string.vpn_notification_content)) {}
				return
			}
		}
		// A null manager counts as invalid, so nothing is saved before a template has loaded.
		val isValid = delegationManager?.validateDelegates() == true

		if (isValid) {
			Timber.d("Valid data, ready for encryption")
			// Edit versus create is inferred from the button label, which initViews sets to
			// update_key when isEdit is true.
			viewModel.saveKey(
				delegationManager!!.data,
				account,
				findViewById<MaterialButton>(R.id.createBtn)!!.text == getString(R.string.update_key)
			)
		}
	}

	/**
	 * Recursively sets the enabled flag on every descendant of vg, not only its direct children.
	 */
	private fun disableEnableControls(enable: Boolean, vg: ViewGroup) {
		for (i in 0 until vg.childCount) {
			val child = vg.getChildAt(i)
			child.isEnabled = enable
			if (child is ViewGroup) {
				disableEnableControls(enable, child)
			}
		}
	}

	override fun onStop() {
		super.onStop()
		// Pairs with the register call in initListeners.
		EventBus.getDefault().unregister(this)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Same key as the one used in addListener.
		networkAvailabilityManager?.removeListener(this::class.java.simpleName)
		delegationManager?.onDestroy()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onMessageEvent(event: GeneratePasswordEvent) {
		viewModel.generatePassword()
	}

	/**
	 * Registered as a property initializer, during construction, because the Activity Result API
	 * requires registration before the activity is STARTED.
	 */
	private val cropImage = registerForActivityResult(CropImageContract())
	{ result: CropImageView.CropResult ->
		if (result.isSuccessful) {
			Timber.d("CropImageContract result.isSuccessful")
			try {
				Timber.d("start_result: %s", result)

				// decodeFile returns null for an unreadable file, and the icon is then left
				// unchanged.
				val bitmap = BitmapFactory.decodeFile(result.getUriFilePath(applicationContext, true))
				Timber.d("bitmap: %s", bitmap)
				if (bitmap != null) {
					val width = bitmap.width
					val height = bitmap.height

					// centered square crop
					val croppedBitmap = if (width >= height) {
						Bitmap.createBitmap(bitmap, width / 2 - height / 2, 0, height, height)
					} else {
						Bitmap.createBitmap(bitmap, 0, height / 2 - width / 2, width, width)
					}
					Timber.d("croppedBitmap")
					val iconBitmap = Bitmap.createScaledBitmap(croppedBitmap, ICON_SIZE, ICON_SIZE, false)
					Timber.d("iconBitmap")

					val outputStream = ByteArrayOutputStream()
					// JPEG at quality 100, encoded with NO_WRAP so the Base64 has no line breaks.
					// showIcon strips the data URI prefix again before decoding.
					iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
					Timber.d("outputStream")

					val logoUri = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
					Timber.d("logoUri: %s", logoUri)
					showIcon("data:image/jpeg;base64," + logoUri)
				}
			} catch (e: Exception) {
				// A failed crop or encode is only logged, and the current icon stays.
				Timber.d("!!!ek_Exception: %s", e)
				e.printStackTrace()
			}
		}
	}

	companion object {
		private const val BUNDLE_SAVE_BUTTON_TITLE = "bundle_save_button_title"
		private const val SELECT_PICTURE = 200
		/**
		 * 5242880 = 5 × 1024 × 1024 bytes.
		 */
		private const val MAXIMUM_ATTACHMENT_SIZE_BYTES = 5242880 // 5 MB
		/**
		 * Side length in pixels of the square icon produced from a cropped image.
		 */
		private const val ICON_SIZE: Int = 400
	}

}
