package app.dao;

import r0.EntityInsertionAdapter;
import w0.SupportSQLiteStatement;

import ru.sysavik.client.entity.phone.BriveViaInfo;

/**
 * Replaces an existing row with the same id; a null id is bound as SQL NULL.
 */
final class BriveViaInsertAdapter extends EntityInsertionAdapter<BriveViaInfo> {
    BriveViaInsertAdapter(r0.RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `limit_phone` (`id`,`phone`,`dispatch_time`) VALUES (?,?,?)";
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
        // Time is bound in milliseconds, so it must use the same unit as dispatch_time everywhere
        // else.
        stmt.v(3, value.getDispatchTimeMills());
    }
}
