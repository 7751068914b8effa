/*
 * Builds the FillResponse objects returned by the autofill service. prepareFillResponse adds one
 * dataset per stored key, which fills both the login and password fields and is shown under the
 * login field. It then adds a final dataset whose selection launches ShowMoreCredsActivity through
 * a PendingIntent carrying both field ids. prepareLockedFillResponse instead locks the whole
 * response behind MainActivity via addInteractiveView. Both attach a SaveInfo over the two fields
 * with FLAG_SAVE_ON_ALL_VIEWS_INVISIBLE, so a save can be offered once both views are gone.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.service.autofill.Dataset
import android.service.autofill.FillResponse
import android.service.autofill.SaveInfo
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import android.widget.RemoteViews
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.network.entries.common.Key
import ch.tordevia.passsecurium.refactoring.util.extensions.decodeBase64OrNull
import ch.tordevia.passsecurium.ui.mvp.autofill.more.ShowMoreCredsActivity

object FillResponseHelper {

    /**
     * The same two field ids are used for every dataset. Because the password value gets no
     * presentation, each entry appears only under the login field.
     */
    fun prepareFillResponse(context: Context, login: AutofillId, password: AutofillId, keys: List<Key>): FillResponse {

        val fillResponseBuilder = FillResponse.Builder()

        // Each iteration sets the same SaveInfo again. With an empty key list no SaveInfo is set,
        // and the response holds only the show-more dataset.
        keys.forEach { key ->
            val map = key.dataMap
            val presentation =
                RemoteViews(context.packageName, R.layout.item_list_autofill).apply {
                    // The login text comes from the key's dataMap under "login". The filled
                    // password comes from the same map under "password".
                    setTextViewText(R.id.appLoginTextView, map["login"])
                    // Falls back to the title when uri is null.
                    setTextViewText(R.id.serviceNameTextView, key.uri ?: key.title)
                    val bitmap = key.logo.decodeBase64OrNull()
                    // If the logo cannot be decoded, the layout's own image is left in place.
                    if (bitmap != null) setImageViewBitmap(R.id.appLogoImageView, bitmap)
                }

            // Add a dataset to the response
            fillResponseBuilder
                    .addDataset(
                            Dataset.Builder()
                                    .setValue(
                                            login,
                                            AutofillValue.forText(map["login"]),
                                            presentation)
                                    .setValue(
                                            password,
                                            AutofillValue.forText(map["password"]),
                                            // No presentation for fields.
                                    )
                                    .build()
                    )
                    .setSaveInfo(
                            SaveInfo.Builder(
                                    SaveInfo.SAVE_DATA_TYPE_PASSWORD or SaveInfo.SAVE_DATA_TYPE_USERNAME,
                                    arrayOf(login, password)
                            )
                                    .setFlags(SaveInfo.FLAG_SAVE_ON_ALL_VIEWS_INVISIBLE)
                                    .build()
                    )
        }

        // The show-more dataset sets no value, only this presentation and an authentication
        // sender. Choosing it therefore launches the activity instead of filling anything.
        val showMorePresentation =
                RemoteViews(context.packageName, R.layout.layout_show_more)

        // The extras carry both field ids to the launched activity.
        val showMoreIntent = Intent(context, ShowMoreCredsActivity::class.java).apply {
            putExtra("login_autofill_id", login)
            putExtra("password_autofill_id", password)
        }
        // Intent matching ignores extras, so with REQUEST_AUTHENTICATION_CODE and FLAG_CANCEL_CURRENT a new
        // sender for this activity cancels the previous one. Only the latest field ids stay live.
        val sender = PendingIntent.getActivity(
                context,
                AppAutofillService.REQUEST_AUTHENTICATION_CODE,
                showMoreIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ).intentSender


        // Add a dataset to the response
        fillResponseBuilder.addDataset(
                Dataset.Builder()
                        .setValue(
                                login,
                                null, // no value, only the presentation
                                showMorePresentation
                        )
                        .setAuthentication(sender)
                        .build()
        )

        return fillResponseBuilder.build()
    }

    /**
     * Creates a [FillResponse] that requires authentication before filling.
     */
    fun prepareLockedFillResponse(context: Context, login: AutofillId, password: AutofillId): FillResponse {
        // Passing true makes addInteractiveView target MainActivity with layout_passwords and set
        // authentication on both ids.
        return FillResponse.Builder()
            .addInteractiveView(context, login, password, true)
            .setSaveInfo(
                SaveInfo.Builder(
                    SaveInfo.SAVE_DATA_TYPE_PASSWORD or SaveInfo.SAVE_DATA_TYPE_USERNAME,
                    arrayOf(login, password))
                    .setFlags(SaveInfo.FLAG_SAVE_ON_ALL_VIEWS_INVISIBLE)
                    .build())
            .build()
    }
}
