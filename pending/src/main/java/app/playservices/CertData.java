/*
 * Binder contract exposing a wrapped certificate object and an integer version, both remote calls.
 */
package app.playservices;

import android.os.IInterface;
import android.os.RemoteException;

import app.wrapper.ObjectWrapper;

public interface CertData extends IInterface {
    ObjectWrapper getCertificate() throws RemoteException;

    int getVersion() throws RemoteException;
}
