package ch.tordevia.passsecurium.refactoring.util.extensions

import android.text.InputFilter
import android.widget.EditText

/**
 * Removes surrogate characters (such as emojis) from any text entered.
 */
fun EditText.filterEmoji() {
    // Replaces all existing filters, such as maxLength; each surrogate half is dropped, so every
    // emoji pair goes.
    this.filters = arrayOf(
        InputFilter { source, _, _, _, _, _ ->
            return@InputFilter source.filter { Character.getType(it) != Character.SURROGATE.toInt() }
        }
    )
}
