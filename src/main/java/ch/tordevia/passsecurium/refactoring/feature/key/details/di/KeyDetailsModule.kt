/*
 * Adds KeyDetailsViewModel to Dagger's multibound ViewModel map under its own class key. The
 * binding is scoped to FeatureScope.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.details.di

import androidx.lifecycle.ViewModel

import ch.tordevia.passsecurium.refactoring.base.di.FeatureScope
import ch.tordevia.passsecurium.refactoring.base.di.ViewModelKey
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.KeyDetailsViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
interface KeyDetailsModule {

    @FeatureScope
    @Binds
    @IntoMap
    @ViewModelKey(KeyDetailsViewModel::class)
    fun provideViewModel(viewModel: KeyDetailsViewModel): ViewModel

}
