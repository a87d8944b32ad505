/*
 * Declares setting, getting, saving and restoring a Visitor; both getters may return null.
 */
package app.chat.service

import com.calvizo.chat.domain.entity.auth.Visitor

interface VisitorStore {
    fun setVisitor(visitor: Visitor)
    fun getVisitor(): Visitor?
    fun saveVisitor(visitor: Visitor)
    fun restoreVisitor(): Visitor?
}
