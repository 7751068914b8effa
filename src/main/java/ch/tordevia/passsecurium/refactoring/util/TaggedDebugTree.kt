/*
 * Rewrites every Timber tag as "Timber:<prefix>:<tag>" before the normal debug tree logs it.
 */
package ch.tordevia.passsecurium.refactoring.util

import timber.log.Timber

class TaggedDebugTree(private val tagPrefix: String) : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val newTag = "Timber:$tagPrefix:$tag"
        super.log(priority, newTag, message, t)
    }
}
