package com.xiaomi.gamecenter.sdk.component;

/**
 * Told the index of the grid item that was tapped.
 */
public interface SelectionListener
{
    public void onItemSelected(int index);
}
