/*
 * Adds an extension to FillResponse.Builder that makes the whole response require authentication
 * on the login and password fields. isAuth selects both the presentation layout and the activity
 * to launch. True gives layout_passwords and MainActivity, while false gives layout_show_more and
 * ShowMoreCredsActivity. Both field ids travel as intent extras, and the builder is returned so
 * calls can be chained.
 */
@file:JvmName("FillResponseHelperKt")

package ch.tordevia.passsecurium.ui.mvp.autofill.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.service.autofill.FillResponse
import android.view.autofill.AutofillId
import android.widget.RemoteViews
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.ui.mvp.autofill.more.ShowMoreCredsActivity
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity

fun FillResponse.Builder.addInteractiveView(context: Context,
                       login: AutofillId,
                       password: AutofillId,
                       isAuth: Boolean): FillResponse.Builder {
    // Focusing either of these fields brings up the authentication presentation.
    val authIds = arrayOf(login, password)
    val presentation =
            RemoteViews(context.packageName, if (isAuth) R.layout.layout_passwords else R.layout.layout_show_more)

    val intent = Intent(
            context,
            if (isAuth) MainActivity::class.java else ShowMoreCredsActivity::class.java
    ).apply {
        putExtra("login_autofill_id", login)
        putExtra("password_autofill_id", password)
    }
    // Shares REQUEST_AUTHENTICATION_CODE with FillResponseHelper, so for the same target activity
    // FLAG_CANCEL_CURRENT cancels the earlier sender.
    val sender = PendingIntent.getActivity(
            context,
            AppAutofillService.REQUEST_AUTHENTICATION_CODE,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    ).intentSender

    // Require authentication for the whole response
    return setAuthentication(authIds, sender, presentation)
}
