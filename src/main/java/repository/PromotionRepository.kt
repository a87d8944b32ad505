/*
 * Fetches one Promotion by Int id, or the Promo, which may be null.
 */
package repository

public abstract interface PromotionRepository {

    public abstract suspend fun getPromotion(p0: Int): ru.sysavik.client.entity.promo.Promotion

    public abstract suspend fun getPromos(): ru.sysavik.client.entity.promo.Promo?
}
