package net.fenrito.app.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based counterpart of WheelAdapter: items come back as Views, with cachedView offered for
 * reuse and getEmptyItem covering empty wheel items. Data changes reach the wheel through
 * registered DataSetObserver instances.
 */
public interface WheelViewAdapter {
	/**
	 * get wheel item with a specified index.
	 * @param index the item index
	 * @param cachedView the cached view, if exist.
	 * @param parent the wheel item parent view.
	 * @return wheel item view
	 */
	View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * get wheel view items count.
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * get an empty view.
	 * @param cachedView the cached view, if exist.
	 * @param parent the wheel item parent view.
	 * @return the view that indicates empty wheel item
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);
	
	/**
	 * register a {@link DataSetObserver} to listen the data set change event
	 * @param observer the data set observer to register
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * unregister a {@link DataSetObserver} 
	 * @param observer the data set observer to unregister
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
