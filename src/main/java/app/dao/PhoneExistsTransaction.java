package app.dao;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;

/**
 * Runs the default availability check for a phone; used as a Room transaction block.
 */
public final class PhoneExistsTransaction implements Function1 {
    /**
     * Holds the phone so the default check can run later inside the transaction with it.
     */
    public final BriveViaDaoImpl dao;
    public final String phone;

    public PhoneExistsTransaction(BriveViaDaoImpl dao, String phone) {
        this.dao = dao;
        this.phone = phone;
    }

    @Override
    public final Object invoke(Object p0) {
        return BriveViaDao.DefaultImpls.getIsAvailableForNewSms(this.dao, this.phone, (Continuation) p0);
    }
}
