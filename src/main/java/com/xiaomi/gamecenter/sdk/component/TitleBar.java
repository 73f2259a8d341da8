package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.TextButton;

/**
 * Screen title: a back button on the left and a title with a subtitle under it in the middle.
 * The back button's id is its hash code.
 */
public class TitleBar extends RelativeLayout
{
    private TextButton backButton;
    private TextView titleText;
    private TextView subtitleText;

    public TitleBar(Context context, View.OnClickListener listener)
    {
        super(context);
        setBackgroundColor(0xfff4f4f4);

        backButton = new TextButton(context, listener);
        backButton.setTextColor(0xff000000);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ActionView.scaleSize(60));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.leftMargin = ActionView.scaleSize(15);
        addView(backButton, backParams);

        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText = new TextView(context);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setTextColor(0xff000000);
        titleText.setTextSize(ActionView.scaleTextSize(22));
        titles.addView(titleText);
        subtitleText = new TextView(context);
        subtitleText.setTextColor(0xff555555);
        subtitleText.setTextSize(ActionView.scaleTextSize(16));
        titles.addView(subtitleText);
        RelativeLayout.LayoutParams titlesParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The titles are centred in the whole bar, not in the space beside the back button.
        titlesParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titles, titlesParams);
    }

    /**
     * The bar is 76dp high whatever its layout params say: the screens give their content the
     * screen's height less 76dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Converts dp to px with rounding: at density 1.5, 76*1.5+0.5 = 114.5, which the cast
        // makes 114 px.
        int height = (int) (76 * getResources().getDisplayMetrics().density + 0.5f);
        // EXACTLY replaces the parent's spec, so the children are measured against this height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setTitles(int titleId, int subtitleId)
    {
        // Each id goes through the resource store, so the text is whatever getString returns for
        // that id.
        titleText.setText(ResourceManager.getInstance().getString(titleId));
        subtitleText.setText(ResourceManager.getInstance().getString(subtitleId));
    }

    /**
     * The id names the button's face: its placeholder image behind its text.
     */
    public void setBackButton(int id)
    {
        // Text and image come from the same id, so the label and the face change together.
        backButton.setText(ResourceManager.getInstance().getString(id));
        backButton.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(id));
    }

    public int getBackButtonId()
    {
        // Compare this with the clicked view's hashCode(), not with its getId().
        return backButton.hashCode();
    }
}
