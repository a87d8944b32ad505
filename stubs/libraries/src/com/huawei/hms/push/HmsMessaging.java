// Stand-in for Huawei HMS Push (com.huawei.hms.push.HmsMessaging), which no registry serves here.
package com.huawei.hms.push;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/** Topic subscriptions of this app's HMS push; the stand-in keeps them in memory. */
public final class HmsMessaging {
    private static HmsMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    public synchronized void subscribe(String topic) {
        topics.add(topic);
    }

    public synchronized void unsubscribe(String topic) {
        topics.remove(topic);
    }
}
