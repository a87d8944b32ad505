package store

/**
 * The missing-products view model's creator; the view model takes nothing from the graph.
 */
class StoreSource
