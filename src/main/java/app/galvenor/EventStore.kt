/*
 * Keeps events: insert, read all as a list, and delete either all, by id or a given list.
 */
package app.galvenor

import cloud.galvenor.mobile_sdk.models.Event

interface EventStore {
    fun insert(event: Event)

    fun deleteAll()

    fun getAll(): ArrayList<Event>

    fun deleteById(id: String)

    fun deleteEvents(events: List<Event>)
}
