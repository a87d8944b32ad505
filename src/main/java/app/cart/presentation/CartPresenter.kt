/*
 * Contract between the cart screen and its logic. The view calls commands on the presenter; the
 * suspend methods load or change data and must run inside a coroutine. Results come back through
 * the LiveData and SingleLiveEvent getters that the view observes, rather than through return
 * values. Among those getters, only loadSuggestions, loadCityNames, loadAddresses and
 * checkPromoCode return data directly.
 */
package app.cart.presentation

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.catalog.productcard.TitleItem
import app.catalog.suggest.SuggestItem2
import app.product3.ProductSortType
import app.product3.ProductsSearchInfo
import app.statemachine.StateOwner
import com.mikepenz.fastadapter.IItem
import content.ContentState
import livedata.SingleLiveEvent
import ru.sysavik.client.entity.product.Product

interface CartPresenter : StateOwner<CartPresenter, CartView> {
    fun addCardData(cardNumber: String, phone: String, birthday: String)
    fun saveAddress(first: String, second: String, third: String)
    /**
     * The count and the delta are passed together, so an implementation can use either the new
     * count or the change. The product may be null.
     */
    fun setProductCount(model: Product?, count: Int, delta: Int)
    fun isInCart(product: Product?): Boolean
    fun saveLoyaltyCard(cardNumber: String, birthday: String)
    fun onSearchTextChanged(search: String)
    fun removeFromCart(product: Product)
    suspend fun changeQuantity(productId: Long, quantity: Int)
    suspend fun reloadCart()
    suspend fun addProductToCart(productId: Long, quantity: Int)
    fun selectSubCategory(subCatCode: String)
    suspend fun loadSuggestions(): List<ProductSortType>
    suspend fun loadCityNames(): List<String>
    suspend fun loadProduct(productCode: String)
    suspend fun loadAddresses(): List<String>
    /**
     * The result is nullable, so callers must handle a null result.
     */
    suspend fun checkPromoCode(
        value: String,
        phoneNumber: String,
        quantityInCart: Int
    ): ProductsSearchInfo?
    /**
     * Реакция на изменение порядка сортировки товаров
     * @param sortOrder - новый порядок сортировки
     */
    fun applySortOrder(sortOrder: ContentState)
    /**
     * Событие - Отмена
     */
    fun cancelEvents(): SingleLiveEvent<Unit?>
    /**
     * This is where the implementation receives failures from its own calls.
     */
    fun onError(t: Throwable)
    fun isLoggedIn(): Boolean
    fun showProductsPage(page: Int, product: List<Product>)

    /**
     * The getters below expose mutable holders, so any caller holding one can also post values
     * into it.
     */
    fun deliveryLive(): MutableLiveData<TitleItem>
    fun titleLive(): MutableLiveData<String>
    fun subtitleLive(): MutableLiveData<String>
    fun quantityLive(): MutableLiveData<Triple<Int, Int, Boolean>>
    fun hasCardLive(): MutableLiveData<Boolean>

    fun sortedListLive(): MutableLiveData<List<ProductCartItem>>
    fun itemsLive(): MutableLiveData<List<IItem<out RecyclerView.ViewHolder>>>
    fun visibleItemsLive(): MutableLiveData<List<IItem<out RecyclerView.ViewHolder>>>
    fun serviceListLive(): MutableLiveData<List<ProductCardItemOld>>
    fun filtersLive(): MutableLiveData<List<SuggestItem2>>
    /**
     * The getters below are event streams, kept separate from the state holders above.
     */
    fun messageEvents(): SingleLiveEvent<String>
    fun emptyCartEvents(): SingleLiveEvent<Unit>
    fun navigationEvents(): SingleLiveEvent<Unit>
    fun suggestionEvents(): SingleLiveEvent<List<ProductSortType>>
    fun sortLive(): MutableLiveData<ContentState>
    fun isLoadingLive(): MutableLiveData<Boolean>
    fun isEmptyLive(): MutableLiveData<Boolean>
}
