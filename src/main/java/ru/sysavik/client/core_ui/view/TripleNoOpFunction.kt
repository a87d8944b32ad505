/*
 * A shared three-argument function object that ignores a status and two strings and does nothing.
 */
package ru.sysavik.client.core_ui.view

import app.galvenor.shop.OrderAcceptanceStatus as ShopServiceStatus

internal object TripleNoOpFunction : (ShopServiceStatus, String, String) -> Unit {
    override fun invoke(
        p1: ShopServiceStatus,
        p2: String,
        p3: String
    ) {}
}
