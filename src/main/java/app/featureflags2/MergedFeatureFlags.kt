/*
 * Merges name-to-flag maps from several sources into one table and answers whether a named feature
 * is on.
 */
package app.featureflags2

import picker.Named
import picker.Parameterized
import picker.Selector

class MergedFeatureFlags : Selector {
    private val values: MutableMap<String, Boolean> = mutableMapOf()
    private var sources: List<Parameterized>? = null

    override fun select(sources: List<Parameterized>) {
        this.sources = sources
        // Earlier sources take precedence over later ones for the same key
        sources.forEach { source ->
            source.getAttributes().forEach { (key, value) ->
                if (!values.keys.contains(key)) {
                    // values is never cleared, so keys set by an earlier select call survive later
                    // calls unchanged.
                    values[key] = value
                }
            }
        }
    }

    override fun matches(feature: Named): Boolean {
        // Names that no source supplied read as off.
        return values[feature.name] ?: false
    }
}
