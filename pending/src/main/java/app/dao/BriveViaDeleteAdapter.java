package app.dao;

import r0.EntityDeletionOrUpdateAdapter;
import w0.SupportSQLiteStatement;

import ru.sysavik.client.entity.phone.BriveViaInfo;

/**
 * All three columns must match for a delete; a null id or phone binds NULL, and "= NULL" never
 * matches, so such an entity deletes nothing.
 */
final class BriveViaDeleteAdapter extends EntityDeletionOrUpdateAdapter<BriveViaInfo> {
    BriveViaDeleteAdapter(r0.RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "DELETE FROM `limit_phone` WHERE `id` = ? AND `phone` = ? AND `dispatch_time` = ?";
    }

    @Override
    public final void e(SupportSQLiteStatement stmt, BriveViaInfo value) {
        if (value.getId() == null) {
            stmt.I0(1);
        } else {
            stmt.v(1, value.getId().intValue());
        }
        if (value.getPhone() == null) {
            stmt.I0(2);
        } else {
            stmt.s(2, value.getPhone());
        }
        // A dispatch time differing by even one millisecond from the stored value means the row is
        // not deleted.
        stmt.v(3, value.getDispatchTimeMills());
    }
}
