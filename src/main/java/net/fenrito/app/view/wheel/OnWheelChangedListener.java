package net.fenrito.app.view.wheel;

/**
 * Receives the wheel plus its previous and new current item indexes.
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
