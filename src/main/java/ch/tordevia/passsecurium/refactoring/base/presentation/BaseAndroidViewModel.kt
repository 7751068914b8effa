/*
 * Base for view models that need the Application, exposing a MutableLiveData view state seeded
 * with the constructor's initial state.
 */
package ch.tordevia.passsecurium.refactoring.base.presentation

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.activeandroid.app.Application

abstract class BaseAndroidViewModel<T : BaseViewState>(application: Application, initialState: T) :
    AndroidViewModel(application) {

    val viewState = MutableLiveData(initialState)
}
