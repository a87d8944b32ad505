package interactor

import repository2.BriveViaRepository

/**
 * The phone-auth and SMS-limit calls for the screens; the members are those of the
 * BriveViaRepository the screens take.
 */
interface AuthInteractor : BriveViaRepository
