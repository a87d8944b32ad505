package app.cart

/**
 * Пустой обработчик удаления [CartProductItem]
 */
internal object NoOpRemoveListener : (CartProductItem) -> Unit {
    /**
     * The default remove listener; the item's count is still set to 0 before this runs.
     */
    override fun invoke(item: CartProductItem) {}
}
