package ch.tordevia.passsecurium.refactoring.util.extensions

import android.content.res.Resources

/**
 * Converts this value from dp to pixels.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Converts this value from pixels to dp.
 */
val Int.px: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()
