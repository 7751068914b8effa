/*
 * Sets the contract for one row of the key edit form. Each item creates and binds its own view
 * holder, checks its data and shows or hides an error, exposes its value through getData and
 * setData, and switches between read and edit mode.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation

import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder

abstract class DelegateItem<T : ViewBinding>(
    val fieldTitle: String,
    val sectionSeparator: Boolean = false,
    val isVisibleOnRead: Boolean = true,
) {

    abstract fun validateData(): Boolean

    abstract fun showError()

    abstract fun hideError()

    abstract fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T>

    /**
     * The holder arrives typed with a plain ViewBinding rather than T, so an implementation has to
     * cast it to its own binding.
     */
    abstract fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int)

    abstract fun setData(data: Any?)

    abstract fun getData(): Any?

    abstract fun onDestroy()

    abstract fun makeEditable(isEditable: Boolean)
}

/**
 * The row's value, read and written through getData and setData.
 */
var DelegateItem<*>.data: Any?
    get() = getData()
    set(value) = setData(value)
