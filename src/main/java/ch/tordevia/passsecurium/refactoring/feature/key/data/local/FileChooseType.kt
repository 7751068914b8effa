/*
 * File source options, each tied to its label's string resource.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.data.local

import ch.tordevia.passsecurium.R

enum class FileChooseType(val strId: Int) {
    Camera(R.string.camera),
    Gallery(R.string.gallery),
    Files(R.string.files)
}
