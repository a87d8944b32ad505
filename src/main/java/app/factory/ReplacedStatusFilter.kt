/*
 * Predicate that selects basket items whose product was REPLACED; an item without a product yields
 * false rather than an exception.
 */
package app.factory

object ReplacedStatusFilter : (ru.sysavik.client.entity.orders.BasketItem) -> Boolean {
    
    public override fun invoke(basketItem: ru.sysavik.client.entity.orders.BasketItem): Boolean {
        return (basketItem.product?.availability == ru.sysavik.client.entity.product.Product.Availability.REPLACED)
    }
}
