/*
 * Lists the user's payment records under a header whose title button opens a RecordPopup for
 * choosing which kind to show. The constructor starts a LogLoadThread with this view. fillList
 * rebuilds the adapter's rows from records, keeping only entries of the current kind. showKind
 * changes that kind and the title, then refills the list. The main-looper handler lets code off
 * the UI thread post list updates. Back closes the page without setting a result.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.component.RecordPopup;
import com.xiaomi.gamecenter.sdk.protocol.PayRecord;
import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.SelectableButton;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ViewPayLog extends ActionView implements OnClickListener {
    RecordPopup recordView;
    private ListView listView;
    private LogAdapter logAdapter;
    /**
     * The popup's item clicks go to this listener, which is given this view.
     */
    private OnClickListener clickListener = new LogClickListener(this);
    private SelectableButton titleButton;

    /** The user's records, newest first, from LogLoadThread; null until they come, or with none. */
    ArrayList<PayRecord> records;
    /** The kind the list shows, as RecordPopup's kinds: 0 purchases, 1 recharges. */
    int kind;
    /**
     * Bound to the main looper so work posted from another thread runs on the UI thread, which is
     * where adapter changes and notifyDataSetChanged belong.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public ViewPayLog(Context context, Intent intent) {
        super(context, intent);
        // Loading runs on its own thread, so the list stays empty until records is set and
        // fillList runs.
        new LogLoadThread(this).start();
    }

    /** Chosen in the popup: lists the records of that kind under its name. */
    final void showKind(int kind, CharSequence name) {
        this.kind = kind;
        titleButton.setText(name);
        fillList();
    }

    /**
     * Clears the rows before adding, so repeated calls never duplicate rows. With records null,
     * the list simply empties. Example: records of kinds 0, 1, 0 with kind 0 give two rows, in the
     * records' order.
     */
    final void fillList() {
        logAdapter.items.clear();
        if (records != null) {
            // The time is a millisecond epoch value, formatted in the device's default time zone,
            // e.g. "2020-01-31 09:05".
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Keeps at most two decimals and drops trailing zeros: 10.0 becomes "10", 12.5 stays
            // "12.5", 3.456 becomes "3.46".
            DecimalFormat amountFormat = new DecimalFormat("0.##");
            for (PayRecord record : records) {
                if (record.getKind() == kind) {
                    LogItem item = new LogItem();
                    item.setIcon(ResourceManager.getInstance().getDrawable(-670295091));
                    item.setName(record.getName());
                    item.setTime(timeFormat.format(new Date(record.getTime())));
                    item.setAmount(amountFormat.format(record.getAmount()));
                    logAdapter.items.add(item);
                }
            }
        }
        // Called even when no rows were added, so the ListView drops rows from an earlier kind.
        logAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page without setting any action result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(getContext());
            return true;
        }
        return false;
    }

    @Override
    protected void initTitleView() {
        titleView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected View createContentView() {
        RelativeLayout layout = new RelativeLayout(getContext());
        RelativeLayout head = new RelativeLayout(getContext());
        // Using the hash code as the id lets the content's BELOW rule place the list under this
        // header.
        head.setId(head.hashCode());
        layout.addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, scaleSize(65)));

        titleButton = new SelectableButton(getContext());
        // onClick matches this button by comparing the view id with titleButton.hashCode(), which
        // works because the id is set to that value here.
        titleButton.setId(titleButton.hashCode());
        titleButton.setOnClickListener(this);
        titleButton.setTypeface(Typeface.DEFAULT_BOLD);
        titleButton.setTextSize(scaleTextSize(22));
        // This is the title until showKind replaces it; kind starts at 0.
        titleButton.setText("全部消费记录");
        LayoutParams caLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        caLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        caLayoutParams.leftMargin = scaleSize(40);
        head.addView(titleButton, caLayoutParams);

        ImageView divider = new ImageView(getContext());
        divider.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1250755437));
        LayoutParams dvLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The divider sits on the bottom edge of the 65-unit header.
        dvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        head.addView(divider, dvLayoutParams);

        LinearLayout content = new LinearLayout(getContext());
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, head.hashCode());
        layout.addView(content, contentParams);

        listView = new ListView(getContext());
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setFocusable(true);
        // With a transparent selector and no divider, rows show no press highlight and no
        // separator lines.
        listView.setSelector(android.R.color.transparent);
        listView.setBackgroundColor(0xffededed);
        listView.setDivider(null);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        content.addView(listView, listParams);

        // Filled by fillList once the records have come.
        ArrayList<LogItem> logList = new ArrayList<LogItem>(10);

        // fillList changes the rows through the adapter's items and then notifies it.
        logAdapter = new LogAdapter(getContext(), logList);
        listView.setAdapter(logAdapter);

        return layout;
    }

    @Override
    protected void onViewResumed() {
    }

    @Override
    protected void onViewPaused() {
    }

    @Override
    public void onClick(View v) {
        // Only the title button reacts; other views passed here are ignored.
        if (v.getId() == titleButton.hashCode())
            showRecords();
    }

    private void showRecords() {
        // Each tap builds a new popup and anchors it under the title button, offset 0 horizontally
        // and scaleSize(12) vertically.
        recordView = new RecordPopup(getContext(), clickListener);
        recordView.show(titleButton, 0, scaleSize(12));
    }

}
