/*
 * Exposes attributes as a map from string keys to boolean flags.
 */
package picker

interface Parameterized {

    fun getAttributes(): Map<String, Boolean>
}
