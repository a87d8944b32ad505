package interactor

import repository2.PromoRepository

/**
 * The promo-code calls for the screens; the members are those of the PromoRepository the screens take.
 */
interface PromoCodeInteractor : PromoRepository
