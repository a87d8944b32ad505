/*
 * Tests a Named item for a match and accepts Parameterized inputs.
 */
package picker

interface Selector {
    fun matches(named: Named): Boolean
    fun select(parameters: List<Parameterized>)
}
