package redesigneditems

import androidx.annotation.StringRes
import ru.sysavik.express.android.R

/**
 * The store formats the redesigned service picker offers, one row each.
 */
enum class ShopServiceType(@StringRes val title: Int) {
    Regular(R.string.address_selector_service_regular_title),
    Express(R.string.address_selector_service_express_title),
    Master(R.string.address_selector_service_master_title),
    Cosmetic(R.string.address_selector_service_cosmetic_title)
}
