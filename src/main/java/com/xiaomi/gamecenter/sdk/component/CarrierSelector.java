/*
 * Builds a vertical panel holding a row of three buttons, a hidden extra panel, a tip line and a
 * container that is refilled with a grid of items. The constructor builds every child through
 * initViews, so the button fields are set before any public method runs. Clicks on the three
 * buttons go to the one listener passed in. selectButton moves the selection, and
 * getSelectedCarrier maps the selected button to a fixed string. populateGrid swaps the
 * container's content for a new grid sized from the screen width and the item drawable.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.AutoFitGridView;
import com.xiaomi.gamecenter.sdk.ui.SelectableButton;
import com.xiaomi.gamecenter.sdk.ui.ThemeUtil;

import java.util.ArrayList;

public class CarrierSelector extends LinearLayout
{
    private SelectableButton cmccButton;
    private LinearLayout listContainer;
    private View.OnClickListener clickListener;
    private LinearLayout buttonRow;
    private RelativeLayout extraPanel;
    private SelectableButton telcomButton;
    private SelectableButton tipText;
    private SelectableButton unicomButton;

    public CarrierSelector(Context context, View.OnClickListener listener)
    {
        super(context);
        setId(hashCode());
        // Stored before initViews because every button built there registers this listener; it may
        // be null.
        clickListener = listener;
        setOrientation(VERTICAL);
        initViews();
    }

    private SelectableButton createPlainButton(Context context)
    {
        SelectableButton btn = new SelectableButton(context);
        btn.setTextSize(ActionView.scaleTextSize(20));
        // Differs from createArrowButton only in its text id and in passing false, so no
        // right-hand arrow drawable is set.
        configureButton(btn, false);
        btn.setTextId(-1429363305);
        btn.setOnClickListener(clickListener);
        return btn;
    }

    private SelectableButton createArrowButton(Context context)
    {
        SelectableButton btn = new SelectableButton(context);
        btn.setTextSize(ActionView.scaleTextSize(20));
        configureButton(btn, true);
        btn.setTextId(-840542575);
        btn.setOnClickListener(clickListener);
        return btn;
    }

    /**
     * Shared styling: full width, wrap-content height and centred text.
     * hasArrow adds the arrow drawable on the right; the state drawable always goes at the bottom.
     */
    private void configureButton(SelectableButton btn, boolean hasArrow)
    {
        btn.setClickable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(params);
        btn.setHeight(ActionView.scaleSize(66));
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(ThemeUtil.createColorStateList(0xffff8800, btn.getSelectedColor()));

        Drawable arrowDrawable = hasArrow ? ResourceManager.getInstance().getDrawable(79300149) : null;
        Drawable resourceDrawable = ThemeUtil.createStateDrawable(-1489557348, -1250755437);
        btn.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, resourceDrawable);
    }

    private SelectableButton createSelectedButton(Context context)
    {
        SelectableButton btn = new SelectableButton(context);
        btn.setTextSize(ActionView.scaleTextSize(20));
        btn.setTextId(-1068855134);
        // Only this factory marks its button selected, so cmccButton starts as the selection and
        // getSelectedCarrier returns "CMCC" until selectButton moves it.
        btn.setSelected(true);
        btn.setOnClickListener(clickListener);
        configureButton(btn, true);
        return btn;
    }

    private void initViews()
    {
        buttonRow = new LinearLayout(getContext());
        buttonRow.setId(buttonRow.hashCode());

        cmccButton = createSelectedButton(getContext());
        // Zero width with weight 1 on each of the three buttons splits the row into equal thirds;
        // the one params object is reused for all three.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
        buttonRow.addView(cmccButton, btnParams);

        unicomButton = createArrowButton(getContext());
        buttonRow.addView(unicomButton, btnParams);

        telcomButton = createPlainButton(getContext());
        buttonRow.addView(telcomButton, btnParams);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(ActionView.scaleSize(20), 0, ActionView.scaleSize(20), 0);
        addView(buttonRow, rowParams);

        extraPanel = new RelativeLayout(getContext());
        // GONE keeps the panel out of the layout, so it adds no height while hidden.
        extraPanel.setVisibility(GONE);
        extraPanel.setId(extraPanel.hashCode());

        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelParams.setMargins(ActionView.scaleSize(30), ActionView.scaleSize(20), ActionView.scaleSize(30), 0);
        addView(extraPanel, panelParams);

        tipText = new SelectableButton(getContext());
        tipText.setTextSize(ActionView.scaleTextSize(18));
        tipText.setTextColor(0xff7f7f7f);
        tipText.setText(ResourceManager.getInstance().getString(199114855));

        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.setMargins(ActionView.scaleSize(20), ActionView.scaleSize(30), ActionView.scaleSize(20), 0);
        addView(tipText, tipParams);

        // Added as the last child, so the grid that populateGrid puts here always appears below
        // the tip text.
        listContainer = new LinearLayout(getContext());
        listContainer.setOrientation(VERTICAL);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(listContainer, containerParams);
    }

    public String getSelectedCarrier()
    {
        // Checked in a fixed order, so the first selected button wins. Returns null when none of
        // the three is selected, for example after selectButton was given some other button.
        if (cmccButton.isSelected()) {
            return "CMCC";
        } else if (unicomButton.isSelected()) {
            return "UNICOM";
        } else if (telcomButton.isSelected()) {
            return "TELCOM";
        } else {
            return null;
        }
    }

    public void setTipColor(int color)
    {
        tipText.setTextColor(color);
    }

    public void selectButton(SelectableButton button)
    {
        // Clears all three before selecting the argument. A button that is not one of the three
        // leaves none of them selected.
        unicomButton.setSelected(false);
        cmccButton.setSelected(false);
        telcomButton.setSelected(false);
        button.setSelected(true);
    }

    public void setButtonClickable(SelectableButton button, boolean clickable)
    {
        if (clickable) {
            button.setClickable(true);
            if (clickListener != null) {
                button.setOnClickListener(clickListener);
            }
        } else {
            // The listener is cleared before clickable is turned off because
            // View.setOnClickListener makes the view clickable again even when given null; the
            // reverse order would leave the button clickable.
            button.setOnClickListener(null);
            button.setClickable(false);
        }
    }

    public void populateGrid(ArrayList list, SelectionListener listener)
    {
        if (listContainer != null) {
            // Clearing first means repeated calls replace the grid instead of stacking grids; a
            // null or empty list leaves the container empty.
            listContainer.removeAllViews();
        }

        Drawable itemDrawable = ResourceManager.getInstance().getDrawable(-573456561);
        int outerPadding = ActionView.scaleSize(20);
        int innerPadding = ActionView.scaleSize(4);
        int itemWidth = ActionView.scaleSize(itemDrawable.getIntrinsicWidth());
        int itemHeight = ActionView.scaleSize(itemDrawable.getIntrinsicHeight());
        // The column count fits n items and n-1 gaps of outerPadding into the screen width minus
        // scaleSize(40); adding one outerPadding to the width lets n*(itemWidth+outerPadding)
        // divide it. With scaled values of 720 wide, 20 padding, a 40 margin and 100-wide items:
        // (720+20-40)/120 = 5 columns.
        int screenWidth = ActionView.getScreenWidth();
        // how many items fit across the screen width, minus the side margins
        int columns = (screenWidth + outerPadding - ActionView.scaleSize(40)) / (outerPadding + itemWidth);

        if (list != null && list.size() > 0) {
            int rows;
            // Ceiling division: 12 items in 5 columns give 12%5 = 2, so 12/5 + 1 = 3 rows, while
            // 10 items give exactly 2.
            if (list.size() % columns == 0) {
                rows = list.size() / columns;
            } else {
                rows = (list.size() / columns) + 1;
            }

            AutoFitGridView grid = new AutoFitGridView(getContext());
            int gridTopMargin = ActionView.scaleSize(20);
            grid.setColumnWidth(itemWidth);
            grid.setGravity(Gravity.CENTER);
            grid.setHorizontalSpacing(ActionView.scaleSize(4));
            grid.setVerticalSpacing(ActionView.scaleSize(4));
            grid.setNumColumns(columns);
            // Widens the columns to fill the spare width.
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            ItemGridAdapter adapter = new ItemGridAdapter(getContext(), list, listener);
            grid.setAdapter(adapter);

            // Fixed grid height of rows times itemHeight plus twice innerPadding; 3 rows of
            // 100-high items with innerPadding 4 give 3*108 = 324.
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rows * (innerPadding * 2 + itemHeight));
            gridParams.setMargins(ActionView.scaleSize(20), gridTopMargin, ActionView.scaleSize(20), 0);
            listContainer.addView(grid, gridParams);
        }

        invalidate();
    }

    public void setButtonRowVisible(boolean visible)
    {
        if (visible) {
            // Paired with GONE below, not INVISIBLE, so a hidden row releases its height and the
            // views under it move up.
            buttonRow.setVisibility(VISIBLE);
        } else {
            buttonRow.setVisibility(GONE);
        }
    }

    public SelectableButton getUnicomButton()
    {
        return unicomButton;
    }

    public SelectableButton getCmccButton()
    {
        return cmccButton;
    }

    public SelectableButton getTelcomButton()
    {
        return telcomButton;
    }
}
