package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The SDK's one host activity: shows the screen an ActionTransfor request names and passes the
 * activity's events to it.
 */
public class ActionHostActivity extends Activity {
    private ActionView actionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionTransfor action = ActionTransfor.forIntent(getIntent());
        // Requests live in memory only; a host brought back after the process died has nothing to show.
        if (action == null) {
            finish();
            return;
        }
        try {
            // The screen class needs a public (Context, Intent) constructor. If it has none, the
            // host crashes instead of showing a blank screen.
            actionView = action.viewClass.getConstructor(Context.class, Intent.class).newInstance(this, getIntent());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        setContentView(actionView.getRootView());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (actionView != null && actionView.onKeyDown(keyCode, event))
            return true;
        // Back does only what the screen does with it.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The screen alone decides when to close, so the system's Back handling is skipped here as
     * well.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (actionView != null)
            actionView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (actionView != null) {
            // onResume runs before onViewResumed on every resume.
            actionView.onResume();
            actionView.onViewResumed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (actionView != null)
            actionView.onViewPaused();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (actionView != null) {
            // Both hooks run in this order. The activity is not recreated for changes it declares
            // it handles.
            actionView.handleConfigurationChange(newConfig);
            actionView.onConfigChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        if (actionView != null) {
            // Views are released before the result is handed back. deliverResult does nothing if
            // finish already handed it back.
            actionView.releaseViews();
            actionView.deliverResult();
        }
        super.onDestroy();
    }
}
