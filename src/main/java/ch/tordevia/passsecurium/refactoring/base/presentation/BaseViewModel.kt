/*
 * Base for plain view models, holding a MutableLiveData view state that starts at the given
 * initial state.
 */
package ch.tordevia.passsecurium.refactoring.base.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel<T: BaseViewState>(initialState: T) : ViewModel() {
    val viewState = MutableLiveData(initialState)
}
