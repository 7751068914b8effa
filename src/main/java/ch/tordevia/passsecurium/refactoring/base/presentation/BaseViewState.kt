/*
 * Marker type that a view state must implement to be held by either base view model.
 */
package ch.tordevia.passsecurium.refactoring.base.presentation

interface BaseViewState
