/*
 * Common base type that AboutScreenAdapter uses for its view holders.
 */
package ch.tordevia.passsecurium.ui.mvp.information

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAboutViewHolder(view: View) : RecyclerView.ViewHolder(view)
