// Stand-in for AppMetrica Push's HMS service (com.yandex.appmetrica.push.hms.MetricaHmsMessagingService,
// AppMetrica Push SDK), which no registry serves here.
package com.yandex.appmetrica.push.hms;

import android.content.Context;

import com.huawei.hms.push.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

/** Takes the HMS pushes the app hands to AppMetrica; it keeps them in memory and shows nothing. */
public class MetricaHmsMessagingService {
    private final List<RemoteMessage> pushes = new ArrayList<>();

    public void processPush(Context context, RemoteMessage message) {
        pushes.add(message);
    }
}
