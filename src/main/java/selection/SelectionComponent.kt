package selection

/**
 * What the change-service sheet offers the address-change warning.
 */
interface SelectionComponent {

    interface SelectionListener {
        fun openAddressList()
    }
}
