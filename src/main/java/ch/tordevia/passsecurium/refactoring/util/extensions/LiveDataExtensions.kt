/*
 * Lets a LifecycleOwner observe LiveData with a plain lambda, passing itself as the observing
 * lifecycle.
 */
package ch.tordevia.passsecurium.refactoring.util.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LifecycleOwner.observe(liveData: LiveData<T>, body: (T) -> Unit) =
    liveData.observe(this, Observer(body))
