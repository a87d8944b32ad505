/*
 * Opens a product detail dialog for the given article, passing its article and values as
 * arguments. Any dialog already under the same tag is removed in the same transaction before the
 * new one is shown.
 */
package app.catalog2

import androidx.core.os.bundleOf
import app.product.ArticleInfo
import app.productdetail.ui.ProductDetailFragment
import fragments.FragmentUtils

class ProductDetailObserver(
    private val fragment: ProductListFragment
) : (ArticleInfo?) -> Unit {
    override fun invoke(articleInfo: ArticleInfo?) {
        // A null value means there is nothing to open, so no transaction is started.
        if (articleInfo == null) return
        val productDetailFragment = ProductDetailFragment().apply {
            arguments = bundleOf(
                "product_article" to articleInfo.article,
                "product_breadcrubs" to articleInfo.values
            )
        }
        val transaction = FragmentUtils.hostFragmentManager(fragment).beginTransaction()
        // Removing the old instance under the tag keeps the new one from stacking on top of a
        // previous detail dialog.
        FragmentUtils.hostFragmentManager(fragment)
            .findFragmentByTag("product_detail_dialog_tag")
            ?.let { transaction.remove(it) }
        productDetailFragment.show(transaction, "product_detail_dialog_tag")
    }
}
