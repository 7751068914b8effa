/*
 * Shows a bottom sheet of actions for one item: editing, moving, deleting, and copying fields of a
 * Key. getInstance sets the item, the flags and the listener on fields. onViewCreated then
 * registers a network listener and runs initViews followed by initListeners. initViews chooses
 * which actions are visible from the item type, the sharing state, the account package, the
 * parent's access and the passed flags. Each action forwards to OnMenuItemClickListener and
 * dismisses the sheet. Going offline while the sheet is shown dismisses it, and onDestroy removes
 * the network listener under the same class-name key.
 */
package ch.tordevia.passsecurium.ui.mvp.listOfKeys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.NetworkAvailabilityManager
import ch.tordevia.passsecurium.core.network.entries.common.AccessType
import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage
import ch.tordevia.passsecurium.core.network.entries.common.Folder
import ch.tordevia.passsecurium.core.network.entries.common.Item
import ch.tordevia.passsecurium.core.network.entries.common.Key
import ch.tordevia.passsecurium.databinding.BottomSheetItemMenuBinding
import ch.tordevia.passsecurium.refactoring.util.Gson
import ch.tordevia.passsecurium.refactoring.util.extensions.show

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

class MenuItemBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private var item: Item? = null
    private var internetAvailable = false
    private var canBeMoved = false
    private var isUpdated = false
    private var listener: OnMenuItemClickListener? = null
    private var _binding: BottomSheetItemMenuBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    val binding: BottomSheetItemMenuBinding
        get() = _binding!!
    private var copyMap: Map<String, String>? = null
    private var networkAvailabilityManager: NetworkAvailabilityManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The item, flags and listener exist only in fields set by getInstance, not in an
        // arguments Bundle, so the instance is kept across configuration changes to hold on to
        // them.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(
            inflater, R.layout.bottom_sheet_item_menu, container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If getInstance yields null, no listener is added and the removal in onDestroy is
        // skipped. The class simple name is the key, and onDestroy removes the listener by that
        // same key.
        networkAvailabilityManager = NetworkAvailabilityManager.getInstance(requireContext())?.apply {
            addListener(MenuItemBottomSheetDialogFragment::class.java.simpleName) { isOnline -> if (!isOnline) dismiss() }
        }
        // initViews can dismiss and return early for a non-key item, but initListeners still runs
        // afterwards.
        initViews()
        initListeners()
    }

    private fun initViews() {
        // Edit, move and delete require a non-null listener because they use listener!!.
        binding.actionEdit.setOnClickListener { listener!!.onEdit(item); dismiss() }
        binding.actionMove.setOnClickListener { listener!!.onMove(item); dismiss() }
        binding.actionDelete.setOnClickListener { listener!!.onDelete(item); dismiss() }

        val activeAccount: Account = Account.lastTimeActiveAccount()
        // For keys, a shared key hides edit and delete. ABO_FREE and ABO_STANDARD show them
        // whatever the parent's access is. Other packages hide them when the parent's access is
        // READ. For example, an unshared key whose parent is READ under any other package loses
        // edit, delete and the divider.
        if (item is Key) {
            if ((item as Key).isShared) {
                binding.actionEdit.visibility = View.GONE
                binding.actionDelete.visibility = View.GONE
                binding.divider.visibility = View.GONE
            } else if (activeAccount.accountPackage == AccountPackage.ABO_FREE
                || activeAccount.accountPackage == AccountPackage.ABO_STANDARD
            ) {
                binding.actionEdit.visibility = View.VISIBLE
                binding.actionDelete.visibility = View.VISIBLE
            } else {
                if (item!!.parent.access == AccessType.READ) {
                    binding.actionEdit.visibility = View.GONE
                    binding.actionDelete.visibility = View.GONE
                    binding.divider.visibility = View.GONE
                } else {
                    binding.actionEdit.visibility = View.VISIBLE
                    binding.actionDelete.visibility = View.VISIBLE
                }
            }
            // Keys never offer move, whatever canBeMoved says.
            binding.actionMove.visibility = View.GONE

            // A copy button appears only for a field present in the parsed data. Card number,
            // account number, card PIN and serial number also need a non-empty value, while the
            // other fields show even when empty. For example, {"login":"","card_pin":""} shows
            // copy login but not copy card PIN.
            copyMap = getDataForCopy((item as Key).data).also { data ->
                data?.keys?.let { keys ->
                    keys.forEach { key ->
                        when (key) {
                            "card_number" -> if (data["card_number"]?.isEmpty() == false) binding.actionCopyCard.show()
                            "email" -> binding.actionCopyEmail.show()
                            "login" -> binding.actionCopyLogin.show()
                            "account_number" -> if (data["account_number"]?.isEmpty() == false) binding.actionCopyAccountNumber.show()
                            "hostname_ip" -> binding.actionCopyHostIp.show()
                            "doc_number" -> binding.actionCopyNumber.show()
                            "password" -> binding.actionCopyPassword.show()
                            "client_number" -> binding.actionCopyClientNumber.show()
                            "card_pin" -> if (data["card_pin"]?.isEmpty() == false) binding.actionCopyCardPin.show()
                            "serial_number" -> if (data["serial_number"]?.isEmpty() == false) binding.actionCopySerialNumber.show()
                        }
                    }
                }
            }
        } else {
            // For non-key items, being offline or not fully fetched shows a toast and dismisses
            // the sheet. The early return also skips the final visibility block and the expand
            // setup.
            if (!internetAvailable) {
                Toast.makeText(
                    context,
                    getString(R.string.message_impossible_to_change_folder_offline),
                    Toast.LENGTH_SHORT
                ).show()
                dismiss()
                return
            }
            if (!isUpdated) {
                Toast.makeText(
                    context,
                    getString(R.string.message_no_fully_fetched_folder),
                    Toast.LENGTH_SHORT
                ).show()
                dismiss()
                return
            }
            // Non-key items never offer the login or password copy actions.
            binding.actionCopyLogin.visibility = View.GONE
            binding.actionCopyPassword.visibility = View.GONE
            binding.divider.visibility = View.GONE

            if (canBeMoved) {
                binding.actionMove.visibility = View.VISIBLE
            } else {
                binding.actionMove.visibility = View.GONE
            }

            // The let block lets the smart cast to Folder work on the mutable field. A web folder
            // under ABO_FREE cannot be edited.
            item.let { i -> if (i is Folder) {
                if (i.isWebFolder && activeAccount.accountPackage == AccountPackage.ABO_FREE) {
                    binding.actionEdit.visibility = View.GONE
                }
            } }
        }

        // This applies to keys as well. It overrides the branch above, so an unshared ABO_FREE key
        // with internetAvailable false still loses edit and delete.
        if (!internetAvailable || !isUpdated) {
            binding.actionEdit.visibility = View.GONE
            binding.actionDelete.visibility = View.GONE
            binding.actionMove.visibility = View.GONE
        }
        // Sets a show listener, so it must be in place before the dialog is shown.
        stateExpandedWorkaround()
    }

    private fun initListeners() {
        // Copy actions cast the item to Key and are made visible only in the Key branch. The field
        // name passed here must match the key strings checked in initViews.
        binding.actionCopyLogin.setOnClickListener { listener?.onCopy(item as Key, "login"); dismiss() }
        binding.actionCopyPassword.setOnClickListener { listener?.onCopy(item as Key, "password"); dismiss() }
        binding.actionCopyCard.setOnClickListener { listener?.onCopy(item as Key, "card_number"); dismiss() }
        binding.actionCopyAccountNumber.setOnClickListener { listener?.onCopy(item as Key, "account_number"); dismiss() }
        binding.actionCopyClientNumber.setOnClickListener { listener?.onCopy(item as Key, "client_number"); dismiss() }
        binding.actionCopyEmail.setOnClickListener { listener?.onCopy(item as Key, "email"); dismiss() }
        binding.actionCopyNumber.setOnClickListener { listener?.onCopy(item as Key, "doc_number"); dismiss() }
        binding.actionCopyHostIp.setOnClickListener { listener?.onCopy(item as Key, "hostname_ip"); dismiss() }
        binding.actionCopyCardPin.setOnClickListener { listener?.onCopy(item as Key, "card_pin"); dismiss() }
        binding.actionCopySerialNumber.setOnClickListener { listener?.onCopy(item as Key, "serial_number"); dismiss()}
    }

    /**
     * Forces the bottom sheet to be displayed in expanded mode
     * All views still visible
     */
    private fun stateExpandedWorkaround() {
        // Replaces any earlier show listener on the dialog. It finds the sheet container by the
        // Material design_bottom_sheet id and expands it, so the content is not cut off at the
        // peek height.
        dialog?.setOnShowListener { dialog ->
            (dialog as BottomSheetDialog?)?.findViewById<View>(R.id.design_bottom_sheet)?.let {
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * The key's data is parsed as a flat JSON object of field names to string values. A null
     * result, also for empty or unreadable data, leaves every copy action hidden.
     */
    private fun getDataForCopy(data: String?): Map<String, String>? {
        return try {
            Gson.gson.fromJson(
                data,
                object : TypeToken<Map<String?, String?>?>() {}.type
            )
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * onEdit, onMove and onDelete receive the item as given to getInstance, possibly null. onCopy
     * receives the Key and the JSON field name to copy.
     */
    interface OnMenuItemClickListener {
        fun onEdit(item: Item?)
        fun onCopy(key: Key, dataKey: String)
        fun onMove(item: Item?)
        fun onDelete(item: Item?)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the instance is retained, onDestroy runs only when the fragment is finally
        // removed. onViewCreated adds the listener again under the same key each time the view is
        // rebuilt.
        networkAvailabilityManager?.removeListener(MenuItemBottomSheetDialogFragment::class.java.simpleName)
    }

    companion object {
        const val TAG = "MenuItemBottomSheetDialogFragment.TAG"

        @JvmStatic
        fun getInstance(
            item: Item?,
            canBeMoved: Boolean,
            internetAvailable: Boolean,
            isUpdated: Boolean,
            listener: OnMenuItemClickListener?
        ): MenuItemBottomSheetDialogFragment {
            // State goes into fields rather than arguments, so only the retained instance carries
            // it. Note that canBeMoved comes before internetAvailable in the parameter list.
            val fragment = MenuItemBottomSheetDialogFragment()
            fragment.item = item
            fragment.internetAvailable = internetAvailable
            fragment.canBeMoved = canBeMoved
            fragment.isUpdated = isUpdated
            fragment.listener = listener
            return fragment
        }
    }
}
