package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.SelectableButton;

/**
 * Drop-down list of record kinds shown under the records screen's title button. Each kind is a
 * button with its hash code as id and its index as tag, reported to the listener given.
 */
public class RecordPopup
{
    private static final String[] KINDS = { "全部消费记录", "充值记录" };
    private PopupWindow popup;

    public RecordPopup(Context context, View.OnClickListener listener)
    {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xffffffff);
        for (int i = 0; i < KINDS.length; i++) {
            SelectableButton kind = new SelectableButton(context);
            kind.setText(KINDS[i]);
            // The tag is the index into KINDS, and the listener tells the kinds apart by it.
            kind.setTag(i);
            kind.setTextColor(0xff000000);
            kind.setTextSize(ActionView.scaleTextSize(20));
            kind.setPadding(ActionView.scaleSize(20), ActionView.scaleSize(15), ActionView.scaleSize(20), ActionView.scaleSize(15));
            kind.setOnClickListener(listener);
            list.addView(kind, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The header divider of the records screen separates the kinds.
            View divider = new View(context);
            divider.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1250755437));
            // The divider is one pixel high whatever the drawable's intrinsic height, and one
            // follows every kind, the last one too.
            list.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // The popup is focusable, so a back press closes it. The background set below lets an
        // outside tap close it as well.
        popup = new PopupWindow(list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popup.setOutsideTouchable(true);
    }

    public void show(View anchor, int xOffset, int yOffset)
    {
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void dismiss()
    {
        popup.dismiss();
    }
}
