/*
 * Classifies view nodes for the structure parser. Text fields and WebViews are matched by exact
 * class name, login and password fields by input type bits, and id names, hints and HTML attribute
 * values by case-insensitive substring. Every check is stateless.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.service

import android.text.InputType
import java.util.Locale

object NodeValidator {

    /**
     * Only these exact names match. Subclasses with other class names are not recognised.
     */
    private val ANDROID_TEXT_FIELD_CLASS_NAMES = arrayOf(
        "android.widget.EditText",
        "android.widget.AutoCompleteTextView",
        "androidx.appcompat.widget.AppCompatEditText",
        "android.support.v7.widget.AppCompatEditText",
        "com.google.android.material.textfield.TextInputEditText"
    )

    /**
     * Matched as substrings, so "user_email_field" counts through "email".
     */
    private val LOGIN_TEXT_FIELD_QUALIFIERS = arrayOf("login", "username", "phone", "email")

    private val PASSWORD_TEXT_FIELD_QUALIFIERS = arrayOf("password")
    private val SPECIAL_NUMBERS_REGEX = "[^a-zA-Z]".toRegex()

    private const val ANDROID_WEB_VIEW_CLASS_NAME = "android.webkit.WebView"

    fun isWebView(className: CharSequence?): Boolean {
        return className == ANDROID_WEB_VIEW_CLASS_NAME
    }

    fun isInputField(className: CharSequence?): Boolean {
        return className in ANDROID_TEXT_FIELD_CLASS_NAMES
    }

    /**
     * Example: TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD masks to the text class and the
     * password variation, giving true. A number field needs TYPE_NUMBER_VARIATION_PASSWORD
     * instead.
     */
    fun isPasswordInputType(inputType: Int): Boolean {
        val variation = inputType and InputType.TYPE_MASK_VARIATION

        return when (inputType and InputType.TYPE_MASK_CLASS) {
            // A TYPE_NULL class is treated like text, so the variation bits alone decide.
            InputType.TYPE_NULL, InputType.TYPE_CLASS_TEXT -> {
                variation in listOf(
                    (InputType.TYPE_TEXT_VARIATION_PASSWORD),
                    (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD),
                    (InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                )
            }
            InputType.TYPE_CLASS_NUMBER -> {
                variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            else -> {
                false
            }
        }
    }

    fun isPasswordQualifier(qualifier: CharSequence?): Boolean {
        // A null qualifier becomes the string "null", which contains no qualifier, so the result
        // is false. Locale.ROOT keeps the lowercasing independent of the device language.
        return PASSWORD_TEXT_FIELD_QUALIFIERS.any { qualifier.toString().lowercase(Locale.ROOT).contains(it) }
    }

    fun isLoginInputType(inputType: Int): Boolean {
        val variation = inputType and InputType.TYPE_MASK_VARIATION

        // Only the email variations of the text class count here. Phone and number inputs return
        // false.
        return when (inputType and InputType.TYPE_MASK_CLASS) {
            InputType.TYPE_NULL, InputType.TYPE_CLASS_TEXT -> {
                variation in listOf(
                    (InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
                    (InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
                )
            }
            else -> {
                false
            }
        }
    }

    fun isLoginQualifier(qualifier: CharSequence?): Boolean {
        return LOGIN_TEXT_FIELD_QUALIFIERS.any { qualifier.toString().lowercase(Locale.ROOT).contains(it) }
    }
}
