package com.dranerel.framework.autoupdate.bean;

import java.text.DecimalFormat;

public class UpdateCont {
    long totall;
    int gress;
    public static final int STATE_DOWNING = 0;
    public static final int STATE_FAIL = -1;
    int state = STATE_DOWNING;

    public long getTotall() {
        return totall;
    }

    public void setTotall(long totall) {
        this.totall = totall;
    }

    public int getGress() {
        return gress;
    }

    public void setGress(int gress) {
        this.gress = gress;
    }

    public String getAllSize() {
        DecimalFormat df = new DecimalFormat("0.0");
        return "共" + df.format(1.0f * totall / 1024 / 1024) + "M";
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
