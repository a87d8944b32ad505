/*
 * Declares one suspend call, and getBanners answers a list of PickupInterval values.
 */
package repository2

import app.checkout.PickupInterval

interface BannerRepository {
    suspend fun getBanners(): List<PickupInterval>
}
