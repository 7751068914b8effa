/*
 * Removes several String keys from a HashMap in one call; keys that are not present are skipped.
 */
package ch.tordevia.passsecurium.refactoring.util.extensions

import java.util.HashMap

fun HashMap<*, *>.removeKeys(vararg keys: String) {
    for (key in keys) {
        this.remove(key)
    }
}
