/*
 * Supplies SQL that replaces the keyboard column for rows with a given id; argument 1 is the
 * serialized keyboard, argument 2 the id.
 */
package app.chat.storage;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

final class UpdateKeyboardQuery extends SharedSQLiteStatement {
    UpdateKeyboardQuery(RoomDatabase db) {
        super(db);
    }

    @Override // r0.SharedSQLiteStatement
    public final String c() {
        return "UPDATE messages SET keyboard = ? WHERE id = ?";
    }
}
