/*
 * Gives the presenter a way to hand the filtered login keys to the screen.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.more

import ch.tordevia.passsecurium.core.network.entries.common.Key

import com.hannesdorfmann.mosby3.mvp.MvpView

interface ShowMoreCredsView : MvpView {
    fun showKeys(keys: List<Key>)
}
