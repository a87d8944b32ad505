package app.dao;

import androidx.room.RoomDatabaseKt;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;

/**
 * Runs the default implementation of deleting all limit phone records; used as a Room transaction block.
 */
public final class BriveViaDeleteAllTransaction implements Function1 {
    /**
     * Passes this DAO to the default interface implementation, which runs inside the transaction
     * opened by RoomDatabaseKt.c.
     */
    public final BriveViaDaoImpl dao;

    public BriveViaDeleteAllTransaction(BriveViaDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object p0) {
        return BriveViaDao.DefaultImpls.deleteLimitPhonesInfo(this.dao, (Continuation) p0);
    }
}
