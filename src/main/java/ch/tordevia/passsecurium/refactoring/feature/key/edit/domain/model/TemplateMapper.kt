/*
 * Turns a template received from the server into a DomainTemplate that the edit screen can render.
 * The title is resolved to a TemplateType, and the field-name list is rewritten for some types:
 * license and ID card dates are merged, and email fields get a fixed order. A fixed set of names
 * is then dropped, and each remaining name becomes a form delegate that carries its label resource
 * and input options. The rewritten list is written back into the passed TemplateResponse, so the
 * caller's object changes. An unknown title or field name throws IllegalArgumentException.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model

import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.network.ApiFactory
import ch.tordevia.passsecurium.core.network.entries.templates.TemplateResponse
import ch.tordevia.passsecurium.core.util.StringUtil
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.AttachmentDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.CardDetailsDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.DropdownDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.EmailDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.IconDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.IssueExpirationDateDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.MailServerDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.MultilineTextDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.NumberDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.OtpDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.PasswordCheckDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.PasswordDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.ProtocolDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.TextDelegate

import timber.log.Timber

object TemplateMapper {
    fun toDomainTemplate(template: TemplateResponse): DomainTemplate {
        val type = toDomainType(template.title)
        // For these two types, the separate issue and expiration dates are shown as one combined
        // field, so the list is rewritten before delegates are built.
        if (type in listOf(TemplateType.LICENSE, TemplateType.ID_CARD))
            template.fields = getConvertedDateFields(template.fields)
        // Each step below removes a name and then inserts it, so a name missing from the server
        // list is still added, and a duplicate loses only its first copy.
        if (type == TemplateType.EMAIL) {
            // put "title" on the top of the fields
            val fields = template.fields.toMutableList().apply {
                // Example: ["uri","login","title"] becomes ["title","uri","login"].
                remove("title")
                add(0, "title")
            }
            // "uri" is placed as second line/field
            fields.apply {
                // Index 1 is counted after "title" is fixed at 0, so "uri" always directly follows
                // the title.
                remove("uri")
                add(1, "uri")
            }
            // place 'login', 'password' and 'password_check' at fixed positions
            fields.apply {
                // All three names are removed before any is inserted, so indexes 4, 5 and 6 are
                // counted on the list without them. Whatever fields come next in server order fill
                // slots 2 and 3. add(4, ...) throws IndexOutOfBoundsException if fewer than four
                // names remain at that point.
                remove("login")
                add(4, "login")
                remove("password")
                remove("password_check")
                add(5, "password")
                add(6, "password_check")
            }
            // These three are appended in this order, so "description" ends up as the last field.
            fields.apply {
                remove("otp")
                add("otp")
            }
            fields.apply {
                remove("logo")
                add("logo")
            }
            fields.apply {
                remove("description")
                add("description")
            }
            // Writes the reordered list back into the response object, not into a copy.
            template.fields = fields
        }
        // Product types pass through unchanged; only the fields are reshaped.
        val productTypes = template.productTypes
        // The excluded names have no branch in toDelegateItem, so dropping them here keeps that
        // method from throwing. Any other unmapped name still throws.
        val delegates = template.fields
            .filterNot {
                it == "sealing" || it == "cvv" || it == "port" || it == "email_type" ||
                        it == "incoming_mail_port" || it == "outgoing_mail_port" || it == "card_pin"
            }.map { toDelegateItem(it, type) }

        // The delegate list keeps the same order as the rewritten field list.
        return DomainTemplate(type, productTypes, delegates)
    }

    /**
     * The string given to each delegate is its field key. It matches the input name except for
     * "email", which gets the key "email_with_type". The label, input mask and validation flags
     * are chosen per field, and for "logo" and "name" they also depend on the template type.
     */
    private fun toDelegateItem(name: String, type: TemplateType): DelegateItem<ViewBinding> {
        return when (name) {
            "outgoing_mail_server" -> MailServerDelegate(
                "outgoing_mail_server",
                R.string.mail_server
            )
            "description" -> MultilineTextDelegate(
                "description",
                R.string.templates_description
            )
            "outgoing_mail_security_type" -> {
                // Both mail security dropdowns share one item list and preselect "NONE".
                DropdownDelegate(
                    "outgoing_mail_security_type",
                    R.string.outgoing_mail_security,
                    "NONE",
                    StringUtil.mail_security_types.toTypedArray(),
                )
            }
            "holder" -> TextDelegate(
                "holder",
                R.string.templates_holder_name,
                capCharacters = true,
                onlyLetters = true,
                validate = false
            )

            "incoming_mail_security_type" -> {
                DropdownDelegate(
                    "incoming_mail_security_type",
                    R.string.templates_incoming_mail_security,
                    "NONE",
                    StringUtil.mail_security_types.toTypedArray(),
                )
            }
            "protocol" -> ProtocolDelegate(
                "protocol",
                validate = false
            )
            "id_card_type" -> {
                // Item labels are read from string resources through ApiFactory.context each time
                // a template is mapped, so they follow that context's current language. The
                // preselected value "driver_license" is a fixed key, not one of these labels.
                DropdownDelegate(
                    "id_card_type",
                    R.string.templates_id_card_type,
                    "driver_license",
                    arrayOf(
                        ApiFactory.context.getString(R.string.id_card_types_drivers),
                        ApiFactory.context.getString(R.string.id_card_types_passport),
                        ApiFactory.context.getString(R.string.id_card_types_other)
                    )
                )
            }
            "password_check" -> {
                // Each password-related delegate gets its own new PasswordValidator instance.
                PasswordCheckDelegate(
                    "password_check",
                    8,
                    PasswordValidator()
                )
            }
            "key" -> MultilineTextDelegate(
                "key",
                R.string.temapltes_key
            )
            "otp" -> OtpDelegate(
                "otp",
                R.string.templates_otp,
                validate = true
            )
            "uri" -> TextDelegate(
                "uri",
                R.string.templates_url
            )
            "file" -> AttachmentDelegate(
                "file",
                R.string.tempaltes_upload_file
            )
            "iban" -> TextDelegate(
                "iban",
                R.string.tempaltes_iban,
                capCharacters = true,
                maskPattern = "[AA][_____________________________]",
                validate = false
            )
            "logo" -> IconDelegate(
                "logo",
                R.string.tempaltes_icon,
                R.string.tempaltes_change_icon,
                type.bigIconRes
            )
            "name" -> TextDelegate(
                "name",
                R.string.templates_name,
                validate = type != TemplateType.CUSTOMER_CARD,
                onlyLetters = true
            )
            "email" -> EmailDelegate("email_with_type")
            "login" -> TextDelegate(
                "login",
                R.string.templates_login,
                validate = true
            )
            "photo" -> AttachmentDelegate(
                "photo",
                R.string.templates_attach_photo
            )
            "title" -> TextDelegate(
                "title",
                R.string.template_title,
                validate = true
            )
            "serial_number" -> TextDelegate(
                "serial_number",
                R.string.tempalates_serial_number,
                validate = true
            )
            "place_issue" -> TextDelegate(
                "place_issue",
                R.string.temapltes_place_issue,
                validate = false
            )
            "client_number" -> TextDelegate(
                "client_number",
                R.string.templates_client_number
            )
            "card_number" -> NumberDelegate(
                "card_number",
                R.string.templates_card_number,
                minDigits = 13,
                isCard = true
            )
            "incoming_mail_server" -> MailServerDelegate(
                "incoming_mail_server",
                R.string.mail_server
            )
            "issue_expiration_date" -> IssueExpirationDateDelegate(
                "issue_expiration_date"
            )
            "account_number" -> TextDelegate(
                "account_number",
                R.string.templates_account_number,
                validate = false
            )
            "country" -> {
                // Starts with an empty selection, so no country is preselected.
                DropdownDelegate(
                    "country",
                    R.string.templates_country,
                    selectedItem = "",
                    items = StringUtil.countryList.toTypedArray()
                )
            }
            "doc_number" -> TextDelegate(
                "doc_number",
                R.string.templates_document_number,
                validate = true
            )
            "password" -> PasswordDelegate(
                "password",
                R.string.templates_password,
                passwordValidator = PasswordValidator()
            )
            "qr_barcode" -> AttachmentDelegate(
                "qr_barcode",
                R.string.templates_attach_qr_barcode_photo
            )
            "card_expiration_date" -> CardDetailsDelegate(
                "card_expiration_date"
            )
            "certificate" -> AttachmentDelegate(
                "certificate",
                R.string.templates_attach_certificate
            )
            "bic_swift" -> TextDelegate(
                "bic_swift",
                R.string.templates_bic_swift,
                validate = false
            )
            "hostname_ip" -> TextDelegate(
                "hostname_ip",
                R.string.templates_hostname_ip,
                validate = true
            )
            else -> throw IllegalArgumentException("Unknown template field: $name")
        }
    }

    /**
     * Inverse of TemplateType.id. Unlike TemplateType.getType, which falls back to LOGIN, an
     * unknown title here is a hard failure.
     */
    private fun toDomainType(name: String): TemplateType {
        return when (name) {
            "login_template" -> TemplateType.LOGIN
            "aws_access_template" -> TemplateType.AWS_ACCESS
            "credit_card_template" -> TemplateType.CREDIT_CARD
            "bank_account_template" -> TemplateType.BANK_ACCOUNT
            "customer_card_template" -> TemplateType.CUSTOMER_CARD
            "id_card_template" -> TemplateType.ID_CARD
            "license_template" -> TemplateType.LICENSE
            "server_access_template" -> TemplateType.SERVER_ACCESS
            "email_template" -> TemplateType.EMAIL
            else -> {
                // The exception is logged through Timber before it is thrown, so the failure shows
                // up in logs even if the caller catches it.
                val e = IllegalArgumentException("Unknown argument value `$name`")
                Timber.e(e)
                throw e
            }
        }
    }

    /**
     * Replaces "issue_date" with "issue_expiration_date" at the same position and drops
     * "expiration_date". Example: ["title","issue_date","expiration_date","photo"] loses
     * "expiration_date", finds "issue_date" at index 1, and yields
     * ["title","issue_expiration_date","photo"]. The index is taken after "expiration_date" is
     * removed, so it stays correct when that name came earlier in the list. If "issue_date" is
     * absent, indexOf returns -1 and add throws IndexOutOfBoundsException.
     */
    private fun getConvertedDateFields(fields: List<String>): List<String> {
        val mutable = fields.toMutableList()
        mutable.remove("expiration_date")
        val issueDateIndex = mutable.indexOf("issue_date")
        mutable.remove("issue_date")
        mutable.add(issueDateIndex, "issue_expiration_date")

        return mutable
    }
}
