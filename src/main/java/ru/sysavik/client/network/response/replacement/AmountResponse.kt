package ru.sysavik.client.network.response.replacement

import com.google.gson.annotations.SerializedName
/**
 * Each property is bound to the JSON key given in its SerializedName annotation, so renaming a property does
 * not change the wire format.
 */
data class AmountResponse(
    @SerializedName("desired_amount") var desiredAmount: Double,
    @SerializedName("actual_amount") var actualAmount: Double,
    @SerializedName("diff") var diff: Double,
)
