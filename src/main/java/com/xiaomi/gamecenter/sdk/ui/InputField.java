package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.EditText;

/**
 * A text field whose id is its hash code, so layouts can place other views relative to it.
 */
public class InputField extends EditText {

    public InputField(Context context) {
        super(context);
        // The id is set here, before any layout rule refers to this view.
        setId(hashCode());
    }
}
