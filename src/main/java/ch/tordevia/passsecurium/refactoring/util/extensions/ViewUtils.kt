package ch.tordevia.passsecurium.refactoring.util.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates the layout and returns the instance [View] associated.
 */
fun ViewGroup.inflateViewWithRoot(
    @LayoutRes resource: Int,
    attachToRoot: Boolean = false
): View =
    LayoutInflater.from(context).inflate(resource, this, attachToRoot)

/**
 * Returns the LayoutInflater from the ViewGroup.
 */
val ViewGroup.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

/**
 * Makes the view visible.
 */
fun View.show() {
    // Undoes hide() whether it left the view GONE or INVISIBLE.
    visibility = View.VISIBLE
}

/**
 * Makes the view invisible. By default, it will cause the object to consume no space but it can be change using the flag gone.
 *
 * @param gone if true cause the View to be GONE else INVISIBLE.
 */
fun View.hide(gone: Boolean = true) {
    // INVISIBLE keeps the view's layout space; GONE releases it so siblings reflow.
    visibility = if (gone) View.GONE else View.INVISIBLE
}
