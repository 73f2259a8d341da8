package com.xiaomi.gamecenter.sdk.component;

/**
 * Told the index of the grid item that was tapped.
 */
interface SelectionListener
{
    void onItemSelected(int index);
}
