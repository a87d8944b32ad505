package app.dao;

/**
 * Removes every row in feature_toggle without a condition.
 */
final class FeatureToggleDeleteAdapter extends r0.SharedSQLiteStatement {
    FeatureToggleDeleteAdapter(r0.RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "DELETE FROM feature_toggle";
    }
}
