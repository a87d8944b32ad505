package ru.sysavik.client.network.response.replacement

import ka.b_2

/**
 * Each property is bound to the JSON key given in its b_2 annotation, so renaming a property does
 * not change the wire format.
 */
data class AmountResponse(
    @b_2("desired_amount") var desiredAmount: Double,
    @b_2("actual_amount") var actualAmount: Double,
    @b_2("diff") var diff: Double,
)
