package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

/**
 * What a screen was started with; extras is the caller's Bundle itself, handed back with the result.
 */
public class ActionTransfor$DataAction {
    public Bundle extras;
}
