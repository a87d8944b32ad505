/*
 * Holds the app configuration in LiveData and turns screen actions into analytics events, logging
 * one event when the view model is created.
 */
package viewmodels

import analytics.api.MapScreenEvents
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.config.AppConfig
import core.base.BaseViewModel

internal class ConfigViewModel(savedStateHandle: SavedStateHandle, configuration: AppConfig, private val analytics: MapScreenEvents) : BaseViewModel() {
    val configuration: MutableLiveData<AppConfig> = MutableLiveData()

    /**
     * Runs once per view model instance, so a screen rebuilt with the same view model does not log
     * again.
     */
    init {
        analytics.logLoadingHidden()
        this.configuration.value = configuration
    }

    /**
     * The primary action is recorded as logRegistrationBack.
     */
    fun trackPrimaryAction() {
        analytics.logRegistrationBack()
    }

    /**
     * The secondary action is recorded as logPickupClosed.
     */
    fun trackSecondaryAction() {
        analytics.logPickupClosed()
    }
}
