package com.xiaomi.gamecenter.sdk.component;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * The account hint shows only while the account field is not being edited.
 */
class AccountFocusListener implements View.OnFocusChangeListener
{
    final AccountInputLayout owner;

    AccountFocusListener(AccountInputLayout owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus) {
            // The hint is set to empty, not null, so it clears while the field is edited, and it
            // is put back from the resource store when focus leaves.
            owner.accountInput.setHint("");
        } else {
            owner.accountInput.setHint(ResourceManager.getInstance().getString(798744238));
        }
    }
}
