package mapping

import ru.sysavik.client.entity.Address
import ru.sysavik.client.network.request.address.AddressRequest
import ru.sysavik.client.network.response.address.AddressResponse

/**
 * Maps a saved address; coordinates come as text and a malformed one reads as 0.
 */
fun AddressResponse.toAddress(): Address = Address(
    id,
    latitude.toDoubleOrNull() ?: 0.0,
    longitude.toDoubleOrNull() ?: 0.0,
    city,
    street,
    house,
    comment,
    entrance,
    floor,
    apartment,
    intercom
)

fun Address.toAddressRequest(): AddressRequest = AddressRequest(
    city,
    street,
    house,
    latitude.toString(),
    longitude.toString(),
    entrance,
    doorPhone,
    floor,
    apartment,
    comment
)
