/*
 * Ties ServiceStatusView.state to a redraw: every assignment, including one with an unchanged
 * value, calls updateContent, which reads the new state back from the view.
 */
package ru.sysavik.client.core_ui.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import app.galvenor.shop.OrderAcceptanceStatus as ShopServiceStatus

/** Свойство отображения текущего состояния. */
class StateProperty(
    initialValue: ShopServiceStatus,
    private val serviceStatusView: ServiceStatusView,
) : ObservableProperty<ShopServiceStatus>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: ShopServiceStatus, newValue: ShopServiceStatus) {
        serviceStatusView.updateContent()
    }
}
