package com.google.firebase.messaging

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * Test helper: the messaging token a device with Play services already holds, put in Firebase's own
 * token store, so FirebaseMessaging.getToken answers it (Robolectric has no Play services to issue one).
 */
object DeviceToken {
    fun save(token: String) {
        val app = FirebaseApp.getInstance()
        val context = app.applicationContext
        // The store FirebaseMessaging keeps for the process, which getToken reads.
        val getStore = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java)
        getStore.isAccessible = true
        val store = getStore.invoke(null, context) as Store
        store.saveToken("", Metadata.getDefaultSenderId(app), token, Metadata(context).appVersionCode)
    }
}
