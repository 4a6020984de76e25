/*
 * Stand-in for the plate number keyboard (com.parkingwang.keyboard), which no registry here serves:
 * only the members this app calls, written from its callers. The system keyboard types into the
 * InputView.
 */
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Shows and edits the plate number, 7 cells (8 for a new-energy plate), letters in upper case.
 */
public class InputView extends EditText {
    private boolean updating;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setMaxCells(7);
    }

    public void setMaxCells(int cells) {
        setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(cells)});
        if (getNumber().length() > cells) {
            updateNumber(getNumber().substring(0, cells));
        }
    }

    public void updateNumber(String number) {
        updating = true;
        setText(number);
        setSelection(getText().length());
        updating = false;
    }

    public String getNumber() {
        return getText().toString();
    }

    public boolean isUpdating() {
        return updating;
    }
}
