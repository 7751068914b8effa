/*
 * Turns a Drawable into a Bitmap. A BitmapDrawable's own bitmap is returned as is; any other
 * drawable is drawn onto a new ARGB_8888 bitmap of its intrinsic size.
 */
package ch.tordevia.passsecurium.refactoring.util.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable) {
        if (bitmap != null) {
            return bitmap
        }
    }
    val bitmap: Bitmap
    // Drawables without an intrinsic size report a non-positive width or height, so a 1x1 bitmap
    // is used instead.
    if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
    } else {
        bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    }
    val canvas = Canvas(bitmap)
    // The drawable paints only within its bounds, so they must cover the whole canvas before
    // drawing.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}
