package appcomponent

import picker.Selector

/**
 * Exposes the Selector under the name reporter.
 */
interface ReporterProvider {
    val reporter: Selector
}
