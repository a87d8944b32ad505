/*
 * Pairs each nutrition-related attribute, net weight included, with the property code string under
 * which its value is keyed.
 */
package app.checkout

enum class NutritionProperty(val propertyCode: String) {
    STRUCTURE("SPC_SEC_NUTRITION_VALUE_GOODS_STRUCTURE_FULL"),
    WEIGHT("UOM_NET_WEIGHT"),
    PROTEINS("SPC_SEC_NUTRITION_VALUE_PROTEINS"),
    FATS("SPC_SEC_NUTRITION_VALUE_FATS"),
    CARBOHYDRATES("SPC_SEC_NUTRITION_VALUE_CARBOHYDRATES"),
    ENERGY("SPC_SEC_NUTRITION_VALUE_ENERGY_VALUE")
}
