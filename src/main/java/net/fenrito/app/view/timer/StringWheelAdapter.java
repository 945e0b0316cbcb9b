package net.fenrito.app.view.timer;

import java.util.ArrayList;

/**
 * WheelAdapter over DateObject entries; the wheel shows each entry's text. The list is used as
 * given (not copied).
 */
public class StringWheelAdapter implements WheelAdapter {

    private final ArrayList<DateObject> list;
    private final int length;

    public StringWheelAdapter(ArrayList<DateObject> list, int length) {
        this.list = list;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index).getListItem();
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
