/*
 * Keeps the shopping cart in two places: a StateFlow holding the latest parsed server response,
 * and a copy saved through PreferenceManager. Server calls need the shop service stored in
 * preferences. Each response body is parsed into CartData, published to the flow, and merged line
 * by line into the saved copy. Changes to one offer id run one at a time. getCart reads the saved
 * copy, while getLocalCart and observeCart read the flow, so the two can differ.
 */
package app.repository

import app.mapper.CartMapper
import app.preferences.PreferenceManager
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import repository.CartRepository
import ru.sysavik.client.entity.cart.Cart
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.request.cart.AddProductToCartRequest
import ru.sysavik.client.network.request.cart.UpdateCartRequest
import ru.sysavik.client.network.response.cart.CartResponse
import ru.sysavik.client.network.service.CartService
import shop.model.PriceBorders
import timber.log.Timber

internal class CartRepositoryImpl(
    private val cartService: CartService,
    private val preferenceManager: PreferenceManager
) : CartRepository {

    /**
     * Read from preferences on every access, so after a persistCart call it returns whatever
     * preferences now hold.
     */
    private val cartData: CartData?
        get() = preferenceManager.savedCart

    override fun getCart(): CartData? = cartData

    override fun getLocalCart(): CartData? = cartState.value

    override fun observeCart(): StateFlow<CartData?> = cartState

    override fun setCart(data: CartData) {
        persistCart(data)
    }

    /**
     * Clears both the flow and the saved copy.
     */
    override fun resetCart() {
        cartState.value = null
        persistCart(null)
    }

    override suspend fun getCartFromServer(): CartData? {
        val shopService = checkNotNull(preferenceManager.shopService) {
            ShopService::class.java.toString() + " required"
        }
        val response = cartService.loadCart(shopService.code, shopService.xmlId)
        val newCartData = parseCartData(response)
        // True only when the saved copy has at least one line. In that case the saved copy and its
        // earlier merges are kept and only the flow gets the server result. Otherwise the server
        // result is saved, even when it parsed to null.
        val hasMergedSnapshot = cartData?.carts?.isNullOrEmpty() == false
        if (hasMergedSnapshot.not()) {
            persistCart(newCartData)
        }
        cartState.value = newCartData
        return newCartData
    }

    override suspend fun clearCart() {
        val shopService = checkNotNull(preferenceManager.shopService) {
            ShopService::class.java.toString() + " required"
        }
        cartService.clearCart(shopService.code, shopService.xmlId)
        cartState.value = null
        persistCart(null)
    }

    /**
     * A missing lower limit becomes 0.0 and a missing upper limit becomes Double.MAX_VALUE, so any
     * order sum passes a limit the server did not send.
     */
    override suspend fun getPriceBorders(code: String): PriceBorders {
        val response = cartService.getPriceBorders(code)
        return PriceBorders(
            minOrderPrice = response.orderSumFrom ?: 0.0,
            maxOrderPrice = response.orderSumTil ?: Double.MAX_VALUE,
            freeDeliveryPrice = response.freeDeliveryFrom
        )
    }

    /**
     * A quantity of null or 0 removes the line; any other value updates it.
     */
    override suspend fun updateCartItem(offerId: Long, quantity: Int?) {
        runSyncingProduct(offerId) {
            updateProductSynced(offerId, quantity)
        }
    }

    override suspend fun setCartItemQuantity(offerId: Long, quantity: Int) {
        runSyncingProduct(offerId) {
            addProductSynced(offerId, quantity)
        }
    }

    private suspend fun addProductSynced(offerId: Long, quantity: Int) {
        val shopService = checkNotNull(preferenceManager.shopService) {
            ShopService::class.java.toString() + " required"
        }
        val request = AddProductToCartRequest(offerId, quantity, shopService.xmlId)
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("id", request.offerId.toString())
            .addFormDataPart("quantity", request.quantity.toString())
            .addFormDataPart("shopId", request.shopId)
            .build()
        // The matching line from the response replaces the saved line with the same offer id, or
        // is appended if none exists. If the saved copy has no line list, nothing is saved. The
        // flow still gets the whole parsed response, even null.
        cartService.addProductToCart(shopService.code, shopService.xmlId, body).also {
            val cartData = parseCartData(it)
            val cartItem = cartData?.carts?.firstOrNull { position -> position.offerId == offerId }
            if (cartItem != null) {
                val newCarts = this.cartData?.carts?.toMutableList()
                if (newCarts != null) {
                    // Removing and then adding moves the line to the end: saved [A, B] with A
                    // changed becomes [B, A'].
                    newCarts.removeAll { position -> position.offerId == offerId }
                    newCarts.add(cartItem)
                    persistCart(this.cartData?.copy(carts = newCarts))
                }
            }
            cartState.value = cartData
        }
    }

    private suspend fun updateProductSynced(offerId: Long, quantity: Int?) {
        val shopService = checkNotNull(preferenceManager.shopService) {
            ShopService::class.java.toString() + " required"
        }
        // The line is looked up in the flow, not the saved copy, so an earlier server call must
        // have filled the flow. Otherwise this throws IllegalStateException before any request is
        // sent.
        val cart: Cart = cartState.value?.carts?.firstOrNull { it.offerId == offerId }
            ?: cartState.value?.unavailableCarts?.firstOrNull { it.offerId == offerId }
            ?: throw IllegalStateException(ShopService::class.java.toString() + " required")
        val request = UpdateCartRequest(cart.cartId.toString(), quantity, shopService.xmlId)
        if (quantity == null || quantity == 0) {
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("basketId", request.cartId)
                .addFormDataPart("shopId", request.shopId)
                .build()
            cartService.removeCartItem(body, shopService.code, shopService.xmlId).also {
                val cartData = parseCartData(it)
                // Unlike the add path, the saved line is dropped even when the response parsed to
                // null.
                val newCarts = this.cartData?.carts?.filter { position -> position.offerId != offerId }
                if (newCarts != null) {
                    persistCart(this.cartData?.copy(carts = newCarts.toMutableList()))
                }

                cartState.value = cartData
            }
        } else {
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("basketId", request.cartId)
                .addFormDataPart("quantity", request.quantity?.toString().orEmpty())
                .addFormDataPart("shopId", request.shopId)
                .build()
            cartService.updateCartItem(body, shopService.code, shopService.xmlId).also {
                val cartData = parseCartData(it)
                val cartItem =
                    cartData?.carts?.find { position -> position.offerId == offerId }
                if (cartItem != null) {
                    // Keeps each line in its position. Unlike the add path, a line missing from
                    // the saved copy is not appended.
                    val newCarts = this.cartData?.carts?.map { position ->
                        if (position.offerId == cartItem.offerId) {
                            cartItem
                        } else {
                            position
                        }
                    }

                    if (newCarts != null) {
                        persistCart(this.cartData?.copy(carts = newCarts.toMutableList()))
                    }
                }
                cartState.value = cartData
            }
        }
    }

    /**
     * Starts as null and is filled only by server calls, never from the saved copy.
     */
    private val cartState = MutableStateFlow<CartData?>(value = null)


    /**
     * Concurrent key set holding the offer ids whose requests are in flight.
     */
    private val syncingProductIds =
        ConcurrentHashMap.newKeySet<Long>()


    /**
     * add returns false when the id is already present, so a second call for the same offer
     * returns at once. coroutineScope suspends the caller until the launched job ends. The
     * completion handler frees the id after success, failure or cancellation, and an exception
     * from action propagates to the caller.
     */
    private suspend fun runSyncingProduct(offerId: Long, action: suspend () -> Unit) {
        // Товар уже синхронизируется — пропускаем
        if (!syncingProductIds.add(offerId)) return
        coroutineScope {
            val job = launch {
                action()
            }
            job.invokeOnCompletion {
                syncingProductIds.remove(offerId)
            }
        }
    }

    private fun persistCart(data: CartData?) {
        preferenceManager.setSavedCart(data)
    }

    private fun parseCartData(response: ResponseBody): CartData? {
        // Reads the whole body as one string.
        val jsonResponse = response.string()

        // Skips parsing when the body ends with an empty data array or has neither item key. Gson
        // failures are logged and give null.
        val result = if (jsonResponse.endsWith("\"data\":[]}") ||
            (jsonResponse.contains("basketItems").not() &&
                jsonResponse.contains("unavailableItems").not())
        ) {
            null
        } else {
            val cartResponse = try {
                Gson().fromJson(jsonResponse, CartResponse::class.java)
            } catch (t: Exception) {
                Timber.e(t)
                null
            }
            cartResponse?.let { CartMapper.toCartData(it) }
        }

        // A result whose item lists are both null or empty becomes null, so callers see an empty
        // cart as null.
        return when {
            result?.carts?.isNotEmpty() == true -> result
            result?.unavailableCarts?.isNotEmpty() == true -> result
            else -> null
        }
    }
}
