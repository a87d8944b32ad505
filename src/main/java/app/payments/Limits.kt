/*
 * Holds START_VALUE, computed once by a private helper that returns zero.
 */
package app.payments

interface Limits {

    companion object {
        val START_VALUE: Int = startValue()
        private fun startValue(): Int {
            val value = 0
            return value
        }
    }
}
