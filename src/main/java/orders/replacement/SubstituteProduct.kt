package orders.replacement

import ru.sysavik.client.entity.replacement.ReplacedProduct

/**
 * What a replacement row shows of a product: the one ordered ([ReplacedProduct]) or a substitute
 * offered for it ([ru.sysavik.client.entity.replacement.ReplacementProduct]).
 */
abstract class SubstituteProduct {
    abstract val id: String
    abstract val goodId: Long
    abstract val goodArticle: String
    abstract val name: String
    abstract val picture: String?
    abstract val actualAmount: Double
    abstract val unit: ReplacedProduct.ProductUnit
    abstract val price: Double
}
