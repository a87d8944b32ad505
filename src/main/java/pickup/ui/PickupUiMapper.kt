package pickup.ui

import app.model.ShopItem
import app.model.ShopType
import com.yandex.mapkit.geometry.Point
import app.pickup.PickupModel
import ru.sysavik.express.android.R

/**
 * Возвращает ресурс строки заголовка для типа магазина.
 * @receiver Тип магазина.
 * При добавлении нового ShopType компилятор потребует добавить branch.
 * @return Ресурс строки заголовка.
 */
fun ShopType.titleResIdForType(): Int = when (this) {
    // The when covers every ShopType with no else branch, so adding a new type fails to compile
    // until it gets a title here.
    ShopType.FAMILY -> R.string.address_selector_address_select_pickup_title_family
    ShopType.MASTER -> R.string.address_selector_address_select_pickup_title_master
    ShopType.COSMETIC -> R.string.address_selector_address_select_pickup_title_cosmetic
    ShopType.PHARMACY -> R.string.address_selector_address_select_pickup_title_pharmacy
    // SYSAVIK takes its title from a filter-type string, not from a select_pickup_title resource
    // like the other types.
    ShopType.SYSAVIK -> R.string.address_selector_address_pickup_filter_type_sysavik

}

/**
 * Преобразует [ShopItem.ShopContent] в [PickupModel] для отображения в UI.
 *
 * [title] и [description] — по [ShopType],
 * координаты — в конструкторе [Point].
 *
 * Как использовать:
 * ```
 * val pickupItem = shopContent.toPickupItem()
 * ```
 *
 * @receiver Контент магазина из данных.
 * @return Модель для UI.
 */
fun ShopItem.ShopContent.toPickupItem(): PickupModel {
    val title = shopType.titleResIdForType()
    // SYSAVIK и PHARMACY используют общее описание.
    val description = when (shopType) {
        // This when also has no else branch, so a new ShopType must get a description here too.
        ShopType.SYSAVIK, ShopType.PHARMACY ->
            R.string.address_selector_address_select_pickup_description_sysavik
        ShopType.FAMILY ->
            R.string.address_selector_address_select_pickup_description_family
        ShopType.COSMETIC ->
            R.string.address_selector_address_select_pickup_description_cosmetic
        ShopType.MASTER ->
            R.string.address_selector_address_select_pickup_description_master
    }
    // The ShopType drives the title and description. The remaining fields are copied from the
    // content one to one.
    return PickupModel(
        id = id,
        xmlId = xmlId,
        shopType = shopType,
        title = title,
        description = description,
        address = address,
        workTime = workTime,
        point = Point(
            // Point принимает latitude, longitude
            coordinates.latitude,
            coordinates.longitude
        )
    )
}
