package uimodels

import app.product.ServiceTab
import selection3.Selection

/**
 * The service tabs of the home screen, the selected one as Selection.Select, and whether the
 * shown tabs must be built again.
 */
data class ServicesState(
    val tabs: List<Selection<ServiceTab>>,
    val rebuild: Boolean
)
