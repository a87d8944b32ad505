/*
 * Builds view models through factories looked up by class in an injected map, handing each one a
 * SavedStateHandle. create wraps itself in SavedStateViewModelFactory and asks ViewModelProvider
 * for the class, so an instance already in the owner's store is returned as is. Only when none
 * exists does the nested factory fetch a provider for the class and call its AssistedFactory.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass
import javax.inject.Provider
import androidx.savedstate.SavedStateRegistryOwner
class InjectingViewModelFactory(
    private val assistedFactoryProviders: Map<Class<out ViewModel>, Provider<AssistedFactory<out ViewModel>>>
) {

    fun <VM : ViewModel, Owner> create(
        viewModelClass: KClass<out ViewModel>,
        owner: Owner,
        bundle: Bundle?
    ): VM where Owner : SavedStateRegistryOwner, Owner : ViewModelStoreOwner {
        val factory = SavedStateViewModelFactory(owner, bundle, this)
        return try {
            val result = ViewModelProvider(owner, factory).get(viewModelClass.java)
            result as VM
        } catch (e: Exception) {
            // Any failure, including the IllegalArgumentException for an unmapped class thrown by
            // the nested factory, reaches callers as a RuntimeException with the original
            // exception as its cause.
            throw RuntimeException(e)
        }
    }

    class SavedStateViewModelFactory(
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle?,
        private val injectingFactory: InjectingViewModelFactory
    ) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // The lookup uses the exact requested Class, so an entry for a subclass or superclass
            // does not match. A missing key throws IllegalArgumentException here.
            val viewModelClass = injectingFactory.assistedFactoryProviders[modelClass]?.get()
                ?: throw IllegalArgumentException("Unknown model class $modelClass")
            return try {
                // get() runs on each miss, so each new ViewModel is built by whichever factory the
                // provider returns at that moment.
                viewModelClass.create(handle) as T
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
