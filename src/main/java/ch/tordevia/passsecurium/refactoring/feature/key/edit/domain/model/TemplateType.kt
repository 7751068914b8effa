package ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import ch.tordevia.passsecurium.R

enum class TemplateType(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int, @DrawableRes val bigIconRes: Int) {
    LOGIN(R.string.template_web_account_title, R.drawable.ic_key_20dp, R.drawable.ic_key_80dp),
    CREDIT_CARD(R.string.template_credit_card_title, R.drawable.ic_credit_card_20dp, R.drawable.ic_credit_card_80dp),
    BANK_ACCOUNT(R.string.template_bank_account_title, R.drawable.ic_bank_account_20dp, R.drawable.ic_bank_account_80dp),
    CUSTOMER_CARD(R.string.template_customer_card_title, R.drawable.ic_customer_card_20dp, R.drawable.ic_customer_card_80dp),
    ID_CARD(R.string.template_id_card_title, R.drawable.ic_id_card_20dp, R.drawable.ic_id_card_80dp),
    LICENSE(R.string.template_license_title, R.drawable.ic_license_20dp, R.drawable.ic_license_80dp),
    SERVER_ACCESS(R.string.template_server_access_title, R.drawable.ic_server_access_20dp, R.drawable.ic_server_access_80dp),
    AWS_ACCESS(R.string.template_aws_access_title, R.drawable.ic_server_access_20dp, R.drawable.ic_server_access_80dp),
    EMAIL(R.string.template_email_title, R.drawable.ic_email_20dp, R.drawable.ic_email_80dp);

    /**
     * The when has no else, so adding an entry will not compile until it gets an id here. getType
     * gets no such check.
     */
    val id: String
    get() {
        return when (this) {
            LOGIN -> "login_template"
            CREDIT_CARD -> "credit_card_template"
            BANK_ACCOUNT -> "bank_account_template"
            CUSTOMER_CARD -> "customer_card_template"
            ID_CARD -> "id_card_template"
            LICENSE -> "license_template"
            SERVER_ACCESS -> "server_access_template"
            AWS_ACCESS -> "aws_access_template"
            EMAIL -> "email_template"
        }
    }

    companion object {
        /**
         * Exact inverse of id for all nine entries, plus a fallback for anything else.
         */
        fun getType(id: String): TemplateType {
            return when(id) {
                "login_template" -> LOGIN
                "aws_access_template" -> AWS_ACCESS
                "credit_card_template" -> CREDIT_CARD
                "bank_account_template" -> BANK_ACCOUNT
                "customer_card_template" -> CUSTOMER_CARD
                "id_card_template" -> ID_CARD
                "license_template" -> LICENSE
                "server_access_template" -> SERVER_ACCESS
                "email_template" -> EMAIL
                // all others templates belong to the "login" type.
                else -> LOGIN
            }
        }
    }
}
