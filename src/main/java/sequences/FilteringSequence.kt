/*
 * Lazy take-while over a source. The iterator looks one item ahead and caches it, so hasNext and
 * next can be called in any order without pulling a source item twice.
 */
package sequences

/**
 * Yields items of [source] up to the first one that fails [predicate].
 */
internal class FilteringSequence<T>(
    private val source: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {
  override fun iterator(): Iterator<T> = object : Iterator<T> {
    val iterator: Iterator<T> = source.iterator()
    var nextItem: T? = null
    var state = -1 // -1 for unknown, 0 for done, 1 for continue

    private fun calcNext() {
      if (iterator.hasNext()) {
        val o = iterator.next()
        if (predicate(o)) {
          nextItem = o
          state = 1
          return
        }
      }
      // An exhausted source or a failing item both end iteration; the failing item is consumed and
      // dropped.
      state = 0
    }

    override fun next(): T {
      if (state == -1)
        calcNext()
      if (state == 0)
        throw NoSuchElementException()
      val result = nextItem
      @Suppress("UNCHECKED_CAST")
      nextItem = null
      state = -1
      return result as T
    }

    override fun hasNext(): Boolean {
      if (state == -1)
        calcNext()
      return state == 1
    }
  }
}
