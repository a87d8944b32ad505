package extensions

import ru.sysavik.client.entity.product.Product

/** What a product-view event reports of the product's offer: whether it can be bought now. */
fun Product.trackingPrice(): Boolean = availability == Product.Availability.DEFAULT
