/*
 * Adds and removes promo codes on the server for the shop service saved in preferences, mapping
 * the returned cart into CartData. Both calls fail with IllegalStateException when no shop service
 * is stored. Removal reads the raw response text itself, so it returns null rather than throwing
 * when the server sends no usable cart.
 */
package app.repository

import app.mapper.CartMapper
import app.preferences.PreferenceManager
import com.google.gson.Gson
import repository.FeatureToggleRepository
import repository.PromoCodeRepository
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.PromoCode
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.request.promocode.PromoCodeRequest
import ru.sysavik.client.network.request.promocode.toRequestBody
import ru.sysavik.client.network.response.cart.CartResponse
import ru.sysavik.client.network.service.PromoCodeService
import timber.log.Timber

class PromoCodeRepositoryImpl(
    private val promoCodeService: PromoCodeService,
    private val preferenceManager: PreferenceManager,
    private val featureTogglesRepository: FeatureToggleRepository,
) : PromoCodeRepository {
    override suspend fun applyPromoCode(promoCode: PromoCode): CartData {
        val shopService = preferenceManager.shopService ?: error("${ShopService::class.java} required")
        return promoCodeService.addPromoCode(
            shopService.domain,
            shopService.xmlId,
            PromoCodeRequest(promoCode.code).toRequestBody(),
        ).let(CartMapper::toCartData)
    }

    override suspend fun removePromoCode(promoCode: PromoCode): CartData? {
        val shopService = preferenceManager.shopService ?: error("${ShopService::class.java} required")

        val cartResponse = promoCodeService.removePromoCode(
            shopService.domain,
            shopService.xmlId,
            PromoCodeRequest(promoCode.code).toRequestBody(),
        )

        // Because && binds tighter than ||, the body counts as an error if it ends with an empty
        // data array, or if it mentions neither basketItems nor unavailableItems. For example, a
        // body of {"data":[]} makes this method return null.
        val bodyString = cartResponse.string()
        // did we have any result at all
        val hasError = bodyString.endsWith("\"data\":[]}")
                || !bodyString.contains("basketItems") && !bodyString.contains("unavailableItems")
        val cart: CartResponse? = if (hasError) {
            null
        } else {
            // A body that passes the text check but fails to parse is logged and also yields null.
            try {
                Gson().fromJson<CartResponse>(bodyString, CartResponse::class.java)
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }
        val cartData = cart?.let(CartMapper::toCartData)
        return cartData
    }
}
