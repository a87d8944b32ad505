/*
 * Client-side binder proxy for CertData. Each method obtains a request parcel, sends it with a
 * transaction code, reads the single reply value and recycles the reply.
 */
package app.playservices;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.RemoteProxy;
import app.wrapper.ObjectWrapper;

public final class CertDataProxy extends RemoteProxy implements CertData {
    CertDataProxy(IBinder iBinder) {
        super("com.google.android.gms.common.internal.ICertData", iBinder);
    }

    @Override
    public final int getVersion() throws RemoteException {
        Parcel request = obtainParcel();
        // Code 2 must match the getVersion branch in CertDataStub.dispatch, just as code 1 matches
        // getCertificate.
        Parcel reply = transact(request, 2);
        int version = reply.readInt();
        reply.recycle();
        return version;
    }

    @Override
    public final ObjectWrapper getCertificate() throws RemoteException {
        Parcel request = obtainParcel();
        Parcel reply = transact(request, 1);
        ObjectWrapper certificate = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return certificate;
    }
}
