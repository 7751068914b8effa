/*
 * Lists the password strength levels, each with a title resource and a numeric level from 1 to 4.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model

import ch.tordevia.passsecurium.R

enum class PasswordStrengthType(val titleRes: Int, val strength: Int) {
    LOW(R.string.templates_strength_low, 1),
    MEDIUM(R.string.templates_strength_medium, 2),
    HIGH(R.string.templates_strength_high, 3),
    STRONG(R.string.templates_strength_strong, 4);

    companion object {
        fun getItemByStrengthVal(strength: Int): PasswordStrengthType {
            // Any value outside 2 to 4, including 0 and negatives, maps to LOW.
            return when (strength) {
                2 -> MEDIUM
                3 -> HIGH
                4 -> STRONG
                else -> LOW
            }
        }
    }
}
