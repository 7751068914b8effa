/*
 * Shows a list of strings in a RecyclerView, one data-bound row per string. A tap reports the
 * row's position and its string to the AboutScreenListener.
 */
package ch.tordevia.passsecurium.ui.mvp.information

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ListAboutItemBinding

/**
Class for fill list in about fragment
 */
class AboutScreenAdapter(private val mData: List<String>, val listener: AboutScreenListener)
    : RecyclerView.Adapter<BaseAboutViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAboutViewHolder {
        // The inflater comes from the parent's context. attachToRoot is false because RecyclerView
        // attaches the row itself.
        val infalter = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        return AboutViewHolder(DataBindingUtil.inflate(infalter as LayoutInflater,
                                        R.layout.list_about_item, parent,
                                        false)).apply {
            binding.root.setOnClickListener {
                // The position is read at click time, not bind time, so it follows later list
                // changes; taps during a layout change report NO_POSITION and are ignored.
                absoluteAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.also { currentPosition ->
                listener.onItemClick(currentPosition, mData[currentPosition])
                }
            }
        }
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates AboutViewHolder.
     */
    override fun onBindViewHolder(holder: BaseAboutViewHolder, position: Int) {
        (holder as AboutViewHolder).bindView(mData[position])

    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class AboutViewHolder ( val binding: ListAboutItemBinding) :
            BaseAboutViewHolder(binding.root) {

        fun bindView(item: String) {
            binding.setAboutItemName(item)


        }
    }

    interface AboutScreenListener {
        fun onItemClick(position: Int, item: String)
    }
}
