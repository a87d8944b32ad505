/*
 * Adapts a framework SQLiteProgram to SupportSQLiteProgram by forwarding each bind and close call;
 * the overrides are final, so subclasses can add operations but not change binding.
 */
package app.sqlite

import android.database.sqlite.SQLiteProgram
import app.db.SupportSQLiteProgram

open class SqliteProgramWrapper(private val program: SQLiteProgram) : SupportSQLiteProgram {
    final override fun bindNull(index: Int) = program.bindNull(index)

    final override fun bindLong(index: Int, value: Long) = program.bindLong(index, value)

    /**
     * The interface takes value before index, so the arguments are swapped back into
     * SQLiteProgram's index-first order.
     */
    final override fun bindDouble(value: Double, index: Int) = program.bindDouble(index, value)

    final override fun bindString(index: Int, value: String) = program.bindString(index, value)

    final override fun bindBlob(index: Int, value: ByteArray) = program.bindBlob(index, value)

    final override fun close() = program.close()
}
