/*
 * Holds one password rule as Gson reads or writes it: which character classes must appear, a
 * minimum length, and an integer value.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName maps a property to a snake_case JSON key, so renaming a property leaves the
 * JSON format unchanged.
 */
data class Value(
    @SerializedName("digits_presence") @Expose val digitsPresence: Boolean,
    @SerializedName("lowercase_letters_presence") @Expose val lowercaseLettersPresence: Boolean,
    @SerializedName("min_characters_count") @Expose val minCharactersCount: Int,
    @SerializedName("specialchars_presence") @Expose val specialCharsPresence: Boolean,
    @SerializedName("uppercase_letters_presence") @Expose val uppercaseLettersPresence: Boolean,
    @SerializedName("value") @Expose val value: Int,
)
