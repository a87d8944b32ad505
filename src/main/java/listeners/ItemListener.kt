package listeners

/**
 * Callback set where each event carries a single string value.
 */
public interface ItemListener {
	public abstract fun onItemSelected(address: String)

	public abstract fun onItemChanged(address: String)

	public abstract fun onItemRemoved(address: String)
}
