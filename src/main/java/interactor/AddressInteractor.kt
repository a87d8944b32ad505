package interactor

import repository2.AddressRepository

/**
 * The address calls for the screens; the members are those of the AddressRepository the screens take.
 */
interface AddressInteractor : AddressRepository
