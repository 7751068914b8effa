/*
 * Generates and checks passwords against rules chosen by strength level. Each rule sets a minimum
 * length and which character classes must appear. The selected strength picks the rule, and
 * raising it lifts selectedLength to that rule's minimum. Generation takes one character from each
 * required class, fills the rest from every class and shuffles using SecureRandom. validate
 * answers yes or no, while getValidationErrorType names the first check that fails.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model

import ch.tordevia.passsecurium.refactoring.util.Gson
import ch.tordevia.passsecurium.refactoring.util.extensions.containsDigits
import ch.tordevia.passsecurium.refactoring.util.extensions.containsLowercaseLetters
import ch.tordevia.passsecurium.refactoring.util.extensions.containsSpecialCharacters
import ch.tordevia.passsecurium.refactoring.util.extensions.containsUppercaseLetters

import com.google.gson.reflect.TypeToken

import java.security.SecureRandom
import java.util.Collections

import kotlin.random.asKotlinRandom

/**
 * By default the JSON gives four rules. Level 1 needs 4 characters with lowercase. Level 2 needs 8
 * with lower and upper case. Level 3 needs 12 with lower, upper and special. Level 4 needs 16 with
 * all four classes.
 */
class PasswordValidator(
        private val values: List<Value> = Gson.gson.fromJson(DEFAULT_VALUES_JSON, object : TypeToken<List<Value>>() {}.type)
) {

    // This setter only ever raises selectedLength. For example, choosing HIGH with a length of 8
    // sets it to 12, but going back to LOW leaves it at 12.
    var selectedPasswordStrengthType: PasswordStrengthType = PasswordStrengthType.LOW
        set(value) {
            field = value
            val minCharacters = minCharacters
            if (selectedLength < minCharacters) {
                selectedLength = minCharacters
            }
        }

    var minPasswordStrengthType: PasswordStrengthType = PasswordStrengthType.LOW

    // Initialised while the strength is still LOW, which gives 4 with the default rules. The
    // setter above does not run during construction.
    var selectedLength: Int = minCharacters

    // Falls back to 4 when no rule's value matches the selected strength.
    val minCharacters: Int
        get() {
            return values.firstOrNull { it.value == selectedPasswordStrengthType.strength }?.minCharactersCount
                    ?: 4
        }

    // Generated passwords are secrets, so use a cryptographically strong source
    private val secureRandom = SecureRandom()

    fun generatePassword(): String {
        return generatePassword(selectedLength)
    }

    // The result can be longer than length. For example, STRONG forces 4 characters, so a length
    // of 2 still yields 4.
    private fun generatePassword(length: Int): String {
        val value = getValue()

        val passwordParts = ArrayList<Char>()
        if (value.digitsPresence) { //NUMBERS
            passwordParts.add(generatePart(NUMBERS))
        }
        if (value.lowercaseLettersPresence) { //LOWERCASE_LETTERS
            passwordParts.add(generatePart(LOWERCASE_LETTERS))
        }
        if (value.uppercaseLettersPresence) { //UPPERCASE_LETTERS
            passwordParts.add(generatePart(UPPERCASE_LETTERS))
        }
        if (value.specialCharsPresence) { //SPECIAL_CHARACTERS
            passwordParts.add(generatePart(SPECIAL_CHARACTERS))
        }

        // For example, HIGH with length 12 forces 3 characters and draws the other 9 from the
        // combined pool.
        val resultPasswordParts = length - passwordParts.size
        if (resultPasswordParts > 0) {
            passwordParts.addAll(
                    generatePart(
                            resultPasswordParts,
                            NUMBERS + LOWERCASE_LETTERS + UPPERCASE_LETTERS + SPECIAL_CHARACTERS
                    )
            )
        }

        // Without the shuffle, the forced characters would sit at the front in a fixed class
        // order.
        Collections.shuffle(passwordParts, secureRandom)

        return passwordParts.joinToString("")
    }

    private fun generatePart(chars: String): Char {
        // asKotlinRandom adapts SecureRandom so Kotlin's random() can draw from it.
        return chars.random(secureRandom.asKotlinRandom())
    }

    private fun generatePart(length: Int, chars: String): ArrayList<Char> {
        val randomStringBuilder = ArrayList<Char>()
        for (i in 0 until length)
            randomStringBuilder.add(chars.random(secureRandom.asKotlinRandom()))
        return randomStringBuilder
    }

    // Returns the rule whose value equals the selected strength, or a built-in fallback rule when
    // none matches.
    fun getValue(): Value {
        return values.firstOrNull { it.value == selectedPasswordStrengthType.strength }
                ?: Value(false, false, 0, false, false, 4)
    }

    // Checks only length and the required classes. Unlike getValidationErrorType, it does not
    // reject spaces.
    fun validate(password: String): Boolean {
        val value = getValue()
        return validate(
                password = password,
                minCharactersLength = value.minCharactersCount,
                lowercasePresence = value.lowercaseLettersPresence,
                uppercasePresence = value.uppercaseLettersPresence,
                digitsPresence = value.digitsPresence,
                specialCharsPresence = value.specialCharsPresence,
        )
    }

    private fun validate(
            password: String,
            minCharactersLength: Int,
            lowercasePresence: Boolean,
            uppercasePresence: Boolean,
            digitsPresence: Boolean,
            specialCharsPresence: Boolean
    ): Boolean {
        if (password.length < minCharactersLength) {
            return false
        }
        if (lowercasePresence && !password.containsLowercaseLetters()) {
            return false
        }
        if (uppercasePresence && !password.containsUppercaseLetters()) {
            return false
        }
        if (digitsPresence && !password.containsDigits()) {
            return false
        }
        if (specialCharsPresence && !password.containsSpecialCharacters()) {
            return false
        }
        return true
    }

    // For example, if minPasswordStrengthType is HIGH, this returns [HIGH, STRONG]. The local list
    // hides the values property.
    fun getStrengthArray(): Array<PasswordStrengthType> {
        val values: ArrayList<PasswordStrengthType> =
                arrayListOf(
                        PasswordStrengthType.LOW,
                        PasswordStrengthType.MEDIUM,
                        PasswordStrengthType.HIGH,
                        PasswordStrengthType.STRONG
                )
        return values.filter {
            it.strength >= minPasswordStrengthType.strength
        }.toTypedArray()
    }

    // Uses the same lookup as getValue. With no match, it checks against a 4-character minimum and
    // no required classes.
    fun getValidationErrorType(password: String): ValidationError {
        val value = values.firstOrNull { it.value == selectedPasswordStrengthType.strength }
        if (value != null) {
            return getValidationErrorType(
                    password = password,
                    minCharactersLength = value.minCharactersCount,
                    lowercasePresence = value.lowercaseLettersPresence,
                    uppercasePresence = value.uppercaseLettersPresence,
                    digitsPresence = value.digitsPresence,
                    specialCharsPresence = value.specialCharsPresence,
            )
        }
        return getValidationErrorType(
                password = password,
                minCharactersLength = 4,
                lowercasePresence = false,
                uppercasePresence = false,
                digitsPresence = false,
                specialCharsPresence = false,
        )
    }

    private fun getValidationErrorType(
            password: String,
            minCharactersLength: Int,
            lowercasePresence: Boolean,
            uppercasePresence: Boolean,
            digitsPresence: Boolean,
            specialCharsPresence: Boolean
    ): ValidationError {
        // Checks run in a fixed order and the first failure wins, so "a b" reports
        // CONTAINS_WHITESPACES rather than LENGTH. Only the plain space character is tested.
        if (password.contains(" ")) {
            return ValidationError.CONTAINS_WHITESPACES
        }
        if (password.isEmpty()) {
            return ValidationError.EMPTY
        }
        if (password.length < minCharactersLength) {
            return ValidationError.LENGTH
        }
        if (lowercasePresence && !password.containsLowercaseLetters()) {
            return ValidationError.NO_LOWERCASE
        }
        if (uppercasePresence && !password.containsUppercaseLetters()) {
            return ValidationError.NO_UPPERCASE
        }
        if (digitsPresence && !password.containsDigits()) {
            return ValidationError.NO_DIGITS
        }
        if (specialCharsPresence && !password.containsSpecialCharacters()) {
            return ValidationError.NO_SPECIAL_CHARACTERS
        }
        return ValidationError.EMPTY
    }

    // The generator's character pools hold 26 lowercase letters, 26 uppercase letters, 10 special
    // symbols and 10 digits, so the combined fill pool has 72 characters.
    private companion object {
        /**
         * This default value were extracted to SettingsRepository.kt
        **/
        @Deprecated("This default value were extracted to SettingsRepository.kt")
        const val DEFAULT_VALUES_JSON = "[{\"min_characters_count\":4.0,\"lowercase_letters_presence\":true,\"uppercase_letters_presence\":false,\"digits_presence\":false,\"specialchars_presence\":false,\"value\":1.0},{\"min_characters_count\":8.0,\"lowercase_letters_presence\":true,\"uppercase_letters_presence\":true,\"digits_presence\":false,\"specialchars_presence\":false,\"value\":2.0},{\"min_characters_count\":12.0,\"lowercase_letters_presence\":true,\"uppercase_letters_presence\":true,\"digits_presence\":false,\"specialchars_presence\":true,\"value\":3.0},{\"min_characters_count\":16.0,\"lowercase_letters_presence\":true,\"uppercase_letters_presence\":true,\"digits_presence\":true,\"specialchars_presence\":true,\"value\":4.0}]"
        @Deprecated("use DEFAULT_VALUES_JSON")
        const val LOWERCASE_LETTERS = "abcdefghijklmnopqrstuvwxyz"

        @Deprecated("use DEFAULT_VALUES_JSON")
        const val UPPERCASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"

        @Deprecated("use DEFAULT_VALUES_JSON")
        const val SPECIAL_CHARACTERS = "@#=+!£$%&?"

        @Deprecated("use DEFAULT_VALUES_JSON")
        const val NUMBERS = "0123456789"
    }
}
