/*
 * Builds the INSERT OR REPLACE for feature_toggle, binding id, name and the active flag. A row
 * with a conflicting key is replaced, so saving a toggle twice leaves one row.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import ru.sysavik.client.entity.feature_toggles.FeatureToggle;

final class FeatureToggleInsertAdapter extends EntityInsertionAdapter<FeatureToggle> {
    FeatureToggleInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `feature_toggle` (`id`,`name`,`is_active`) VALUES (?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, FeatureToggle value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getName());
        }
        // true is stored as 1 and false as 0, which is the form that getByName and getAll read
        // back with getInt != 0.
        stmt.bindLong(3, (long) (value.isActive() ? 1 : 0));
    }
}
