/*
 * Gives filter items a common code and display name, implemented by FilterItem and
 * SwitchFilterItem.
 */
package catalog.filter

interface Filterable {
    val code: String
    val name: String
}
