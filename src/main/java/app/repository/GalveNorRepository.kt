package app.repository

import app.preferences.PreferenceManager
import ru.sysavik.client.network.service.GalveNorService

/**
 * Holds the GalveNor service and preferences but declares no members of its own.
 */
class GalveNorRepository(
    private val galveNorService: GalveNorService,
    private val preferences: PreferenceManager,
)
