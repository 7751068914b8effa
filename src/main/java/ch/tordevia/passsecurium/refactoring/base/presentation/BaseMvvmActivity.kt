package ch.tordevia.passsecurium.refactoring.base.presentation

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson

import dagger.android.AndroidInjection

import java.lang.reflect.ParameterizedType

import javax.inject.Inject

/**
 * Base of the injected screens: the activity's subcomponent fills viewModelFactory and gson, and
 * viewModel is the T that the factory makes, T being the type argument of the subclass.
 */
abstract class BaseMvvmActivity<T : ViewModel> : BaseLockActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var gson: Gson

    protected lateinit var viewModel: T

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(viewModelClass())
    }

    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): Class<T> =
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
}
