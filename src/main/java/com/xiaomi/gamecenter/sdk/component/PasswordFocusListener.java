package com.xiaomi.gamecenter.sdk.component;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * The password hint shows only while the password field is not being edited.
 */
class PasswordFocusListener implements View.OnFocusChangeListener
{
    final AccountInputLayout owner;

    PasswordFocusListener(AccountInputLayout owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus) {
            // The hint is set to empty, not null, so it clears while the field is edited, and it
            // is put back from the resource store when focus leaves.
            owner.passwordInput.setHint("");
        } else {
            owner.passwordInput.setHint(ResourceManager.getInstance().getString(798744239));
        }
    }
}
