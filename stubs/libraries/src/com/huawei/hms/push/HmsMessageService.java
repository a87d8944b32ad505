// Stand-in for Huawei HMS Push (com.huawei.hms.push.HmsMessageService), which no registry serves here.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service HMS delivers push messages and token changes to; apps subclass it. Nothing here
 * delivers HMS pushes, so the callbacks run only when something calls them.
 */
public abstract class HmsMessageService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
