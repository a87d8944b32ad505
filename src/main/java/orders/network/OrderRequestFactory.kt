/*
 * Implements web navigation by creating an order fragment whose arguments carry the given id under
 * the key "order_id".
 */
package orders.network

import androidx.core.os.bundleOf
import evnetro.EvneTroFragment
import webview.WebNavigator

class OrderRequestFactory : WebNavigator {

    override fun findPage(orderId: String): EvneTroFragment =
        EvneTroFragment().apply {
            arguments = bundleOf(
                "order_id" to orderId
            )
        }


    override fun getTag() {
    }
}
