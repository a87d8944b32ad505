/*
 * A sort option whose checked flag is left out of equals and copy.
 */
package app.product3

import java.io.Serializable

data class ProductSortType(val name: String, val code: String): Serializable {

    var checked = false

}
