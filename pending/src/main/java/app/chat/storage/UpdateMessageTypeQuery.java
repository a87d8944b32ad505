/*
 * Supplies SQL that sets message_type on rows with a given id; MessageDaoImpl.updateAttachment
 * binds the type first, then the id.
 */
package app.chat.storage;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

final class UpdateMessageTypeQuery extends SharedSQLiteStatement {
    UpdateMessageTypeQuery(RoomDatabase db) {
        super(db);
    }

    @Override // r0.SharedSQLiteStatement
    public final String c() {
        return "UPDATE messages SET message_type = ? WHERE id = ?";
    }
}
