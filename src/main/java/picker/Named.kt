/*
 * Requires implementers to expose a read-only string name.
 */
package picker

interface Named {

    val name: String
}
