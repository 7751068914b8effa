package ch.tordevia.passsecurium.refactoring.util

import com.google.gson.GsonBuilder

/**
 * The app's shared Gson for key data, templates and settings stored as JSON text.
 */
object Gson {
    val gson: com.google.gson.Gson = GsonBuilder().create()

    fun toJson(src: Any?): String = gson.toJson(src)
}
