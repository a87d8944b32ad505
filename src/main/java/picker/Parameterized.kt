package picker

/**
 * Anything carrying an ordered attribute map whose key and value types are unchecked.
 */
interface Parameterized {

    val attributes: LinkedHashMap<*, *>
}
