/*
 * Closed set of four serializable states: loading, failure, success and empty.
 */
package app.checkout

import java.io.Serializable

sealed class SealedMarker : Serializable {
    object LoadingMarker : SealedMarker()
    object FailureMarker : SealedMarker()
    object SuccessMarker : SealedMarker()
    object EmptyMarker : SealedMarker()
}
