/*
 * Shows template types in a dropdown list, each row with the type's icon at the start and its
 * title. The base ArrayAdapter receives the titles as strings, while the items list of
 * TemplateType stays aligned with it by position, so getView can read both resources for the same
 * row.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.TemplateType
import ch.tordevia.passsecurium.refactoring.util.extensions.inflateViewWithRoot

class DropdownAdapter(context: Context, items: List<TemplateType>) :
        ArrayAdapter<String>(context, 0, items.map { context.getString(it.titleRes) }) {
    val items: List<TemplateType>
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call and convertView is not reused.
        return parent.inflateViewWithRoot(R.layout.list_item_dropdown_with_icon, false).apply {
            this.findViewById<TextView>(R.id.title)?.apply {
                setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                                parent.context,
                                items[position].iconRes
                        ), null, null, null)
                text = parent.context.getString(items[position].titleRes)
            }
        }
    }

    init {
        this.items = items
    }
}
