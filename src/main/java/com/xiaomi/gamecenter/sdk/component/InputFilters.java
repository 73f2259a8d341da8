/*
 * Sets up an EditText for numeric entry with a maximum length: 5 characters for setCodeInputFilter
 * and 20 for setAccountInputFilter. Both replace any existing filters and install a
 * DigitsKeyListener that accepts no sign; decimal decides whether a decimal point is accepted.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class InputFilters
{
    public static void setCodeInputFilter(EditText editText, boolean decimal)
    {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(5);
        editText.setFilters(filters);
        editText.setKeyListener(new DigitsKeyListener(false, decimal));
    }

    public static void setAccountInputFilter(EditText editText, boolean decimal)
    {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(20);
        editText.setFilters(filters);
        editText.setKeyListener(new DigitsKeyListener(false, decimal));
    }
}
