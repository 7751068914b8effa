package ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events

/**
 * Posted on the event bus when a field's value is to be copied to the clipboard.
 */
class CopyValueEvent(val value: String)
