package com.dranerel.framework.widget.nextlayout.listener;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all do nothing, so a caller overrides only the ones it needs,
 * usually onAnimationEnd.
 */
public abstract class AnimationEndListener extends AnimatorListenerAdapter {
}
