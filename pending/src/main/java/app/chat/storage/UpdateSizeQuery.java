/*
 * Supplies SQL that sets height and width for rows with a given id; the arguments bind in the
 * order height, width, id.
 */
package app.chat.storage;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

final class UpdateSizeQuery extends SharedSQLiteStatement {
    UpdateSizeQuery(RoomDatabase db) {
        super(db);
    }

    @Override // r0.SharedSQLiteStatement
    public final String c() {
        return "UPDATE messages SET height = ?, width = ? WHERE id = ?";
    }
}
