/*
 * Checks that PreferenceManagerImpl stores shop services in SharedPreferences, so that a fresh
 * instance over the same preferences reads them back. It also checks that the current shop
 * service, and the value of its flow, switch from the delivery service to the pickup service when
 * the address type becomes PICKUP.
 */
package app.data

import android.content.Context
import app.checkout.DeliveryType
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.entity.service.ShopService

@RunWith(RobolectricTestRunner::class)
class PreferenceManagerImplTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)

    /**
     * Each call builds a new manager, so the reads below come from the stored preferences and not
     * from an object's fields.
     */
    private fun manager() = PreferenceManagerImpl(prefs, Gson(), ShopServiceJsonParser)

    @Test
    fun shopServicesAreStoredAsJsonAndFollowTheAddressType() {
        val express = ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "x1", "a1")
        val pharmacy = ShopService.create(ShopService.PHARMACY_SERVICE_CODE, "2", "x2", "a2")
        manager().apply {
            setDeliveryShopService(express)
            setPickupShopService(pharmacy)
        }

        val reread = manager()
        assertEquals(express, reread.deliveryShopService2)
        assertEquals(express, reread.shopServiceFlow.value)
        // Before this call the current service is the delivery one; after it both shopService and
        // the flow report the pickup service.
        reread.setAddressType(DeliveryType.PICKUP)
        assertEquals(pharmacy, reread.shopService)
        assertEquals(pharmacy, reread.shopServiceFlow.value)
    }
}
