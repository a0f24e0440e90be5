package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Stand-in for Android-PickerView's two-level options picker (not served here): a dialog with a
 * title, one wheel for the first level, one for the second level of the picked first item, and a
 * 确定 button that closes it and hands the picked indexes to the listener.
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker firstWheel;
    private final NumberPicker secondWheel;
    private List<List<T>> secondItems;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        LinearLayout wheels = new LinearLayout(context);
        firstWheel = new NumberPicker(context);
        secondWheel = new NumberPicker(context);
        wheels.addView(firstWheel);
        wheels.addView(secondWheel);
        root.addView(wheels);
        Button confirm = new Button(context);
        confirm.setText("确定");
        root.addView(confirm);

        firstWheel.setOnValueChangedListener((picker, oldValue, newValue) -> showSecondLevel(newValue));
        dialog = new Dialog(context);
        dialog.setContentView(root);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(firstWheel.getValue(), secondWheel.getValue(), 0, v);
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        secondItems = options2Items;
        fill(firstWheel, options1Items);
        showSecondLevel(0);
    }

    public void show() {
        dialog.show();
    }

    private void showSecondLevel(int first) {
        fill(secondWheel, secondItems.get(first));
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        // Displayed values must cover the range, so they are cleared before the range changes.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
    }
}
