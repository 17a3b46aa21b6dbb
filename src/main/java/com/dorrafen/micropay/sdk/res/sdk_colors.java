/*
 * Opaque and translucent colors as packed ARGB ints, with alpha in the top byte. For example,
 * 0xFF30353A has alpha 0xFF and is fully opaque, while blue's 0xEE alpha leaves it slightly
 * see-through. Several names share one value: input_txt_color and gray_txt_color_dark,
 * green_txt_color and btn_bg, banner_bg_color and bg1.
 */
package com.dorrafen.micropay.sdk.res;

/**
  * 颜色定义
 */
public class sdk_colors {
    /**
     * 0 has alpha 0, so both translate and transparent draw nothing.
     */
    public static final int translate = 0;
    public static final int transparent = 0;

    // for sdk
    public static final int blue = 0xEE0000C6;
    public static final int black = 0xff000000;
    public static final int white = 0xffffffff;
    public static final int lightblue = 0xFF1488C5;
    /**
     * Gray (0xffcccccc) and gray (0xFF808080) differ only in case and are different shades.
     */
    public static final int Gray = 0xffcccccc; // #cccccc
    /**
     * Same value as white.
     */
    public static final int title_text_color = 0xffffffff; // title文字颜色
    public static final int title_bg_color = 0xFF30353A; // title背景颜色
    public static final int input_txt_color = 0xFF4B4B4B;
    public static final int green_txt_color = 0xFF5EA43C;
    public static final int gray_txt_color_dark = 0xFF4B4B4B;
    public static final int gray_light = 0xFFEEEEEE;
    public static final int gray_txt_color = 0xFF8A8A8A;
    public static final int yellow_txt_color = 0xFFE66100;
    public static final int btn_bg = 0xFF5EA43C;
    public static final int hint_color = 0xFFBBBBBB;
    public static final int addbank_bg_color = 0xFFEEECEB;
    public static final int banner_bg_color = 0xFFF7F7F7;
    public static final int support_txt_color = 0xFF484848;
    public static final int sms_color = 0xFFBEBEBE;
    public static final int success_color = 0xFF31B1C4;
    public static final int bg1 = 0xFFF7F7F7;
    public static final int bg2 = 0xFFF2F2F7;
    public static final int line_color = 0xFFD0D7DC;
    public static final int gray = 0xFF808080;
    public static final int Red = 0xFFFF0000;

    public static final int banklist_sparator = 0xFFE5E5E5;
    public static final int banklist_title = 0xFFEBEBEB;
}
