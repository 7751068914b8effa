/*
 * Reasons an entered value can fail a validation check.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model

enum class ValidationError {
    EMPTY,
    CONTAINS_WHITESPACES,
    LENGTH,
    NO_UPPERCASE,
    NO_LOWERCASE,
    NO_DIGITS,
    NO_SPECIAL_CHARACTERS
}
