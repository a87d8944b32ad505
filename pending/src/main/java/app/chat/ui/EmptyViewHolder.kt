/*
 * Holder for items that display nothing; binding leaves the view untouched.
 */
package app.chat.ui

import android.view.View
import app.base.BaseViewHolder
import app.item.DefaultMessageItem

class EmptyViewHolder(view: View) :
    BaseViewHolder<DefaultMessageItem>(view) {

    override fun bind(item: DefaultMessageItem) {
    }
}
