package ch.tordevia.passsecurium.refactoring.util.extensions

import android.widget.AutoCompleteTextView

import com.google.android.material.textfield.TextInputLayout

/**
 * Returns the TextInputLayout edit text as a Dropdown.
 */
val TextInputLayout.dropdown: AutoCompleteTextView
    get() = editText as AutoCompleteTextView
