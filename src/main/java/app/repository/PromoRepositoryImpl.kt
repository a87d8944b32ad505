/*
 * Loads promotion details and the promotion list from a promotions host and turns the responses
 * into domain entities, filling defaults for missing fields. The host is fixed once at
 * construction in baseUrl, and both methods build absolute request URLs from it. Relative image
 * paths in the responses get the same host as a prefix. The list request also needs the code of
 * the shop service saved in preferences.
 */
package app.repository

import app.config.AppConfig
import app.environment.ApiEnvironment
import app.preferences.PreferenceManager
import repository.PromotionRepository
import ru.sysavik.client.entity.promo.Marker
import ru.sysavik.client.entity.promo.MoreInfoItem
import ru.sysavik.client.entity.promo.Promo
import ru.sysavik.client.entity.promo.Promotion
import ru.sysavik.client.entity.promo.PromotionBlock
import ru.sysavik.client.entity.promo.PromotionPreviewData
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.service.PromoService
import app.loyalty.LoyaltyValidity
import app.loyalty.MarkerPosition

class PromoRepositoryImpl(
    private val promoService: PromoService,
    configuration: AppConfig,
    private val preferenceManager: PreferenceManager,
) : PromotionRepository {
    // The promotions site the app setting names, otherwise the shop host whose suffix follows the API environment
    private val baseUrl: String = configuration.promoUrl ?: "https://shop${
        when (configuration.baseUrl + "delivery_api/") {
            ApiEnvironment.PROD.url -> ""
            ApiEnvironment.STAGE.url -> "-stage"
            ApiEnvironment.STAGE_TWO.url -> "-stage2"
            ApiEnvironment.TEST4.url -> "-test4"
            ApiEnvironment.TEST5.url -> "-test5"
            ApiEnvironment.TEST6.url -> "-test6"
            ApiEnvironment.TEST8.url -> "-test8"
            ApiEnvironment.TEST10.url -> "-test10"
            else -> ""
        }
    }.retail.example"

    /**
     * Requests the promotion at baseUrl/api/app/goods/promotion/{id}. Null text fields become
     * empty strings, a null hideProducts becomes false and a null id becomes 0. The picture path
     * is appended to baseUrl, and validity is always LoyaltyValidity.UNDEFINED.
     */
    override suspend fun getPromotion(id: Int): Promotion {
        val response = promoService.fetchPromotion("$baseUrl/api/app/goods/promotion/$id")
        return Promotion(
            response.legalInfo.orEmpty(),
            response.textDetail.orEmpty(),
            response.textPreview.orEmpty(),
            response.total,
            response.dateStart.orEmpty(),
            response.dateEnd.orEmpty(),
            response.hideProducts ?: false,
            response.moreInfo?.map { MoreInfoItem(it.text, it.picture) },
            response.name.orEmpty(),
            response.id ?: 0,
            response.catalogLink.orEmpty(),
            baseUrl + response.pictureDetail,
            response.productCategoryCode,
            LoyaltyValidity.UNDEFINED,
        )
    }

    override suspend fun getPromos(): Promo? {
        val shopService: ShopService? = preferenceManager.shopService
        // The shop code is evaluated as an argument before fetchPromotions runs. So with no stored
        // shop service, or a null code, the method returns null without making any request.
        return promoService.fetchPromotions(
              "$baseUrl/api/app/goods/promotion/list",
              shopService?.code ?: return null,
          )
            .run {
                // Blocks whose promotion list is empty are dropped. Once the request succeeds, the
                // resulting Promo may hold no blocks at all but is never null.
                val promoBlocks = promotionsBlockResponse.filter { it.list.isNotEmpty() }
                Promo(
                    promoBlocks.map { pb ->
                        PromotionBlock(
                            pb.name.orEmpty(),
                            pb.list.map { p ->
                                PromotionPreviewData(
                                    baseUrl + p.image,
                                    p.dateStart ?: "",
                                    p.dateEnd ?: "",
                                    p.markers?.map { m ->
                                        Marker(
                                            m.type ?: "",
                                            when (m.position.orEmpty()) {
                                                // A null position becomes an empty string and, like
                                                // any text that matches none of the four corner
                                                // values, maps to MarkerPosition.DEFAULT.
                                                MarkerPosition.TOP_LEFT.value -> MarkerPosition.TOP_LEFT
                                                MarkerPosition.TOP_RIGHT.value -> MarkerPosition.TOP_RIGHT
                                                MarkerPosition.BOTTOM_LEFT.value -> MarkerPosition.BOTTOM_LEFT
                                                MarkerPosition.BOTTOM_RIGHT.value -> MarkerPosition.BOTTOM_RIGHT
                                                else -> MarkerPosition.DEFAULT
                                            },
                                            m.text.orEmpty(),
                                            m.textColor.orEmpty(),
                                            m.backgroundColor.orEmpty(),
                                            false,
                                        )
                                    },
                                    p.titleColor,
                                    p.imageBig?.takeIf { it.isNotEmpty() }
                                        ?.let { baseUrl + it },
                                    p.imageWide?.takeIf { it.isNotEmpty() }
                                        ?.let { baseUrl + it },
                                    p.description,
                                    p.id ?: 0,
                                    p.sort ?: 0,
                                    p.title,
                                    null,
                                )
                            },
                        )
                    },
                )
            }
    }
}
