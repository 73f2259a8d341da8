package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.ActionView;

import java.util.ArrayList;

/**
 * Rows of the records list: icon, then name over time, then the amount on the right.
 */
final class LogAdapter extends BaseAdapter {
    final Context context;
    final ArrayList<LogItem> items;

    LogAdapter(Context context, ArrayList<LogItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is kept as the caller passed it. Later changes to it show up the next time the
        // list is laid out.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogItem item = items.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Opaque ARGB colours: a white row, black name, grey time, orange amount.
        row.setBackgroundColor(0xffffffff);
        int pad = ActionView.scaleSize(15);
        row.setPadding(pad, pad, pad, pad);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(item.icon);
        row.addView(icon, new LinearLayout.LayoutParams(ActionView.scaleSize(60), ActionView.scaleSize(60)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        texts.addView(createText(item.name, 20, 0xff000000));
        texts.addView(createText(item.time, 16, 0xff777777));
        // Width 0 with weight 1 gives the text column all the space left after the icon. That
        // pushes the amount to the right edge.
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

        row.addView(createText(item.amount, 20, 0xffe05a00));
        return row;
    }

    private TextView createText(String text, int size, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        // Sizes go through scaleTextSize, so 20 and 16 are values before scaling.
        view.setTextSize(ActionView.scaleTextSize(size));
        view.setTextColor(color);
        return view;
    }
}
