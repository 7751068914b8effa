package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.events

/**
 * Posted on the event bus when a password of the given length is to be generated.
 */
class GeneratePasswordEvent(val length: Int)
