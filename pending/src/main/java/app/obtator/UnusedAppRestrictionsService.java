/*
 * Declares a binder interface with one call, requestRestrictionStatus, and a Stub that receives
 * that call through onTransact. For code 1 it unpacks a callback binder and passes it to
 * requestRestrictionStatus. The descriptor query is answered with the descriptor string, and every
 * other code goes to Binder's default handling.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UnusedAppRestrictionsService extends IInterface {

    void requestRestrictionStatus(UnusedAppRestrictionsCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements UnusedAppRestrictionsService {

        @Override
        public final IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registers this object under the descriptor string, so a queryLocalInterface call
            // with that string on this binder returns it directly.
            attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            UnusedAppRestrictionsCallback callback;
            // Every code from 1 to 16777215 must carry the matching descriptor, even the ones
            // passed on to super. The descriptor-query code is above that range, so it is answered
            // without this check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
            }
            if (code == 1598968902) {
                reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // A null binder gives a null callback. A local object that already implements the
                // callback interface is used as is, and any other binder is wrapped in
                // UnusedAppRestrictionsCallbackProxy.
                IBinder readStrongBinder = data.readStrongBinder();
                if (readStrongBinder == null) {
                    callback = null;
                } else {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof UnusedAppRestrictionsCallback)) {
                        callback = new UnusedAppRestrictionsCallbackProxy(readStrongBinder);
                    } else {
                        callback = (UnusedAppRestrictionsCallback) queryLocalInterface;
                    }
                }
                requestRestrictionStatus(callback);
                return true;
            }
        }
    }
}
