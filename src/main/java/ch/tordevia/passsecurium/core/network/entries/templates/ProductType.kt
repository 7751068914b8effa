/*
 * Product tiers as Gson reads them: the lowercase JSON strings standard, corporate and enterprise
 * map to these constants.
 */
package ch.tordevia.passsecurium.core.network.entries.templates

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class ProductType {
    @Expose
    @SerializedName("standard")
    STANDARD,

    @Expose
    @SerializedName("corporate")
    CORPORATE,

    @Expose
    @SerializedName("enterprise")
    ENTERPRISE
}
