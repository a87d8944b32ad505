/*
 * Lists the pickup filter kinds, each tied to the Android string resource id of its label. ALL is
 * declared first, so its ordinal is 0.
 */
package app.pickup

import androidx.annotation.StringRes

import ru.sysavik.express.android.R

enum class FilterType(
        @StringRes val title: Int
) {
        ALL(R.string.address_selector_address_pickup_filter_type_all),
        SYSAVIK(R.string.address_selector_address_pickup_filter_type_sysavik),
        FAMILY(R.string.address_selector_address_pickup_filter_type_family),
        COSMETIC(R.string.address_selector_address_pickup_filter_type_cosmetic),
        PHARMACY(R.string.address_selector_address_pickup_filter_type_pharmacy),
        MASTER(R.string.address_selector_address_pickup_filter_type_master)
}
