/*
 * ActiveAndroid row for a named template, stored and Gson-mapped as three strings; the JSON key
 * product_type maps to the column productTypes.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.data.local

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Table(name = "Templates")
class Template : Model {

    companion object {
        /**
         * Shared by the column annotation and the where clause in TemplateDao.
         */
        const val TEMPLATE_TITLE_COLUMN_ID = "templateTitle"
    }
    
    /**
     * The templateTitle column is unique, so saving a template whose title already exists replaces
     * the older row.
     */
    @SerializedName("title")
    @Expose
    @Column(name = Template.TEMPLATE_TITLE_COLUMN_ID, onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    var title: String? = null

    @Expose
    @SerializedName("fields")
    @Column(name = "fields")
    var fields: String? = null

    @Expose
    @SerializedName("product_type")
    @Column(name = "productTypes")
    var productTypes: String? = null

    constructor() : super()
    constructor(title: String, fields: String, productTypes: String) {
        this.title = title
        this.fields = fields
        this.productTypes = productTypes
    }
}
