/*
 * Converts catalog network responses into app entities: toProduct copies a ProductResponse field
 * by field into a Product, rebuilding offers, brand, status, property blocks and gallery entries
 * as entity types, and toProductFilter turns a ProductFilterResponse into a ProductFilter. A null
 * brand, status, category or gallery list stays null. In toProductFilter any type other than
 * range, switch or category, null included, falls to Select, and every value gets an empty string
 * as its last field.
 */
package products

import app.product3.ProductFilter
import app.product3.ProductFilterValue
import mapping.toCategory
import ru.sysavik.client.entity.Category
import ru.sysavik.client.entity.product.Product
import ru.sysavik.client.entity.product.ProductBlock
import ru.sysavik.client.entity.product.ProductBrand
import ru.sysavik.client.entity.product.ProductOffer
import ru.sysavik.client.entity.product.ProductStatus
import ru.sysavik.client.network.response.product.ProductFilterResponse
import ru.sysavik.client.network.response.product.ProductResponse

/**
 * Maps a catalog product; missing texts become empty, missing lists empty. The gallery keeps the
 * answer's order as its sort.
 */
fun ProductResponse.toProduct(): Product = Product(
    id,
    name.orEmpty(),
    code.orEmpty(),
    article.orEmpty(),
    weight,
    volume,
    category?.toCategory(Category.Origin.CATALOG),
    offers.orEmpty().map {
        // An offer without an id gets 0, and its quantity is narrowed to Int with toInt() before
        // it reaches the entity.
        ProductOffer(
            it.id ?: 0L, it.name.orEmpty(), it.shopId, it.currentPrice, it.previousPrice, it.discount,
            it.quantity.toInt(), it.grammar, it.grammarStep, it.priceStores, it.currentPriceForUnit
        )
    },
    comments,
    rating,
    rateCount,
    picture.orEmpty(),
    brand?.let { ProductBrand(it.code, it.name, it.url) },
    sortList,
    status?.let { ProductStatus(it.canBuy, it.statusText) },
    description,
    descriptionManufacturer,
    blocks.orEmpty().map { block ->
        ProductBlock(block.name, block.code, block.values.map {
            // Property values are copied one to one, and each block keeps its own sort next to its
            // values' sorts.
            ProductBlock.ProductValue(it.name, it.value, it.propertyCode, it.unit, it.sort)
        }, block.sort)
    },
    quantity,
    isAdult,
    galleries?.mapIndexedTo(ArrayList()) { index, url -> Product.Gallery(url, index, null) }
)

/**
 * The filter type names the kind ("select", "range", "switch", "category"); its code is the
 * filter's own code, the key its checked values are sent under.
 */
fun ProductFilterResponse.toProductFilter(): ProductFilter = ProductFilter(
    name.orEmpty(),
    code,
    when (type) {
        "range" -> ProductFilter.FilterType.Range(code)
        "switch" -> ProductFilter.FilterType.Switch(code)
        "category" -> ProductFilter.FilterType.Category(code)
        else -> ProductFilter.FilterType.Select(code)
    },
    values.orEmpty().map { ProductFilterValue(it.name, it.value, it.code, it.isChecked, it.docCount, "") }.toMutableList(),
    ruleCode,
    minValue,
    maxValue,
    fromValue,
    toValue,
    fromCode,
    toCode,
    isChecked,
    sort,
    help
)
