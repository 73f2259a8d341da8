package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts an SDK screen (an ActionView) in the host activity ActionHostActivity and hands its result
 * back.
 * <p>
 * {@code ActionTransfor.startAction(context, ViewPayLoginDialog.class, extras, callback)} may be
 * called from any thread; off the main thread the activity is started from a post to the main
 * looper. With an Activity as context the host opens in its task, otherwise in a new task. The host
 * builds the screen with (the host activity, its Intent); the screen's getDataAction().extras is the
 * very Bundle given here (null stays null), so values a screen puts there reach the caller.
 * <p>
 * The screen ends with setActionResult(result, code) and finish/closeView. The result is handed
 * back exactly once, on the main thread, inside that finish/closeView: before the host goes and so
 * before the screen under it resumes. A host that goes without either (the system ended it) hands
 * back what was set, by default ACTION_CANCEL 0. Then: callback.onActionResult(result, code, extras)
 * runs if a callback was given, isDone() turns true, getResult()/getCode()/getExtras() hold the
 * result, and waitForResult() returns.
 * <p>
 * A task on its own thread that starts a sub-screen while its own screen is up can wait on its
 * lock until that screen resumes and then read the result, e.g.
 * <pre>
 * ActionTransfor action = ActionTransfor.startAction(ctx, ViewPayLoginDialog.class, extras, null);
 * synchronized (lock) { state = 1; while (!action.isDone()) lock.wait(); state = 0; }
 * </pre>
 * or simply call action.waitForResult(). Never wait on the main thread.
 */
public class ActionTransfor {
    /** The host intent's extra naming the request. */
    static final String KEY_REQUEST = "action_request";
    /**
     * Ids start at 1, so the default of 0 read from an intent never matches a request.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);
    /**
     * This map is concurrent because startAction may run on any thread while the main thread looks
     * requests up.
     */
    private static final Map<Integer, ActionTransfor> requests = new ConcurrentHashMap<Integer, ActionTransfor>();

    /** How a screen ended; handed back with its code and extras. */
    public enum ActionResult {
        ACTION_OK, ACTION_FAIL, ACTION_CANCEL
    }

    /** What a screen was started with; extras is the caller's Bundle itself, handed back with the result. */
    public static class DataAction {
        public Bundle extras;
    }

    /** Receives a screen's result, on the main thread. */
    public interface Callback {
        void onActionResult(ActionResult result, int code, Bundle extras);
    }

    final int id;
    final Class<? extends ActionView> viewClass;
    final Bundle extras;
    private final Callback callback;
    private boolean done;
    private ActionResult result;
    private int code;

    private ActionTransfor(Class<? extends ActionView> viewClass, Bundle extras, Callback callback) {
        this.id = nextId.getAndIncrement();
        this.viewClass = viewClass;
        this.extras = extras;
        this.callback = callback;
    }

    public static ActionTransfor startAction(Context context, Class<? extends ActionView> viewClass,
            Bundle extras, Callback callback) {
        ActionTransfor action = new ActionTransfor(viewClass, extras, callback);
        // The request is registered before the activity starts, so the host always finds it in
        // onCreate.
        requests.put(action.id, action);
        final Context ctx = context;
        final Intent intent = new Intent(context, ActionHostActivity.class);
        intent.putExtra(KEY_REQUEST, action.id);
        // A context that is not an Activity has no task to join, so the host needs a new one.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ctx.startActivity(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ctx.startActivity(intent);
                }
            });
        }
        return action;
    }

    /** The request a host intent names, or null when it names none still open. */
    static ActionTransfor forIntent(Intent intent) {
        if (intent == null)
            return null;
        // An intent without the extra reads as 0, which never matches, so it yields null.
        return requests.get(intent.getIntExtra(KEY_REQUEST, 0));
    }

    final void deliver(ActionResult result, int code) {
        // done is checked under the lock, so only the first delivery counts and later ones return
        // at once.
        synchronized (this) {
            if (done)
                return;
            this.result = result;
            this.code = code;
            done = true;
            // Once removed, the request is gone, so a recreated host for this id finds nothing and
            // finishes.
            requests.remove(id);
            // This wakes waitForResult and any thread waiting on this object.
            notifyAll();
        }
        // The callback runs outside the lock, so it cannot hold up waiters or the getters.
        if (callback != null)
            callback.onActionResult(result, code, extras);
    }

    public synchronized boolean isDone() {
        return done;
    }

    public synchronized ActionResult getResult() {
        return result;
    }

    public synchronized int getCode() {
        return code;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** Blocks until the screen's result is in; not on the main thread, which delivers it. */
    public synchronized ActionResult waitForResult() throws InterruptedException {
        // The loop re-checks done, so a spurious wakeup does not return a null result.
        while (!done)
            wait();
        return result;
    }
}
