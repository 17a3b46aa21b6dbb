/*
 * Holds shared static ResLoader.Selector definitions, each giving two drawable names and
 * android.R.attr state arrays; the eye selector keys on state_selected and the other three on
 * state_checked.
 */
package com.dorrafen.micropay.sdk.res;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_selectors {
    public static final ResLoader.Selector sdk_checkbox_selectors = new ResLoader.Selector(new String[]{"sdk_check_2x", "sdk_check_x"},new int[]{android.R.attr.state_checked},new int[]{});

    public static final ResLoader.Selector sdk_confirm_selectors = new ResLoader.Selector(new String[]{"sdk_confirm_true", "sdk_confirm_false"},new int[]{android.R.attr.state_checked},new int[]{});

    /**
     * Both names are the same, so this selector gives that one drawable in any state.
     */
    public static final ResLoader.Selector sdk_edittext_selectors = new ResLoader.Selector(new String[]{"sdk_edittext_shape", "sdk_edittext_shape"},new int[]{android.R.attr.state_checked},new int[]{});

    public static final ResLoader.Selector sdk_eye_selectors = new ResLoader.Selector(new String[]{"sdk_open_eye", "sdk_close_eye"},new int[]{android.R.attr.state_selected},new int[]{});

}
