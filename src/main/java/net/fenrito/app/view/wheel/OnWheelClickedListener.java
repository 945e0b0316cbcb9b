package net.fenrito.app.view.wheel;

/**
 * Receives the wheel and the index of the item that was clicked.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
