package orders.replacement

import ru.sysavik.client.entity.replacement.ReplacedProduct

/**
 * The unit a replacement response names ("pieces", "kg"); anything else counts as pieces.
 */
fun String.toProductUnit(): ReplacedProduct.ProductUnit =
    ReplacedProduct.ProductUnit.values().firstOrNull { it.value == this } ?: ReplacedProduct.ProductUnit.PIECES
