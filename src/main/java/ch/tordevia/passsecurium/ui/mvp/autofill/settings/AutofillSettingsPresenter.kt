/*
 * Presenter with no logic of its own, bound to AutofillSettingsView.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.settings

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class AutofillSettingsPresenter : MvpBasePresenter<AutofillSettingsView>()
