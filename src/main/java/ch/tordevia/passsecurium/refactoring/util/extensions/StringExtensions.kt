package ch.tordevia.passsecurium.refactoring.util.extensions

import java.util.Locale

/**
 * Transforms the first char of a string to uppercase.
 */
fun String.capFirstChar(): String = take(1).uppercase(Locale.ROOT) + drop(1)


/**
 * Returns true if the string contains digits, false otherwise.
 */
fun String.containsDigits(): Boolean = any { it.isDigit() }

/**
 * Returns true if the string contains Uppercase letters, false otherwise.
 */
fun String.containsUppercaseLetters(): Boolean = any { it.isUpperCase() }

/**
 * Returns true if the string contains lowercase letters, false otherwise.
 */
fun String.containsLowercaseLetters(): Boolean = any { it.isLowerCase() }

/**
 * Returns true if the string contains special characters, false otherwise.
 */
fun String.containsSpecialCharacters(): Boolean
        = any { "`!\"?$?%^&*([)(])_-+={}}£:;@'~#|<,>.?/\\".contains(it)} // Any special character no problem with it
