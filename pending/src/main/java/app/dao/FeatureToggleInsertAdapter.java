package app.dao;

import w0.SupportSQLiteStatement;

import ru.sysavik.client.entity.feature_toggles.FeatureToggle;

/**
 * Replaces any existing row with the same id rather than failing on conflict.
 */
final class FeatureToggleInsertAdapter extends r0.EntityInsertionAdapter<FeatureToggle> {
    FeatureToggleInsertAdapter(r0.RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `feature_toggle` (`id`,`name`,`is_active`) VALUES (?,?,?)";
    }

    @Override
    public final void e(SupportSQLiteStatement stmt, FeatureToggle value) {
        stmt.v(1, value.getId());
        if (value.getName() == null) {
            stmt.I0(2);
        } else {
            stmt.s(2, value.getName());
        }
        // The boolean is stored as 1 or 0.
        stmt.v(3, (long) (value.isActive() ? 1 : 0));
    }
}
