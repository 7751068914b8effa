/*
 * Creates view models from a Dagger-built map of ViewModel classes to their Providers.
 */
package ch.tordevia.passsecurium.refactoring.base.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

open class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>,
            @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Looks up the exact class first, then the first registered class that is a subtype of the
        // one requested. No match throws IllegalArgumentException, and any failure inside the
        // provider is rethrown wrapped in a RuntimeException.
        val creator = creators[modelClass] ?: creators.entries.firstOrNull {
            modelClass.isAssignableFrom(it.key)
        }?.value
        ?: throw IllegalArgumentException("unknown model class $modelClass")
        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch(e: Exception) {
            throw RuntimeException(e)
        }
    }

}
