// Stand-in for AppMetrica Push's FCM service (com.yandex.metrica.push.firebase.MetricaMessagingService,
// AppMetrica Push SDK), which no registry serves here.
package com.yandex.metrica.push.firebase;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

/** Takes the FCM token and the pushes the app hands to AppMetrica; it keeps them in memory and shows nothing. */
public class MetricaMessagingService {
    private final List<String> tokens = new ArrayList<>();
    private final List<RemoteMessage> pushes = new ArrayList<>();

    public void processToken(Context context, String token) {
        tokens.add(token);
    }

    public void processPush(Context context, RemoteMessage message) {
        pushes.add(message);
    }
}
