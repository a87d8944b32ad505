package catalog.viewmodel

/**
 * Continuation class for OrderStatuses observation
 */
internal class OrderStatusesContinuation(private val vm: CatalogViewModel) {
    /**
     * Each invocation triggers one order refresh and returns; nothing is observed continuously
     * here.
     */
    public suspend fun invokeSuspend() {
        vm.refreshOrders()
    }
}
