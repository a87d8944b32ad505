/*
 * Lists the repository2 dependencies that AppComponent, which extends this interface, hands to
 * feature code, one read-only property each. Several property names differ from their types, so a
 * consumer picks a dependency by its declared type. For example, a view model that needs an
 * AddressRepository takes sessionInteractor, and a FeatureToggleRepository comes from
 * addressInteractor.
 */
package appcomponent

import repository2.AddressRepository
import repository2.AppUpdateRepository
import repository2.BannerRepository
import repository2.CartRepository
import repository2.CartTracker
import repository2.CategoryRepository
import repository2.DeliveryRepository
import repository2.FeatureToggleRepository
import repository2.FilterRepository
import repository2.GeoRepository
import repository2.BriveViaRepository
import repository2.LocationRepository
import repository2.OrderRepository
import repository2.PaymentMethodRepository
import repository2.PickupRepository
import repository2.ProductRepository
import repository2.ProfileRepository
import repository2.PromoRepository
import repository2.PromotionRepository
import repository2.ReplacementRepository
import repository2.SessionController
import repository2.ShopRepository
import repository2.ShopServiceRepository
import repository2.StoriesRepository
import repository2.ToggleRepository

interface InteractorProvider {
    val profileRepository: ProfileRepository
    val paymentInteractor: ProductRepository
    val toggleRepository: ToggleRepository
    val filterInteractor: ShopRepository
    val promoRepository: PromoRepository
    /**
     * cartInteractor gives the repository2 StoriesRepository, the same type as DependencyGraph's
     * storiesRepository.
     */
    val cartInteractor: StoriesRepository
    val catalogInteractor: BriveViaRepository
    val userInteractor: ReplacementRepository
    val geoRepository: GeoRepository
    val pickupRepository: PickupRepository
    val geoInteractor: OrderRepository
    val sessionController: SessionController
    val locationRepository: LocationRepository
    val promotionInteractor: PromotionRepository
    val bannerRepository: BannerRepository
    val addressInteractor: FeatureToggleRepository
    val appUpdateRepository: AppUpdateRepository
    val deliveryRepository: DeliveryRepository
    val paymentMethodRepository: PaymentMethodRepository
    val sessionInteractor: AddressRepository
    val categoryRepository: CategoryRepository
    val profileInteractor: FilterRepository
    val promoInteractor: ShopServiceRepository
    /**
     * checkoutInteractor is this provider's CartRepository. DependencyGraph also declares a
     * CartRepository, as cartRepository, and AppComponent extends both interfaces.
     */
    val checkoutInteractor: CartRepository
    val cartTracker: CartTracker
}
