/*
 * Wraps a NumberPicker and an optional label in a vertical layout inflated from
 * labeled_number_picker_view. Value and range calls are forwarded to the picker.
 */
package com.amazon.afe.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amazon.afe.app.R;

public class LabeledNumberPicker extends LinearLayout {

    NumberPicker numberPicker;
    TextView labelTextView;

    String labelText;

    public LabeledNumberPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Index 0 of the LabeledNumberPicker styleable supplies the label. It is read here so that
        // onFinishInflate can use it.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.LabeledNumberPicker);
        labelText = array.getString(0);
        array.recycle();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this layout.
        inflater.inflate(R.layout.labeled_number_picker_view, this);

        setOrientation(VERTICAL);
    }

    public int getValue() {
        return numberPicker.getValue();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // numberPicker is assigned only here, so getValue and the setters need onFinishInflate to
        // have run first.
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);

        // With no label text, the label view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(labelText)) {
            labelTextView = (TextView) findViewById(R.id.labelTextView);
            labelTextView.setText(labelText);
        }
    }

    public void setDisplayedValues(String[] displayedValues) {
        numberPicker.setDisplayedValues(displayedValues);
    }

    public void setFormatter(NumberPicker.Formatter formatter) {
        numberPicker.setFormatter(formatter);
    }

    public void setMaxValue(int maxValue) {
        numberPicker.setMaxValue(maxValue);
    }

    public void setMinValue(int minValue) {
        numberPicker.setMinValue(minValue);
    }

}
