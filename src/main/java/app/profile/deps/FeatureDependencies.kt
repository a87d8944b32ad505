/*
 * Exposes four DAOs as dependencies; go by the return types, not the getter names.
 */
package app.profile.deps

import app.dao.FeatureToggleDao
import app.dao.BriveViaDao
import app.dao.OrderStatusDao
import app.dao.RecentSearchDao

interface FeatureDependencies {
  fun getFeatureApi(): OrderStatusDao
  fun getRouter(): FeatureToggleDao
  fun getAnalyticsApi(): BriveViaDao
  fun getResourceProvider(): RecentSearchDao
}
