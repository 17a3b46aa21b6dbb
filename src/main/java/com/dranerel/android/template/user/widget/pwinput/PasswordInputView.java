/*
 * Contract for a password entry widget: set, read and clear the password, toggle its visibility,
 * pick a PasswordType, redraw it, and register a change listener.
 */
package com.dranerel.android.template.user.widget.pwinput;

/**
 * password input view
 */
public interface PasswordInputView {

    void setPasswordVisibility(boolean visible);

    void setPassword(String pass);

    String getPassWord();

    void refreshView();

    void setPasswordType(PasswordType passwordtype);

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    void clearPassword();
}
