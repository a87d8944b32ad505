/*
 * The three states a load can be in.
 */
package app.adapter2

enum class LoadState {
    LOADING, DATA, ERROR
}
