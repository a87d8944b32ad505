package catalog.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.product.PickupHeaderDataModel

/**
 * Holds the mediator itself so every update reads the current merged value instead of a captured
 * snapshot.
 */
internal class MediatorUpdate<T> (
    private val mediator: MediatorLiveData<PickupHeaderDataModel>,
    private val action: PickupHeaderDataModel.(T) -> PickupHeaderDataModel
) : (T) -> Unit {

    // Falls back to the default model while the mediator holds no value yet.
    override fun invoke(value: T) = mediator.setValue((mediator.value ?: PickupHeaderDataModel.DEFAULT).action(value))
}
