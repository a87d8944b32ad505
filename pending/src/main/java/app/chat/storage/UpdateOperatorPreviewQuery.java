/*
 * Supplies SQL that sets operator_preview for one operator_id only where the stored value differs,
 * treating NULL as distinct; the new value fills placeholders 1, 3, 4 and 5.
 */
package app.chat.storage;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

final class UpdateOperatorPreviewQuery extends SharedSQLiteStatement {
    UpdateOperatorPreviewQuery(RoomDatabase db) {
        super(db);
    }

    @Override // r0.SharedSQLiteStatement
    public final String c() {
        return "UPDATE messages SET operator_preview = ? WHERE (operator_id = ?) AND ((operator_preview != ?) OR (operator_preview is null AND ? is not null) OR (operator_preview is not null AND ? is null))";
    }
}
