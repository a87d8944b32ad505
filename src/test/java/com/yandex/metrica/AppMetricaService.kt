package com.yandex.metrica

import android.content.ComponentName
import android.os.Bundle
import com.yandex.metrica.impl.ob.Ma
import com.yandex.metrica.impl.ob.Qa
import com.yandex.metrica.impl.ob.W
import com.yandex.metrica.impl.ob.dd
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: AppMetrica's service, which on a device runs in its own process and answers the
 * library's startup request with the device id its server gave (Robolectric runs no such service).
 * [bind] has the library's client reach this one, which answers with [DEVICE_ID].
 */
object AppMetricaService {
    const val DEVICE_ID = "appmetrica-device-id"

    private val service = object : IMetricaService.a() {
        override fun d(report: Bundle) {
            // A startup request carries the receiver its answer goes to.
            report.getParcelable<W>("CounterReport.Object")?.j()?.c()
                ?.send(1, Bundle().apply { putParcelable("DeviceIdHash", Qa(DEVICE_ID, Ma.a, null)) })
        }

        override fun a(type: String?, version: Int, name: String?, data: Bundle?) = Unit
        override fun b(data: Bundle?) = Unit
        override fun c(data: Bundle?) = Unit
    }

    /** From now on in this test, the client's binds to AppMetrica's service reach this one. */
    fun bind() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(dd.b(app), ComponentName(app, MetricaService::class.java), service)
    }
}
