/*
 * Adds SQLiteStatement's insert and update/delete execution to the program wrapper, keeping its
 * own typed reference to the statement.
 */
package app.sqlite

import android.database.sqlite.SQLiteStatement
import app.db.SupportSQLiteStatement

class SqliteStatementWrapper(private val statement: SQLiteStatement) :
    SqliteProgramWrapper(statement), SupportSQLiteStatement {
    override fun executeInsert(): Long = statement.executeInsert()

    override fun executeUpdateDelete(): Int = statement.executeUpdateDelete()
}
