package feature

/**
 * A feature screen's host contract.
 */
interface FeatureApi {

    interface FeatureListener {
        fun onFeatureConfirmed()
    }
}
