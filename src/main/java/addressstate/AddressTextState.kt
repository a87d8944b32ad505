package addressstate

/** The address line an address screen shows for the point under its pin. */
data class AddressTextState(val text: String)
