/*
 * Supplies SQL that sets attachment_download_progress_type for rows with a given id; argument 1 is
 * the converted progress string, argument 2 the id.
 */
package app.chat.storage;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

final class UpdateProgressQuery extends SharedSQLiteStatement {
    UpdateProgressQuery(RoomDatabase db) {
        super(db);
    }

    @Override // r0.SharedSQLiteStatement
    public final String c() {
        return "UPDATE messages SET attachment_download_progress_type = ? WHERE id = ?";
    }
}
