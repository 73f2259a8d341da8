/*
 * Handles a click on a grid item. Every button in the owning adapter's map gets one background and
 * the clicked button another, then the fixed index given at construction goes to the adapter's
 * selectionListener.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.ui.SelectableButton;

import java.util.Iterator;

class ItemSelectListener implements View.OnClickListener
{
    final ItemGridAdapter owner;
    final int index;

    ItemSelectListener(ItemGridAdapter owner, int idx)
    {
        this.owner = owner;
        index = idx;
    }

    @Override
    public void onClick(View v)
    {
        // With no button map the click is ignored and no index is reported.
        if (owner.buttons != null) {
            Iterator<Integer> iterator = owner.buttons.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                SelectableButton btn = owner.buttons.get(key);
                btn.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(100788916));
            }
            // The clicked view must be a SelectableButton for this cast to succeed.
            SelectableButton clicked = (SelectableButton)v;
            clicked.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(2007015291));
            owner.selectionListener.onItemSelected(index);
        }
    }
}
