package interactor

import repository2.CartRepository

/**
 * The cart calls for the screens; the members are those of the CartRepository the screens take.
 */
interface CartInteractor : CartRepository
