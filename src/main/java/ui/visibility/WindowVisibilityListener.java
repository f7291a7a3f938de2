package ui.visibility;

/**
 * Receives visibility changes of the window a view is attached to.
 */
public interface WindowVisibilityListener {
	/**
	 * Called with the new visibility each time it changes.
	 */
	void onWindowVisibilityChanged(int visibility);
}
