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
        store(context).saveToken("", Metadata.getDefaultSenderId(app), token, Metadata(context).appVersionCode)
    }

    /** Forgets the token again: the store outlives the test (it is kept for the process). */
    fun clear() = store(FirebaseApp.getInstance().applicationContext).deleteAll()

    // The store FirebaseMessaging keeps for the process, which getToken reads.
    private fun store(context: Context): Store {
        val getStore = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java)
        getStore.isAccessible = true
        return getStore.invoke(null, context) as Store
    }
}
