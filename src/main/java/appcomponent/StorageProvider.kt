package appcomponent

import app.callback2.ItemCallback

/**
 * Exposes an ItemCallback under the name storage.
 */
interface StorageProvider {
    val storage: ItemCallback
}
