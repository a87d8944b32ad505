/*
 * Converts a delivery-interval response into checkout DeliveryInterval objects and reads its
 * price. A null response or null list gives an empty list, and a null response or price gives 0.0.
 */
@file:JvmName("DeliveryIntervalResponseKt")

package ru.sysavik.client.network.response.time

import app.checkout.DeliveryInterval

/**
 * Ids are list positions: for three slots, the ids are 0, 1 and 2.
 */
fun DeliveryIntervalBaseResponse?.mapToDeliveryInterval() =
    this?.intervals?.mapIndexed { index, response -> response.toDeliveryInterval(index.toLong()) }
        ?: listOf()

fun DeliveryIntervalBaseResponse?.priceOrZero() =
    this?.price ?: 0.0

private fun DeliveryIntervalResponse.toDeliveryInterval(id: Long): DeliveryInterval =
    DeliveryInterval(
        id = id,
        from = from,
        to = to,
        price = deliveryCost
    )
