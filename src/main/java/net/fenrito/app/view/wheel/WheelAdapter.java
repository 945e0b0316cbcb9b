package net.fenrito.app.view.wheel;

/**
 * Supplies item text by index, together with the item count and the longest item length.
 */
public interface WheelAdapter {
	/**
	 * get wheel view items count.
	 * @return the items count
	 */
	int getItemsCount();
	
	/**
	 * get a wheel item with a specified index.
	 * @param index the item index
	 * @return the item text
	 */
	String getItem(int index);

	/**
	 * get wheel item maximum length.
	 * @return the maximum length of wheel item
	 */
	int getMaximumLength();
}
