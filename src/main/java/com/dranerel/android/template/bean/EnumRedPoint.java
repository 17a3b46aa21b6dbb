/*
 * Two-state enum whose toString returns the lowercase word stored with each constant, so SHOW
 * gives "show".
 */
package com.dranerel.android.template.bean;

public enum EnumRedPoint {
    HIDE("hide"),
    SHOW("show");

    private String type;

    EnumRedPoint(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
