// Stand-in for Huawei HMS Push (com.huawei.hms.push.RemoteMessage), which no registry serves here.
package com.huawei.hms.push;

/** A push message from HMS. The app reads none of its members here. */
public class RemoteMessage {
}
