/*
 * Lazily creates one rebound SpringSystem and returns it on every call. The synchronized getter
 * keeps concurrent first calls from creating two.
 */
package com.dranerel.android.module.product.util;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SpringSystem;

/**
 * 动画共用的一个rebound弹簧系统
 */
public class SpringFactory {

    private static BaseSpringSystem springSystem;

    public static synchronized BaseSpringSystem getSpringSystem() {
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }
        return springSystem;
    }
}
