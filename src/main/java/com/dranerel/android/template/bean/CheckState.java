/*
 * Pairs a cid with a selectFlag string; the constructor stores both exactly as given.
 */
package com.dranerel.android.template.bean;

public class CheckState {
    public String cid;
    public String selectFlag;

    public CheckState(String cId, String isChecked) {
        this.cid = cId;
        this.selectFlag = isChecked;
    }
}
