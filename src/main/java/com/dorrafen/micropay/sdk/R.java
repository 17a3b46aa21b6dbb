package com.dorrafen.micropay.sdk;

/**
 * 资源索引（jar 版 SDK 的 R）：JarResourceHandler 经反射读取各内部类，把 id 对应到资源名，
 * 再按名取 res.sdk_colors / sdk_dimens / hdpi_sdk_dimens / sdk_strings 的字段、res 包下的布局类、
 * assets/drawable 下的图片或 res.sdk_selectors 中的选择器。颜色和尺寸的 id 即代码中写出的数值。
 */
public final class R {
    public static final class layout {
        public static final int common_widget_imageview_uploader = 0x7f030000;
        public static final int sdk_banklist_view_layout = 0x7f030001;
        public static final int sdk_bind_bank_item_layout2 = 0x7f030002;
        public static final int sdk_certify_user_layout = 0x7f030003;
        public static final int sdk_changeway_login_layout = 0x7f030004;
        public static final int sdk_check_amount_layout = 0x7f030005;
        public static final int sdk_customprogressdialog = 0x7f030006;
        public static final int sdk_havepwd_paycheck_view_layout = 0x7f030007;
        public static final int sdk_havepwd_selectcard_view_layout = 0x7f030008;
        public static final int sdk_large_amount_layout = 0x7f030009;
        public static final int sdk_launcher_view_layout = 0x7f03000a;
        public static final int sdk_nfc_input_more = 0x7f03000b;
        public static final int sdk_payfail_layout = 0x7f03000c;
        public static final int sdk_payok_view_layout = 0x7f03000d;
        public static final int sdk_paysuccess_layout = 0x7f03000e;
        public static final int sdk_step1_view_layout = 0x7f03000f;
        public static final int sdk_step2_view_layout = 0x7f030010;
        public static final int sdk_step3_view_layout = 0x7f030011;
        public static final int sdk_supported_bank_item_layout = 0x7f030012;
        public static final int sdk_supportedbank_view_layout = 0x7f030013;
        public static final int sdk_userprotocol_view_layout = 0x7f030014;
        public static final int sdk_widget_image_preview_layout = 0x7f030015;
        public static final int sdk_widget_imageview_uploader = 0x7f030016;
        public static final int sdk_withdraw_main_view_layout = 0x7f030017;
        public static final int sdk_yiji_fgtpwd_step1_view_layout = 0x7f030018;
        public static final int sdk_yiji_fgtpwd_step2_view_layout = 0x7f030019;
        public static final int sdk_yiji_fgtpwd_step3_view_layout = 0x7f03001a;
        public static final int sdk_yiji_input_bank_number_layout = 0x7f03001b;
        public static final int sdk_yiji_selectcard_view_layout = 0x7f03001c;
        public static final int sdk_yiji_step1_view_layout = 0x7f03001d;
        public static final int sdk_yiji_step2_view_layout = 0x7f03001e;
        public static final int sdk_yiji_step3_view_layout = 0x7f03001f;
    }
    public static final class id {
    }
    public static final class drawable {
        public static final int sdk_add = 0x7f020000;
        public static final int sdk_back = 0x7f020001;
        public static final int sdk_card_selected = 0x7f020002;
        public static final int sdk_check_fail = 0x7f020003;
        public static final int sdk_check_waiting = 0x7f020004;
        public static final int sdk_checkbox_selectors = 0x7f020005;
        public static final int sdk_circle_big = 0x7f020006;
        public static final int sdk_circle_middle = 0x7f020007;
        public static final int sdk_circle_small = 0x7f020008;
        public static final int sdk_close = 0x7f020009;
        public static final int sdk_confirm_selectors = 0x7f02000a;
        public static final int sdk_delete = 0x7f02000b;
        public static final int sdk_eye_selectors = 0x7f02000c;
        public static final int sdk_idcard_back = 0x7f02000d;
        public static final int sdk_idcard_front = 0x7f02000e;
        public static final int sdk_image_delete = 0x7f02000f;
        public static final int sdk_launcher_bg = 0x7f020010;
        public static final int sdk_logo = 0x7f020011;
        public static final int sdk_pay_fail = 0x7f020012;
        public static final int sdk_right_arrow = 0x7f020013;
    }
    public static final class dimen {
        public static final int title_back_w = 0x7f070000;
        public static final int title_back_h = 0x7f070001;
        public static final int circle1_marginRight = 0x7f070004;
        public static final int circle1_marginTop = 0x7f070005;
        public static final int circle2_marginTop = 0x7f070006;
        public static final int circle3_marginLeft = 0x7f070007;
        public static final int circle3_marginTop = 0x7f070008;
        public static final int circle4_marginLeft = 0x7f070009;
        public static final int circle4_marginTop = 0x7f07000a;
        public static final int title_h = 0x7f07000b;
        public static final int logo_marginTop = 0x7f07000c;
        public static final int page_left_right_margin = 0x7f07000d;
        public static final int trade_banner_h = 0x7f07000e;
        public static final int input_trips_bottom_margin = 0x7f070011;
        public static final int next_top_margin = 0x7f070012;
        public static final int input_next_h = 0x7f070013;
        public static final int protocol_trip_margin = 0x7f070015;
        public static final int input_next_roundRadius = 0x7f070018;
        public static final int large_txt_size = 0x7f070019;
        public static final int middium_txt_size = 0x7f07001a;
        public static final int small_txt_size = 0x7f07001b;
        public static final int editor_h = 0x7f07001f;
        public static final int pwd_top_bottom_margin = 0x7f070020;
        public static final int name_trip_margin = 0x7f070021;
        public static final int editor_left_margin = 0x7f070022;
        public static final int sms_next_top_margin = 0x7f070025;
        public static final int input_sms_h = 0x7f070026;
        public static final int sms_input_padding = 0x7f070029;
        public static final int checkbox_right_margin = 0x7f07002b;
        public static final int next_support_margin = 0x7f07002c;
        public static final int select_card_trip_margin = 0x7f07002d;
        public static final int input_card_banner_margin = 0x7f07002e;
        public static final int input_support_next = 0x7f07002f;
        public static final int bank_logo_h = 0x7f070031;
        public static final int bank_logo_w = 0x7f070032;
        public static final int certify_idcard_width = 0x7f070034;
        public static final int certify_idcard_height = 0x7f070035;
    }
    public static final class color {
        public static final int title_bg_color = 0x7f060000;
        public static final int black = 0x7f060002;
        public static final int yellow_txt_color = 0x7f060003;
        public static final int input_txt_color = 0x7f060004;
        public static final int transparent = 0x7f060005;
        public static final int lightblue = 0x7f060008;
        public static final int hint_color = 0x7f060009;
        public static final int line_color = 0x7f06000a;
        public static final int support_txt_color = 0x7f06000b;
        public static final int white = 0x7f06000c;
        public static final int bg1 = 0x7f06000f;
        public static final int gray_light = 0x7f060010;
        public static final int btn_bg = 0x7f060011;
        public static final int green_txt_color = 0x7f060012;
        public static final int banklist_sparator = 0x7f060013;
        public static final int Gray = 0x7f060015;
        public static final int banner_bg_color = 0x7f060016;
        public static final int success_color = 0x7f060017;
        public static final int gray_txt_color_dark = 0x7f060018;
        public static final int gray_txt_color = 0x7f060019;
    }
    public static final class string {
        public static final int check_bind = 0x7f0a0000;
        public static final int copy_right = 0x7f0a0001;
        public static final int input_card_trip = 0x7f0a0002;
        public static final int input_phone_num = 0x7f0a0003;
        public static final int largeamount_attention = 0x7f0a0004;
        public static final int pay_limit_trip = 0x7f0a0005;
        public static final int sdk_check_defeat = 0x7f0a0006;
        public static final int sdk_check_waiting = 0x7f0a0007;
        public static final int sms_trip = 0x7f0a0008;
        public static final int withdraw_limit_trip = 0x7f0a0009;
    }
    public static final class array {
    }
}
