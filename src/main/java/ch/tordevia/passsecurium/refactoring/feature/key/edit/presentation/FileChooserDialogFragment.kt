/*
 * Shows a bottom sheet that lists every FileChooseType and reports the one the user taps to a
 * callback. getInstance stores the callback on a new fragment, and onCreateView inflates the
 * data-bound layout. onViewCreated must call initViews before configureItems: the adapter getter
 * throws until initViews has set _adapter. A tap calls the callback if one is set, then dismisses
 * the sheet.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.BottomSheetFileChooserDialogBinding
import ch.tordevia.passsecurium.refactoring.feature.key.data.local.FileChooseType
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters.FileChooserAdapter

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FileChooserDialogFragment : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun getInstance(
            onTypeChose: (type: FileChooseType) -> Unit,
        ): FileChooserDialogFragment {
            // The callback is held only in a field, not in the arguments bundle. A fragment the
            // system recreates with the no-argument constructor therefore has onTypeChose null,
            // and a tap only dismisses it.
            return FileChooserDialogFragment().also { fragment ->
                fragment.onTypeChose = onTypeChose
            }
        }

        const val TAG = "FileChooserDialogFragment.TAG"
    }

    var onTypeChose: ((type: FileChooseType) -> Unit)? = null

    private var _binding: BottomSheetFileChooserDialogBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView has assigned _binding.
     */
    val binding: BottomSheetFileChooserDialogBinding
        get() = _binding!!

    private var _adapter: FileChooserAdapter? = null
    val adapter: FileChooserAdapter
        get() = _adapter!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.bottom_sheet_file_chooser_dialog,
                container,
                false
            )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        configureItems()
    }

    private fun configureItems() {
        // The list follows the declaration order of FileChooseType. A new mutable copy is
        // submitted each time the view is created.
        adapter.submitList(FileChooseType.values().toMutableList())
    }

    private fun initViews() {
        _adapter = FileChooserAdapter {
            onTypeChose?.invoke(it)
            dismiss()
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }
}
