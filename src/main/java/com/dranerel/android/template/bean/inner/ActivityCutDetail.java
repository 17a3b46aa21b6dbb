/*
 * Title, activity name and a BigDecimal freeMoney amount, with no logic.
 */
package com.dranerel.android.template.bean.inner;

import java.math.BigDecimal;

public class ActivityCutDetail {
    public String title;
    public String activityName;
    public BigDecimal freeMoney;
}
