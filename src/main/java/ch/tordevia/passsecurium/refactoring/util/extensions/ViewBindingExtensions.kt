package ch.tordevia.passsecurium.refactoring.util.extensions

import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding

/**
 * Returns the string associated with the resource given.
 */
fun ViewBinding.getString(@StringRes stringRes: Int): String =
    root.context.getString(stringRes)

/**
 * Returns the string associated with the resource given.
 */
fun ViewBinding.getString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
    root.context.getString(stringRes, *formatArgs)
