// Stand-in for the listener type of the Xiaomi GetApps install-referrer library
// (`com.miui.referrer.api.GetAppsReferrerStateListener`), which no registry serves. AppsFlyer names it in a
// class it builds in AppsFlyerLib.init; Android loads that class without it, but the JVM that runs the app
// under Robolectric refuses to. Only the type: AppsFlyer looks for the library's client class first and,
// finding none, never uses the listener.
package com.miui.referrer.api

interface GetAppsReferrerStateListener
