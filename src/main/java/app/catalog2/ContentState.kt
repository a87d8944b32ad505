/*
 * Lists the three states a content area can be in: loading, showing data, or failed.
 */
package app.catalog2

enum class ContentState {
  LOADING,
  DATA,
  ERROR
}
