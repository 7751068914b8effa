package ch.tordevia.passsecurium.refactoring.util.extensions

import android.content.Context
import android.content.pm.PackageManager

/**
 * Searches on the app manifest the metadata with that key and returns the string associated.
 */
fun Context.getStringMetadata(key: String): String? =
    packageManager.getApplicationInfo(
        packageName,
        PackageManager.GET_META_DATA
    ).metaData.getString(key)

/**
 * Searches on the app manifest the metadata with that key and returns the int associated.
 */
fun Context.getIntMetadata(key: String): Int =
    packageManager.getApplicationInfo(
        packageName,
        PackageManager.GET_META_DATA
    ).metaData.getInt(key)
