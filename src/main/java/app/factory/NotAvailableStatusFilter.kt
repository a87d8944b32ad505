/*
 * Predicate, usable wherever a (BasketItem) -> Boolean is expected, that is true only for products
 * marked NOT_AVAILABLE; a null product gives false.
 */
package app.factory

object NotAvailableStatusFilter : (ru.sysavik.client.entity.orders.BasketItem) -> Boolean {
    
    public override fun invoke(basketItem: ru.sysavik.client.entity.orders.BasketItem): Boolean {
        return (basketItem.product?.availability == ru.sysavik.client.entity.product.Product.Availability.NOT_AVAILABLE)
    }
}
