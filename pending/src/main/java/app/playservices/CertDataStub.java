/*
 * Service-side binder base for CertData. Subclasses implement the two getters, and dispatch maps
 * transaction codes 1 and 2 onto them, writing results in the order CertDataProxy reads them.
 */
package app.playservices;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.ParcelUtils;
import app.binder.RemoteStub;
import app.wrapper.ObjectWrapper;

public abstract class CertDataStub extends RemoteStub implements CertData {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    public static CertData asInterface(IBinder iBinder) {
        // queryLocalInterface returns the object itself when the binder lives in this process, so
        // local callers skip parceling. Remote binders get wrapped in a proxy.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (localInterface instanceof CertData) {
            return (CertData) localInterface;
        }
        return new CertDataProxy(iBinder);
    }

    @Override
    protected final boolean dispatch(int i, Parcel parcel, Parcel reply) throws RemoteException {
        if (i == 1) {
            ObjectWrapper certificate = getCertificate();
            reply.writeNoException();
            ParcelUtils.writeInterface(reply, certificate);
        } else {
            if (i != 2) {
                // Returning false reports the code as unhandled.
                return false;
            }
            int version = getVersion();
            reply.writeNoException();
            reply.writeInt(version);
        }
        return true;
    }
}
