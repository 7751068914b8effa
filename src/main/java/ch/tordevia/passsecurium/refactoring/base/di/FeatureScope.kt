package ch.tordevia.passsecurium.refactoring.base.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Feature Scopes defined here.
 */

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FeatureScope
