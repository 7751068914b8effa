/*
 * Registers the two feature activities with dagger-android so each gets a generated subcomponent
 * for injection; the listed module supplies that activity's bindings, and @FeatureScope ties
 * scoped objects to one subcomponent instance.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules

import ch.tordevia.passsecurium.refactoring.base.di.FeatureScope
import ch.tordevia.passsecurium.refactoring.feature.key.details.di.KeyDetailsModule
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.DetailedKeyActivity
import ch.tordevia.passsecurium.refactoring.feature.key.edit.di.KeyModule
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.EditKeyActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityInjectorModule {

    @FeatureScope
    @ContributesAndroidInjector(modules = [KeyDetailsModule::class])
    abstract fun detailsKeyActivityInjector(): DetailedKeyActivity

    @FeatureScope
    @ContributesAndroidInjector(modules = [KeyModule::class])
    abstract fun keyActivityInjector(): EditKeyActivity

}
