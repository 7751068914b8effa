/*
 * Callback contract for showing a Fragment chosen from the about screen.
 */
package ch.tordevia.passsecurium.ui.mvp.information

import androidx.fragment.app.Fragment

interface AboutItemNavigator {

    fun onItemNavigate(fragment: Fragment)
}
