package interactor

import repository2.ReplacementRepository

/**
 * Order replacements for the screens; the members are those of the replacement repository the screens take.
 */
interface ReplacementInteractor : ReplacementRepository
