/*
 * Declares a promotion lookup by Int id and a promo fetch that may answer null.
 */
package repository2

import ru.sysavik.client.entity.promo.Promo
import ru.sysavik.client.entity.promo.Promotion

interface PromotionRepository {

    suspend fun getPromotionById(id: Int): Promotion

    suspend fun getPromo(): Promo?
}
