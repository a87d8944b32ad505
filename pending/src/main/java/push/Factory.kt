package push

import data.FactoryInput
import model.FactoryOutput

/**
 * Builds a FactoryOutput from a FactoryInput.
 */
interface Factory {
    fun create(input: FactoryInput): FactoryOutput
}
