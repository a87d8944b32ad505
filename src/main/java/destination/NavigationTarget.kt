/*
 * Defines the destinations a screen can be sent to as one sealed hierarchy of six families, so a
 * when over a target can be exhaustive. Every type is Serializable, so a target can be written out
 * with Java serialization. Targets that carry a shop service code also implement ShopCodeHolder,
 * which lets code read that code without knowing the family.
 */
package destination

import java.io.Serializable

sealed class NavigationTarget : Serializable {
    sealed class ResultTarget : NavigationTarget() {
        object SuccessTarget : ResultTarget() {
            val path: String = "success"
        }
        object FailureTarget : ResultTarget()
    }
    
    sealed class ShopTarget : NavigationTarget() {
        data class DefaultShopTarget(
            override var shopServiceCode: String?
        ) : ShopTarget(), ShopCodeHolder {
            /**
             * This toString leaves out the family, so DefaultShopTarget("x"),
             * DefaultCodeTarget("x") and DefaultSimpleTarget("x") all print
             * "Default(shopServiceCode=x)". Compare targets with equals, not by their string form.
             */
            override fun toString() = "Default(shopServiceCode=$shopServiceCode)"
        }
        
        data class ProductShopTarget(
            var code: String,
            override var shopServiceCode: String?
        ) : ShopTarget(), ShopCodeHolder {
            override fun toString() = "Product(code=$code, shopServiceCode=$shopServiceCode)"
        }
        
        data class CategoryShopTarget(
            var categoryCode: String,
            var nestedCategoryCode: String?,
            override var shopServiceCode: String?
        ) : ShopTarget(), ShopCodeHolder {
            override fun toString() =
                "Category(categoryCode=$categoryCode, nestedCategoryCode=$nestedCategoryCode, shopServiceCode=$shopServiceCode)"
        }
    }
    
    sealed class CodeTarget : NavigationTarget() {
        /**
         * The null default lets a caller write DefaultCodeTarget() for a code target with no shop
         * service code.
         */
        data class DefaultCodeTarget(
            override var shopServiceCode: String? = null
        ) : CodeTarget(), ShopCodeHolder {
            override fun toString() = "Default(shopServiceCode=$shopServiceCode)"
        }
        
        data class ProductCodeTarget(
            var code: String,
            override var shopServiceCode: String?
        ) : CodeTarget(), ShopCodeHolder {
            override fun toString() = "Product(code=$code, shopServiceCode=$shopServiceCode)"
        }
    }
    
    sealed class ItemTarget : NavigationTarget() {
        object EmptyItemTarget : ItemTarget()
        
        data class DetailTarget(var id: String) : ItemTarget() {
            /**
             * Declared in the body, path stays out of the generated equals, hashCode and copy, so
             * DetailTarget("1") equals DetailTarget("1") by id alone.
             */
            val path: String = "detail"

            override fun toString() = "Detail(id=$id)"
        }
        object ListTarget : ItemTarget() {
            val path: String = "list"
        }
        data class ReplacementTarget(var id: String) : ItemTarget() {
            val path: String = "replacement"

            override fun toString() = "Replacement(id=$id)"
        }
    }
    
    sealed class ClosingTarget : NavigationTarget() {
        object ClosingTargetObject : ClosingTarget()
    }
    
    sealed class SimpleTarget : NavigationTarget() {
        data class DefaultSimpleTarget(
            override var shopServiceCode: String?
        ) : SimpleTarget(), ShopCodeHolder {
            override fun toString() = "Default(shopServiceCode=$shopServiceCode)"
        }
    }
    
    /**
     * Declares shopServiceCode as a val, yet all six implementers override it with a var, so the
     * code can be changed after creation. Data class equality then follows the current value.
     */
    interface ShopCodeHolder : Serializable {
        val shopServiceCode: String?
    }
}
