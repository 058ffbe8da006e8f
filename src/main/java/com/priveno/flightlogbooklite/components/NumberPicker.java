/*
 * A counter widget with minus and plus buttons around a text display. The current value lives only
 * in the display text: every button press reads it back through getValue, changes it by one, and
 * writes it again. Minus stops at zero, plus has no upper limit, and setValue can write any int
 * directly.
 */
package com.priveno.flightlogbooklite.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;

public class NumberPicker extends LinearLayout {
    private View minusBtn;
    private TextView display;
    private View plusBtn;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the XML layout for this view
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.number_picker, this, true);

        // Reference the elements
        minusBtn = findViewById(R.id.numberPicker_btnMinus);
        display = (TextView)findViewById(R.id.numberPicker_value);
        plusBtn = findViewById(R.id.numberPicker_btnPlus);

        // Set listeners for the buttons
        minusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentValue = getValue();
                // Minus does nothing at 0 or below, so pressing it at 0 keeps 0. After
                // setValue(-3), minus also has no effect.
                if (currentValue > 0) {
                    currentValue--;
                    display.setText("" + currentValue);
                }
            }
        });
        plusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus has no upper bound; if the text does not parse, getValue returns 0, so the
                // display becomes 1.
                int currentValue = getValue();
                currentValue++;
                display.setText("" + currentValue);
            }
        });
    }

    /**
     * Reads the value back from the display text instead of a field. Empty or non-numeric text
     * (such as "abc") yields 0.
     */
    public int getValue() {
        int value = 0;
        try {
            value = Integer.parseInt(display.getText().toString());
        } catch (Exception e) {
            // Use 0 as default value if this doesn't work
        }
        return value;
    }

    /**
     * No range check is done here, so negative values can be displayed even though the minus
     * button never produces them.
     */
    public void setValue(int value) {
        display.setText("" + value);
    }
}
