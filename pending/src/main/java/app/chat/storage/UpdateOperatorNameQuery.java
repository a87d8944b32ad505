/*
 * Supplies SQL that sets operator_name on every row whose operator_id matches; updateMessageId
 * binds newId as the name and oldId as the operator_id.
 */
package app.chat.storage;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

final class UpdateOperatorNameQuery extends SharedSQLiteStatement {
    UpdateOperatorNameQuery(RoomDatabase db) {
        super(db);
    }

    @Override // r0.SharedSQLiteStatement
    public final String c() {
        return "UPDATE messages SET operator_name = ? WHERE operator_id = ?";
    }
}
