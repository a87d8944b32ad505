/*
 * Binder contract with a single remote call, getService, which takes a p callback and a
 * GetServiceRequest.
 */
package app.playservices;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.p;

public interface ServiceInterface extends IInterface {
    void getService(p callback, GetServiceRequest request) throws RemoteException;
}
