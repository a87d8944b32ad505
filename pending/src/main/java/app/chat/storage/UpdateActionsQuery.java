/*
 * Supplies SQL that replaces the actions column of rows with a given id; argument 1 is the
 * serialized actions, argument 2 the id.
 */
package app.chat.storage;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

final class UpdateActionsQuery extends SharedSQLiteStatement {
    UpdateActionsQuery(RoomDatabase db) {
        super(db);
    }

    @Override // r0.SharedSQLiteStatement
    public final String c() {
        return "UPDATE messages SET actions = ? WHERE id = ?";
    }
}
