/*
 * Queries and saves Template rows by title through ActiveAndroid.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.data.local

import com.activeandroid.query.Select

object TemplateDao {
    /**
     * executeSingle returns the first matching row; titles are unique, so at most one can match.
     */
    fun by(title: String): Template = Select().from(Template::class.java).where("${Template.TEMPLATE_TITLE_COLUMN_ID} = ?", title).executeSingle<Template>()

    fun create(title: String, fields: String, productTypes: String): Template {
        return Template(title, fields, productTypes).apply { save() }
    }

    fun getAllTemplates(): List<Template> {
        return Select().all().from(Template::class.java).execute()
    }
}
