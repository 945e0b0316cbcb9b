/*
 * Process-wide holder of two string LiveData channels, one read through getLoction and one through
 * getPicture, so separate screens can publish and observe the same values. The instance uses
 * double-checked locking on a volatile field, and each channel is created the first time it is
 * requested.
 */
package net.fenrito.app.utils;

import androidx.lifecycle.MutableLiveData;

public class RefreshModel {

    private static volatile RefreshModel mSingleton = null;
    private MutableLiveData<String> head;
    private MutableLiveData<String> location;

    private RefreshModel() {
    }

    public static RefreshModel getInstance() {
        if (mSingleton == null) {
            synchronized (RefreshModel.class) {
                if (mSingleton == null) {
                    mSingleton = new RefreshModel();
                }
            }
        }
        return mSingleton;
    }

    public MutableLiveData<String> getLoction() {
        if (location == null) {
            location = new MutableLiveData<>();
        }
        return location;
    }

    /**
     * Returns the head channel, despite the getter's name.
     */
    public MutableLiveData<String> getPicture() {
        if (head == null) {
            head = new MutableLiveData<>();
        }
        return head;
    }

}
