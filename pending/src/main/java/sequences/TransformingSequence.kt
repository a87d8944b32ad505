/*
 * Lazily maps each source item through transformer as the iterator pulls it, never ahead of
 * demand.
 */
package sequences

internal class TransformingSequence<T, R>(
    private val source: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {

  override fun iterator(): Iterator<R> = object : Iterator<R> {
    val iterator = source.iterator()
    override fun next(): R {
      return transformer(iterator.next())
    }

    override fun hasNext(): Boolean {
      return iterator.hasNext()
    }
  }

  /**
   * Builds from the source and transformer, not from this sequence.
   */
  fun <E> flatten(iterator: (R) -> Iterator<E>): FlatteningSequence<T, R, E> {
    return FlatteningSequence<T, R, E>(source, transformer, iterator)
  }

}
