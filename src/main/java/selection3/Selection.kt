/*
 * Wraps a value as either selected, holding any T, or not selected, holding a ServiceTab exposed
 * as T.
 */
package selection3

import app.product.ServiceTab

public sealed class Selection<T> {

  public abstract val value: T

  public data class Select<T>(override val value: T) : Selection<T>()

  public class NotSelect<T>(tab: ServiceTab) : Selection<T>() {
    // The tab is exposed as the generic value of the selection
    @Suppress("UNCHECKED_CAST")
    override val value: T = tab as T

    /**
     * Two NotSelect instances are equal when their tabs are equal; a Select never equals a
     * NotSelect, even when both hold the same value.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NotSelect<*>) return false
      return value == other.value
    }

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "NotSelect(value=$value)"
  }
}
