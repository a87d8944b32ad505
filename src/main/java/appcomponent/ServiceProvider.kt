/*
 * Exposes the network layer to AppComponent, which extends this interface. It holds twenty-one
 * endpoint services, one per area such as addresses, cart, orders or payment, plus a
 * GeoSearchClient and a NetworkManager. Every property here is named after its type, so, unlike
 * the repository providers, no mapping from name to type is needed.
 */
package appcomponent

import ru.sysavik.client.network.GeoSearchClient
import ru.sysavik.client.network.NetworkManager
import ru.sysavik.client.network.service.AddressService
import ru.sysavik.client.network.service.AuthService
import ru.sysavik.client.network.service.CartService
import ru.sysavik.client.network.service.CategoryService
import ru.sysavik.client.network.service.ConfigService
import ru.sysavik.client.network.service.DigineticaService
import ru.sysavik.client.network.service.FeatureTogglesService
import ru.sysavik.client.network.service.GalveNorService
import ru.sysavik.client.network.service.OrderService
import ru.sysavik.client.network.service.PaymentService
import ru.sysavik.client.network.service.PickupService
import ru.sysavik.client.network.service.ProductService
import ru.sysavik.client.network.service.ProfileService
import ru.sysavik.client.network.service.PromoCodeService
import ru.sysavik.client.network.service.PromoService
import ru.sysavik.client.network.service.ReplacementService
import ru.sysavik.client.network.service.ShopService
import ru.sysavik.client.network.service.SortService
import ru.sysavik.client.network.service.StoriesService
import ru.sysavik.client.network.service.TokenService
import ru.sysavik.client.network.service.WorkTimeService

/**
 * All members are read-only properties, so an implementation may back each one lazily or eagerly
 * without changing its consumers.
 */
interface ServiceProvider {
    val addressService: AddressService
    val authService: AuthService
    val cartService: CartService
    val tokenService: TokenService
    val categoryService: CategoryService
    /**
     * GeoSearchClient and NetworkManager are the only two members imported from the network
     * package itself rather than its service subpackage.
     */
    val geoSearchClient: GeoSearchClient
    val productService: ProductService
    val sortService: SortService
    val shopService: ShopService
    val pickupService: PickupService
    val orderService: OrderService
    val configService: ConfigService
    val paymentService: PaymentService
    val featureTogglesService: FeatureTogglesService
    val promoService: PromoService
    val replacementService: ReplacementService
    val workTimeService: WorkTimeService
    val promoCodeService: PromoCodeService
    val profileService: ProfileService
    val storiesService: StoriesService
    val galveNorService: GalveNorService
    val digineticaService: DigineticaService
    val networkManager: NetworkManager
}
