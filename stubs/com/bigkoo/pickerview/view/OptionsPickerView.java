// Replacement for Android-PickerView's OptionsPickerView (a utility library no registry serves):
// shows one to three linked option columns (the second and third follow the choice to their left)
// and calls back the chosen positions on 确定.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private final NumberPicker column3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        column1 = addColumn();
        column2 = addColumn();
        column3 = addColumn();
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn2();
            }
        });
        column2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn3();
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(column1, items1);
        fillColumn2();
    }

    private void fillColumn2() {
        fill(column2, childAt(items2, column1));
        fillColumn3();
    }

    private void fillColumn3() {
        List<List<T>> second = childAt(items3, column1);
        fill(column3, childAt(second, column2));
    }

    /** The sub-list belonging to the position chosen in the parent column, or null. */
    private static <E> E childAt(List<E> lists, NumberPicker parent) {
        if (lists == null || parent.getVisibility() != View.VISIBLE) {
            return null;
        }
        int index = parent.getValue();
        return index < lists.size() ? lists.get(index) : null;
    }

    private static void fill(NumberPicker column, List<?> items) {
        column.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            column.setMinValue(0);
            column.setMaxValue(0);
            column.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        column.setMinValue(0);
        column.setMaxValue(labels.length - 1);
        column.setDisplayedValues(labels);
        column.setValue(0);
        column.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSubmit(View v) {
        if (items1 == null || items1.isEmpty()) {
            // Nothing to choose from, so nothing is reported.
            return;
        }
        // The linked columns are refilled here too, so a choice set without scrolling still
        // yields positions that exist in the lists below it.
        int option1 = column1.getValue();
        int option2 = position(column2, childAt(items2, column1));
        List<List<T>> second = childAt(items3, column1);
        List<T> third = second != null && option2 < second.size() ? second.get(option2) : null;
        int option3 = position(column3, third);
        listener.onOptionsSelect(option1, option2, option3, v);
    }

    private static int position(NumberPicker column, List<?> items) {
        if (items == null || items.isEmpty() || column.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return Math.min(column.getValue(), items.size() - 1);
    }
}
