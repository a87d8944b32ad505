// Stand-in for Huawei HMS Push (com.huawei.hms.push.RemoteMessage), which no registry serves here.
package com.huawei.hms.push;

import java.util.Map;

/** A push message from HMS: its data and, when it is a notification message, its notification. */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /** The title and body the message shows. */
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
