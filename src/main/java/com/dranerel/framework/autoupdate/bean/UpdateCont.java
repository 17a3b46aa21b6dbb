/*
 * Event describing download progress: a percentage, the total size in bytes, and a state that
 * starts as downloading and is set to -1 on failure.
 */
package com.dranerel.framework.autoupdate.bean;

import java.text.DecimalFormat;

public class UpdateCont {
    long total;
    int progress;
    public static final int STATE_DOWNING = 0;
    public static final int STATE_FAIL = -1;
    int state = STATE_DOWNING;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getAllSize() {
        DecimalFormat df = new DecimalFormat("0.0");
        // Converts bytes to megabytes with one decimal place; e.g. 5,242,880 bytes gives 共5.0M.
        return "共" + df.format(1.0f * total / 1024 / 1024) + "M";
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
