/*
 * Supplies the built-in on/off defaults for feature flags and debug menu items as one
 * Parameterized source, keyed by each item's name.
 */
package app.featureflags2

import app.featureflags.CatalogLevelFlag
import app.featureflags.CategoryChipsFlag
import app.featureflags.CustomAppReviewStatusFlag
import app.featureflags.DigineticaAnalyticsFlag
import app.featureflags.DisableCaptchaInDebugFlag
import app.featureflags.NearestShopAutodistributionFlag
import app.featureflags.NewCardDesignFlag
import app.featureflags.NewCartDesignFlag
import app.featureflags.ProductInfoApiFlag
import app.featureflags.RedesignMainFlag
import app.featureflags.SystemAppReviewStatusFlag
import app.promo.PromoDeeplinkFeature
import debug.menu.AnalyticLoggerMenuItem
import debug.menu.LeakCanaryMenuItem
import picker.Parameterized

/**
 * When this object is listed after other sources in MergedFeatureFlags.select, its values only
 * fill names that those sources leave unset.
 */
object DefaultFeatureFlags: Parameterized {
    /**
     * Builds a fresh map on each call. mapKeys replaces each item object with its name, and if two
     * items shared a name the later entry would win. Only AnalyticLoggerMenuItem defaults to on.
     */
    override fun getAttributes(): Map<String, Boolean> {
        return mapOf(
            LeakCanaryMenuItem to false,
            CatalogLevelFlag to false,
            CategoryChipsFlag to false,
            PromoDeeplinkFeature to false,
            NewCardDesignFlag to false,
            NearestShopAutodistributionFlag to false,
            RedesignMainFlag to false,
            NewCartDesignFlag to false,
            DigineticaAnalyticsFlag to false,
            AnalyticLoggerMenuItem to true,
            ProductInfoApiFlag to false,
            SystemAppReviewStatusFlag to false,
            CustomAppReviewStatusFlag to false,
            DisableCaptchaInDebugFlag to false,
        ).mapKeys { (key) -> key.name }
    }
}
