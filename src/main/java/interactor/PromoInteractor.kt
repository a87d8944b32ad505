package interactor

import repository2.PromotionRepository

/**
 * Promotions for the screens; the members are those of the promotion repository the screens take.
 */
interface PromoInteractor : PromotionRepository
