package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.base

/**
 * A field that can reveal a secret and hides it again on request.
 */
interface HidePassword {

    fun hidePassword()
}
