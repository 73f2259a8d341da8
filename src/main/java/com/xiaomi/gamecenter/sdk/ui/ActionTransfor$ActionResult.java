package com.xiaomi.gamecenter.sdk.ui;

/**
 * How a screen ended; handed back with its code and extras (see ActionTransfor).
 */
public enum ActionTransfor$ActionResult {
    ACTION_OK, ACTION_FAIL, ACTION_CANCEL
}
