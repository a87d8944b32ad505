package app.model

import androidx.annotation.ColorRes
import ru.sysavik.client.network.R

/**
 * Each type pairs a code string with a color resource; SYSAVIK and FAMILY share the same color.
 */
enum class ShopType(val code: String, @ColorRes val color: Int) {
    SYSAVIK("{express}", R.color.text_red),
    FAMILY("{dostavka}", R.color.text_red),
    COSMETIC("{cosmetic}", R.color.cluster_cosmetic),
    PHARMACY("{apteka}", R.color.text_pharmacy),
    MASTER("{master}", R.color.text_master)
    ;

    companion object
}
