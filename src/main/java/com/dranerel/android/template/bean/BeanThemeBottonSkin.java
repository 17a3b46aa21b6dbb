/*
 * Wraps one BeanThemeTopSkin, keeping the very reference passed to the constructor.
 */
package com.dranerel.android.template.bean;

public class BeanThemeBottonSkin {
    public BeanThemeTopSkin topSkin;

    public BeanThemeBottonSkin(BeanThemeTopSkin mTopSkin) {
        topSkin = mTopSkin;
    }
}
