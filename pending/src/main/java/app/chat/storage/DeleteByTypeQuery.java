/*
 * Supplies SQL that deletes every messages row whose message_type equals its one argument, which
 * MessageDaoImpl.deleteByType binds.
 */
package app.chat.storage;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

final class DeleteByTypeQuery extends SharedSQLiteStatement {
    DeleteByTypeQuery(RoomDatabase db) {
        super(db);
    }

    @Override // r0.SharedSQLiteStatement
    public final String c() {
        return "DELETE FROM messages WHERE message_type = ?";
    }
}
