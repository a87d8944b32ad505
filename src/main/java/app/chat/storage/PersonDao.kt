/*
 * Stores person entities and looks up a person's name by id, which may be null.
 */
package app.chat.storage

import com.calvizo.chat.data.local.db.entity.PersonEntity

interface PersonDao {
    fun insert(person: PersonEntity)

    fun getPersonName(id: String): String?
}
