package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Base of the SDK screens shown by ActionHostActivity. Not a View: it builds the screen's root in
 * its constructor (background, title area, content) and the host passes it keys, results, resume
 * and pause and configuration changes.
 */
public abstract class ActionView {
    /** Sizes given to scaleSize/scaleTextSize are for a screen whose short side is this many pixels. */
    private static final float BASE_SIZE = 480f;

    protected Context context;
    protected RelativeLayout titleLayout;
    /** The title area as a whole; dialogs hide it. */
    protected View titleView;
    protected View backgroundView;
    protected int viewHeight;
    private RelativeLayout rootView;
    private ActionTransfor transfor;
    private ActionTransfor.DataAction dataAction;
    /**
     * The default is ACTION_CANCEL with code 0, so a host that goes without setActionResult
     * reports a cancel.
     */
    private ActionTransfor.ActionResult actionResult = ActionTransfor.ActionResult.ACTION_CANCEL;
    private int actionCode;

    public ActionView(Context context, Intent intent) {
        this.context = context;
        // transfor is null when the request is no longer open; dataAction then stays null and no
        // result is handed back.
        transfor = ActionTransfor.forIntent(intent);
        if (transfor != null) {
            dataAction = new ActionTransfor.DataAction();
            dataAction.extras = transfor.extras;
        }
        // The height is measured once, at construction, and is not updated on configuration
        // changes.
        viewHeight = getScreenHeight();

        rootView = new RelativeLayout(context);
        LinearLayout background = new LinearLayout(context);
        background.setOrientation(LinearLayout.VERTICAL);
        backgroundView = background;
        titleLayout = new RelativeLayout(context);
        titleView = titleLayout;
        background.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // These hooks run inside this constructor, before a subclass's own field initialisers, so
        // a subclass field holds its default value while they run.
        initTitleView();
        // Weight 1 with height 0 makes the content fill whatever height the title leaves.
        background.addView(createContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        initViews();
        rootView.addView(backgroundView, createBackgroundParams());
    }

    /** The screen's root, shown by the host. */
    final View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    protected ActionTransfor.DataAction getDataAction() {
        return dataAction;
    }

    protected abstract View createContentView();

    protected void initTitleView() {
    }

    protected void initViews() {
    }

    protected RelativeLayout.LayoutParams createBackgroundParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /** True when the screen consumed the key; Back that is not consumed leaves the screen up. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void handleConfigurationChange(Configuration newConfig) {
    }

    protected void onConfigChanged(Configuration newConfig) {
    }

    protected void onResume() {
    }

    protected void onViewResumed() {
    }

    protected void onViewPaused() {
    }

    protected void releaseViews() {
    }

    public void setActionResult(ActionTransfor.ActionResult result, int code) {
        actionResult = result;
        actionCode = code;
    }

    /** Hands the result back and closes the host; from any thread (the work runs on the main one). */
    public void finish(final Context context) {
        // Off the main thread, the same call is re-posted to the main looper and returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    finish(context);
                }
            });
            return;
        }
        // The result is handed back before the activity finishes, so the caller has it before the
        // screen under this one resumes.
        deliverResult();
        ((Activity) context).finish();
    }

    public void closeView(Context context) {
        finish(context);
    }

    /** Hands the result set so far back, if it has not been already. */
    final void deliverResult() {
        if (transfor != null)
            transfor.deliver(actionResult, actionCode);
    }

    protected int dpToPx(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected int getScreenHeight() {
        // This uses the context's metrics, while getScreenWidth and getScale use the system's
        // whole-display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int scaleSize(int size) {
        // On a 1080x1920 display the scale is 1080/480 = 2.25, so 20 becomes 45 pixels.
        return Math.round(size * getScale());
    }

    /** A text size in sp that shows as scaleSize(size) pixels. */
    public static int scaleTextSize(int size) {
        // With a scaledDensity of 3, 20 becomes round(45 / 3) = 15 sp, which shows as 45 pixels.
        return Math.round(size * getScale() / Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    private static float getScale() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The short side is used, so the scale is the same in portrait and landscape.
        return Math.min(dm.widthPixels, dm.heightPixels) / BASE_SIZE;
    }
}
