// Stand-in for AppMetrica's service (com.yandex.metrica.MetricaService of the AppMetrica SDK), which on a
// device runs in its own process and answers the library's startup request with the device id its server
// gave; nothing runs it here.
package com.yandex.metrica

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.yandex.metrica.impl.ob.Ma
import com.yandex.metrica.impl.ob.Qa
import com.yandex.metrica.impl.ob.W
import java.util.UUID

/**
 * Answers the library's startup request with this install's device id: made on the first request and
 * kept in the app's own storage, so it lasts while the app's data lives.
 */
class AppMetricaService : Service() {

    private val service = object : IMetricaService.a() {
        override fun d(report: Bundle) {
            // A startup request carries the receiver its answer goes to.
            report.getParcelable<W>("CounterReport.Object")?.j()?.c()
                ?.send(1, Bundle().apply { putParcelable("DeviceIdHash", Qa(deviceId(), Ma.a, null)) })
        }

        override fun a(type: String?, version: Int, name: String?, data: Bundle?) = Unit
        override fun b(data: Bundle?) = Unit
        override fun c(data: Bundle?) = Unit
    }

    private fun deviceId(): String {
        val store = getSharedPreferences("appmetrica_service", MODE_PRIVATE)
        return store.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { store.edit().putString("device_id", it).apply() }
    }

    override fun onBind(intent: Intent?): IBinder = service
}
