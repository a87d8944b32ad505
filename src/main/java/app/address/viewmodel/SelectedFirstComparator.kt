/*
 * Puts selected items first: the arguments are swapped because false sorts before true.
 */
package app.address.viewmodel

import address.selector.AddressSelectorItem2

class SelectedFirstComparator : Comparator<AddressSelectorItem2> {
    override fun compare(o1: AddressSelectorItem2, o2: AddressSelectorItem2): Int {
        return compareValues(o2.isSelected, o1.isSelected)
    }
}
