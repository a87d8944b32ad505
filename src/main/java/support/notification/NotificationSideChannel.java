/*
 * Binder interface for posting a Notification to another process. Stub is the receiving side: it
 * registers itself under the descriptor and unpacks transaction 1 into postNotification. Proxy is
 * the sending side, writing the same fields in the same order as a one-way transaction.
 * asInterface chooses between the local Stub and a new Proxy for a given IBinder.
 */
package support.notification;

import android.app.Notification;

public interface NotificationSideChannel extends android.os.IInterface {
    /**
     * The argument order here differs from the wire order, which is package name, id, tag, then an
     * optional notification; keep Stub and Proxy in step when changing either.
     */
    void postNotification(int id, Notification notification, String packageName, String tag) throws android.os.RemoteException;
    public static abstract class Stub extends android.os.Binder implements support.notification.NotificationSideChannel {
        /**
         * Must equal the token the Proxy writes and the name asInterface queries; a mismatch makes
         * enforceInterface throw on every call.
         */
        private static final String DESCRIPTOR = "android.support.v4.app.INotificationSideChannel";
        // Attached under the descriptor, so asInterface finds the implementation in its own process.
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        @Override public android.os.IBinder asBinder() {
            return this;
        }
        // Reads a call in the order the proxy writes it and hands it to the implementation.
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Answers the standard descriptor query so that callers can check which interface the
            // binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == 1) {
                // Rejects a parcel whose leading interface token is not this descriptor before any
                // field is read.
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                int id = data.readInt();
                String tag = data.readString();
                // A nonzero flag means a Notification parcel follows; zero yields null.
                Notification notification = data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null;
                // No reply is written, because the Proxy sends this as a one-way call with a null
                // reply parcel.
                this.postNotification(id, notification, packageName, tag);
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        private static final class Proxy implements support.notification.NotificationSideChannel {
            private android.os.IBinder remote;
            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }
            @Override public android.os.IBinder asBinder() {
                return remote;
            }
            @Override public void postNotification(int id, Notification notification, String packageName, String tag) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    // Written first so that the receiving Stub's enforceInterface check passes.
                    _data.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    _data.writeString(packageName);
                    _data.writeInt(id);
                    _data.writeString(tag);
                    if ((notification != null)) {
                        _data.writeInt(1);
                        notification.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, so an exception thrown
                    // by the remote postNotification does not reach the caller.
                    remote.transact(1, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycled in finally so that the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
        public static support.notification.NotificationSideChannel asInterface(android.os.IBinder obj) {
            if ((obj==null)) {
                return null;
            }
            // In the same process the Stub registered itself under this name, so it is returned
            // directly and calls skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface("android.support.v4.app.INotificationSideChannel");
            if (((iin!=null)&&(iin instanceof support.notification.NotificationSideChannel))) {
                return ((support.notification.NotificationSideChannel)iin);
            }
            // Any other binder, such as one from another process, is wrapped in a new Proxy on
            // each call.
            return new support.notification.NotificationSideChannel.Stub.Proxy(obj);
        }
    }
}
