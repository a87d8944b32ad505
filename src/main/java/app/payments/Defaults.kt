package app.payments

class Defaults {

  companion object {

    /**
     * Compile-time constant; reading it does not run this companion's init.
     */
    const val DEFAULT_VALUE = 0

    init {
      // Loads Limits together with this class.
      Limits.START_VALUE
    }
  }
}
