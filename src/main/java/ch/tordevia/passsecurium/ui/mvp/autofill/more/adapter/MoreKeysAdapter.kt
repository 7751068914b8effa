/*
 * Shows Key entries as rows with a logo, a login name and a masked password, and passes the tapped
 * Key to a lambda the caller sets. The adapter keeps its own copy of the list. setData replaces
 * that copy, and getData returns the internal list itself.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.more.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ch.tordevia.passsecurium.core.network.entries.common.Key
import ch.tordevia.passsecurium.databinding.ItemMoreKeysBinding
import ch.tordevia.passsecurium.refactoring.util.extensions.decodeBase64OrNull

class MoreKeysAdapter : RecyclerView.Adapter<MoreKeysAdapter.KeyViewHolder>() {
    private val items = ArrayList<Key>()

    internal var onItemClickListener: (Key) -> Unit = {}

    inner class KeyViewHolder(val binding: ItemMoreKeysBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while a row is being removed or is not yet
                // laid out, so a tap then does nothing instead of indexing items out of range.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener(items[position])
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyViewHolder {
        return KeyViewHolder(
                ItemMoreKeysBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: KeyViewHolder, position: Int) {
        val binding = holder.binding

        // A missing logo, or one that does not decode, clears the image so a recycled row does not
        // keep the previous Key's picture.
        items[position].logo.decodeBase64OrNull()?.let {
            binding.ivKey.setImageBitmap(it)
        } ?: binding.ivKey.setImageDrawable(null)

        binding.tvLogin.text = items[position].dataMap["login"]
        // Only the password's length is shown. For example, a 6-character password becomes
        // "******", and a missing password gives an empty string.
        binding.tvHiddenPwd.text = "*".repeat(items[position].dataMap["password"]?.length ?: 0)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Clears the list before adding, so the adapter holds exactly the given keys in their given
     * order.
     */
    fun setData(items: List<Key>) {
        this.items.clear()
        this.items.addAll(items)
    }

    fun getData(): List<Key> {
        return items
    }
}
