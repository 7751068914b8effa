/*
 * Marker view contract for the autofill settings screen; it declares no methods.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.settings

import com.hannesdorfmann.mosby3.mvp.MvpView

interface AutofillSettingsView : MvpView
