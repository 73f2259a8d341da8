package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.SelectableButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One button per item, made up front and kept by position, so ItemSelectListener can reset them
 * all when one is tapped.
 */
class ItemGridAdapter extends BaseAdapter
{
    final ArrayList items;
    HashMap<Integer, SelectableButton> buttons;
    SelectionListener selectionListener;

    ItemGridAdapter(Context context, ArrayList list, SelectionListener listener)
    {
        // Buttons are made only here, so the list must not grow afterwards, or getView has no
        // button for the new positions.
        items = list;
        selectionListener = listener;
        buttons = new HashMap<Integer, SelectableButton>();
        // The cell height is the one CarrierSelector sized the grid's rows with.
        int height = ActionView.scaleSize(ResourceManager.getInstance().getDrawable(-573456561).getIntrinsicHeight());
        for (int i = 0; i < list.size(); i++) {
            SelectableButton btn = new SelectableButton(context);
            btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            btn.setGravity(Gravity.CENTER);
            btn.setSingleLine(true);
            // Each item is shown by its String.valueOf text, so any type works and a null item
            // shows "null".
            btn.setText(String.valueOf(list.get(i)));
            btn.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(100788916));
            // Each listener holds the adapter and its own index, so a tap can reach every button
            // through the map.
            btn.setOnClickListener(new ItemSelectListener(this, i));
            buttons.put(Integer.valueOf(i), btn);
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored: each position always returns its own button, so state set
        // through the map shows on screen.
        return buttons.get(Integer.valueOf(position));
    }
}
