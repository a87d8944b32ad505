/*
 * Declares callbacks for item selection, change and removal, each receiving a string value.
 */
package listeners

public interface ItemListener {
	public abstract fun onItemSelected(value: String)

	public abstract fun onItemChanged(value: String)

	public abstract fun onItemRemoved(value: String)
}
