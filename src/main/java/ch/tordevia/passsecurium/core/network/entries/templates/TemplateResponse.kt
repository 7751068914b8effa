/*
 * Gson model of a template: a title, field names as plain strings, and product types read from
 * product_type.
 */
package ch.tordevia.passsecurium.core.network.entries.templates

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TemplateResponse(
    @SerializedName("fields")
    @Expose
    var fields: List<String>,
    @SerializedName("product_type")
    @Expose
    val productTypes: List<ProductType>,
    @SerializedName("title")
    @Expose
    val title: String
)
