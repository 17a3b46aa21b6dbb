package com.dranerel.android.template.user.widget.pwinput;

/**
 * Password input Type.
 */
public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB;
}
