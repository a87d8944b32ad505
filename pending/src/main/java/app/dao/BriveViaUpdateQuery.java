package app.dao;

/**
 * Sets the dispatch time on every row with the given phone; binding 1 is the time and binding 2 is
 * the phone.
 */
final class BriveViaUpdateQuery extends r0.SharedSQLiteStatement {
    BriveViaUpdateQuery(r0.RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "UPDATE limit_phone SET dispatch_time = ? WHERE phone = ?";
    }
}
