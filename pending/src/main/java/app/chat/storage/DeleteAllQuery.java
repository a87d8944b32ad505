/*
 * Supplies SQL that deletes every row of the messages table; it takes no arguments.
 */
package app.chat.storage;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

final class DeleteAllQuery extends SharedSQLiteStatement {
    DeleteAllQuery(RoomDatabase db) {
        super(db);
    }

    @Override // r0.SharedSQLiteStatement
    public final String c() {
        return "DELETE FROM messages";
    }
}
