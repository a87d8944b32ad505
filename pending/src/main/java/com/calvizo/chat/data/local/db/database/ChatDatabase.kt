/*
 * Declares a Room database base class that exposes person, message and file DAOs as abstract
 * properties, one per table group.
 */
package com.calvizo.chat.data.local.db.database

import androidx.room.RoomDatabase
import app.chat.storage.FileDao
import app.chat.storage.MessageDao
import app.chat.storage.PersonDao

abstract class ChatDatabase : RoomDatabase() {
    abstract val chatDao: PersonDao
    abstract val messageDao: MessageDao
    abstract val fileDao: FileDao
}
