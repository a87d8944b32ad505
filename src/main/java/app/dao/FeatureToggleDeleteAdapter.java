/*
 * Shared statement that deletes every feature_toggle row; it takes no bind arguments.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class FeatureToggleDeleteAdapter extends SharedSQLiteStatement {
    FeatureToggleDeleteAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM feature_toggle";
    }
}
