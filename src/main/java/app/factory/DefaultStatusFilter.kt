/*
 * Predicate that matches basket items whose product availability is DEFAULT; an item with a null
 * product never matches.
 */
package app.factory

object DefaultStatusFilter : (ru.sysavik.client.entity.orders.BasketItem) -> Boolean {
    
    public override fun invoke(basketItem: ru.sysavik.client.entity.orders.BasketItem): Boolean {
        return (basketItem.product?.availability == ru.sysavik.client.entity.product.Product.Availability.DEFAULT)
    }
}
