/*
 * Binds EditKeyViewModel into Dagger's map of ViewModels, keyed by its class.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.di

import androidx.lifecycle.ViewModel

import ch.tordevia.passsecurium.refactoring.base.di.FeatureScope
import ch.tordevia.passsecurium.refactoring.base.di.ViewModelKey
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.EditKeyViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class KeyModule {
    /**
     * The map entry lets a ViewModel factory that reads this multibinding create EditKeyViewModel
     * within FeatureScope.
     */
    @FeatureScope
    @Binds
    @IntoMap
    @ViewModelKey(EditKeyViewModel::class)
    abstract fun provideViewModel(viewModel: EditKeyViewModel): ViewModel
}
