/*
 * Declares a binder service of seven calls and a Stub that decodes incoming transactions into
 * them. The descriptor query is answered with the descriptor string. For codes 2 to 7 and 9,
 * onTransact checks the descriptor, reads any arguments, calls the matching method, and writes a
 * no-exception header followed by the result. Each bundle argument is preceded by a presence int,
 * and a 0 makes the method receive null. All other codes, including 1 and 8, go to Binder's
 * default handling.
 */
package app.trusted;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TrustedWebActivityService extends IInterface {

    public static abstract class Stub extends Binder implements TrustedWebActivityService {
        public Stub() {
            attachInterface(this, "android.support.customtabs.trusted.ITrustedWebActivityService");
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each optional bundle argument starts as null and stays null when its presence int is
            // 0.
            Bundle transactArgs = null;
            Bundle sendArgs = null;
            Bundle transactBundleArgs = null;
            if (code != 1598968902) {
                switch (code) {
                    case 2:
                        data.enforceInterface("android.support.customtabs.trusted.ITrustedWebActivityService");
                        // A nonzero int means a bundle follows in the parcel. With 0,
                        // transactWithBundle is called with null.
                        if (data.readInt() != 0) {
                            transactArgs = (Bundle) Bundle.CREATOR.createFromParcel(data);
                        }
                        Bundle transactWithBundle = transactWithBundle(transactArgs);
                        reply.writeNoException();
                        // transactWithBundle must return a non-null bundle. The presence flag 1 is
                        // written unconditionally and writeToParcel is then called on the result.
                        reply.writeInt(1);
                        transactWithBundle.writeToParcel(reply, 1);
                        return true;
                    case 3:
                        data.enforceInterface("android.support.customtabs.trusted.ITrustedWebActivityService");
                        if (data.readInt() != 0) {
                            sendArgs = (Bundle) Bundle.CREATOR.createFromParcel(data);
                        }
                        // Case 3 replies with only the no-exception header; no value follows it.
                        sendBundle(sendArgs);
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("android.support.customtabs.trusted.ITrustedWebActivityService");
                        int version = getVersion();
                        reply.writeNoException();
                        // The version is sent as a bare int after the header, with no presence
                        // flag.
                        reply.writeInt(version);
                        return true;
                    case 5:
                        data.enforceInterface("android.support.customtabs.trusted.ITrustedWebActivityService");
                        // The same non-null rule as in case 2 applies here and in cases 6 and 7,
                        // since each writes 1 and then serializes the result.
                        Bundle sessionBundle = getSessionBundle();
                        reply.writeNoException();
                        reply.writeInt(1);
                        sessionBundle.writeToParcel(reply, 1);
                        return true;
                    case 6:
                        data.enforceInterface("android.support.customtabs.trusted.ITrustedWebActivityService");
                        if (data.readInt() != 0) {
                            transactBundleArgs = (Bundle) Bundle.CREATOR.createFromParcel(data);
                        }
                        Bundle transactBundle = transactBundle(transactBundleArgs);
                        reply.writeNoException();
                        reply.writeInt(1);
                        transactBundle.writeToParcel(reply, 1);
                        return true;
                    case 7:
                        data.enforceInterface("android.support.customtabs.trusted.ITrustedWebActivityService");
                        Bundle resultBundle = getResultBundle();
                        reply.writeNoException();
                        reply.writeInt(1);
                        resultBundle.writeToParcel(reply, 1);
                        return true;
                    default:
                        // Only codes that are none of the descriptor query or 2 to 7 reach this
                        // inner switch. Code 9 is handled, and 1, 8 and every other code go to
                        // super.
                        switch (code) {
                            case 9:
                                data.enforceInterface("android.support.customtabs.trusted.ITrustedWebActivityService");
                                // The name and the optional bundle are read but not used.
                                data.readString();
                                if (data.readInt() != 0) {
                                    Bundle.CREATOR.createFromParcel(data);
                                }
                                // A null binder written by the caller is passed to
                                // setCallbackBinder as null.
                                setCallbackBinder(data.readStrongBinder());
                                reply.writeNoException();
                                // A fixed 0 follows the header, since setCallbackBinder returns
                                // nothing to send back.
                                reply.writeInt(0);
                                return true;
                            default:
                                return super.onTransact(code, data, reply, flags);
                        }
                }
            } else {
                // The descriptor query is answered without enforceInterface and without a
                // no-exception header.
                reply.writeString("android.support.customtabs.trusted.ITrustedWebActivityService");
                return true;
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }
    }

    /**
     * Called for code 7. Like the other bundle-returning calls, it must not return null.
     */
    Bundle getResultBundle() throws RemoteException;

    Bundle getSessionBundle() throws RemoteException;

    int getVersion() throws RemoteException;

    void sendBundle(Bundle bundle) throws RemoteException;

    void setCallbackBinder(IBinder binder) throws RemoteException;

    Bundle transactBundle(Bundle bundle) throws RemoteException;

    Bundle transactWithBundle(Bundle bundle) throws RemoteException;
}
