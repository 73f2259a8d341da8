package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.GridView;

/**
 * The item grid; its owner sets the columns and a height that fits every row.
 */
public class AutoFitGridView extends GridView {

    /**
     * There is only a code constructor, so this view cannot be inflated from XML.
     */
    public AutoFitGridView(Context context) {
        super(context);
    }
}
