/*
 * Lists the dependencies from the repository package that AppComponent, which extends this
 * interface, exposes. That package is distinct from the repository2 package used by
 * InteractorProvider, so matching simple names such as CartRepository or AddressRepository denote
 * different types and are not interchangeable. Properties ending in UseCase are typed as
 * repositories, so a consumer picks by declared type. For example, checkoutUseCase yields this
 * package's CartRepository, and favoriteUseCase yields its AddressRepository.
 */
package appcomponent

import repository.AddressRepository
import repository.CartRepository
import repository.ConnectivityMonitor
import repository.DeliveryIntervalRepository
import repository.FeatureToggleRepository
import repository.GeoObjectRepository
import repository.BriveViaRepository
import repository.LocationProvider
import repository.NotificationRepository
import repository.OrderRepository
import repository.PaymentCardRepository
import repository.PaymentRepository
import repository.PickupAddressRepository
import repository.ProductRepository
import repository.ProfileStore
import repository.PromoCodeRepository
import repository.PromotionRepository
import repository.ReplacementRepository
import repository.SessionStore
import repository.ShopRepository
import repository.ShopServiceRepository
import repository.StoriesRepository
import repository.TokenStore
import repository.UserSessionRepository

interface UseCaseProvider {
    val locationProvider: LocationProvider

    val authUseCase: OrderRepository
    val catalogUseCase: ReplacementRepository
    val sessionStore: SessionStore

    val promotionUseCase: PromotionRepository

    val connectivityMonitor: ConnectivityMonitor
    val pickupAddressRepository: PickupAddressRepository
    val profileStore: ProfileStore
    val paymentRepository: PaymentRepository

    /**
     * searchUseCase is this package's FeatureToggleRepository, while InteractorProvider's
     * addressInteractor gives the repository2 one, which is a different type.
     */
    val searchUseCase: FeatureToggleRepository
    val promoCodeRepository: PromoCodeRepository

    val locationUseCase: StoriesRepository
    val paymentCardRepository: PaymentCardRepository
    val favoriteUseCase: AddressRepository
    val tokenStore: TokenStore
    val geoUseCase: BriveViaRepository
    val replacementUseCase: ShopRepository
    val userSessionRepository: UserSessionRepository
    val checkoutUseCase: CartRepository

    val storiesUseCase: ProductRepository
    val geoObjectRepository: GeoObjectRepository

    val settingsUseCase: ShopServiceRepository
    val notificationRepository: NotificationRepository

    val deliveryIntervalRepository: DeliveryIntervalRepository
}
