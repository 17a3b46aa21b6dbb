/*
 * Copies resource ids from the R of this package into AppResources, with one nested class per
 * resource kind, so that code can write AppResources.Id.backBtn and similar instead of using R.
 * Each field holds the R value of the same name. Nothing here inflates or resolves anything, so
 * callers still pass the ids to findViewById, getString, setContentView and the like. Some kinds
 * are split across two classes: layouts across Layout and Layout2, colors across Color and
 * ColorIds, and images across Drawable and Mipmap.
 */
package com.dranerel.framework;

/**
 * 框架层使用的资源id，取自R（嵌套类名与R不同）
 */
public final class AppResources {

    /** 控件id */
    public static final class Id {
        /**
         * The values are view ids for findViewById. A view id from a layout has a field here only
         * if one is declared below.
         */
        public static final int adVP = R.id.adVP;
        public static final int againDownloadBtn = R.id.againDownloadBtn;
        public static final int alert_title = R.id.alert_title;
        public static final int backBtn = R.id.backBtn;
        public static final int btn_pick_photo = R.id.btn_pick_photo;
        public static final int btn_take_photo = R.id.btn_take_photo;
        public static final int catalog = R.id.catalog;
        public static final int circleLL = R.id.circleLL;
        public static final int circleTV = R.id.circleTV;
        public static final int closeBtn = R.id.closeBtn;
        public static final int closeIV = R.id.closeIV;
        public static final int closeLL = R.id.closeLL;
        /**
         * This id shares its cube_views_load_more_ prefix with one layout id and four string ids
         * further down.
         */
        public static final int cube_views_load_more_default_footer_text_view = R.id.cube_views_load_more_default_footer_text_view;
        public static final int downloadBtn = R.id.downloadBtn;
        public static final int downloadHintTV = R.id.downloadHintTV;
        public static final int downloadPB = R.id.downloadPB;
        public static final int downloadRL = R.id.downloadRL;
        public static final int elevenView = R.id.elevenView;
        public static final int emptyView = R.id.emptyView;
        public static final int errorContentTV = R.id.errorContentTV;
        public static final int footPromptIV = R.id.footPromptIV;
        public static final int ignoreBtn = R.id.ignoreBtn;
        public static final int imageIV = R.id.imageIV;
        public static final int indicatorView = R.id.indicatorView;
        public static final int installNowBtn = R.id.installNowBtn;
        public static final int line = R.id.line;
        public static final int load_layout = R.id.load_layout;
        public static final int loadingIV = R.id.loadingIV;
        public static final int loadingMsgTV = R.id.loadingMsgTV;
        public static final int loadingRL = R.id.loadingRL;
        public static final int loadingTV = R.id.loadingTV;
        /**
         * lodingIV and loadingIV above are two distinct ids, and each must match the id that its
         * layout declares.
         */
        public static final int lodingIV = R.id.lodingIV;
        public static final int mainRV = R.id.mainRV;
        public static final int message = R.id.message;
        public static final int percentTV = R.id.percentTV;
        public static final int picIndicatorView = R.id.picIndicatorView;
        public static final int promptTV = R.id.promptTV;
        public static final int ptrFrameView = R.id.ptrFrameView;
        public static final int recycleView = R.id.recycleView;
        public static final int reloadTV = R.id.reloadTV;
        public static final int rightBtn = R.id.rightBtn;
        public static final int shareBtn = R.id.shareBtn;
        public static final int text = R.id.text;
        public static final int tipsTV = R.id.tipsTV;
        public static final int title = R.id.title;
        public static final int titleTV = R.id.titleTV;
        public static final int top_panel = R.id.top_panel;
        public static final int updateContentLL = R.id.updateContentLL;
        public static final int updateContentTV = R.id.updateContentTV;
        public static final int versionTV = R.id.versionTV;
        public static final int view_pager = R.id.view_pager;
        public static final int webPB = R.id.webPB;
        public static final int webWV = R.id.webWV;
    }

    /** 字符串 */
    public static final class String {
        /**
         * These are string resource ids, not text, and are resolved with getString. Inside
         * AppResources the simple name String means this class, so any java.lang.String used in
         * this file has to be written out in full.
         */
        public static final int app_name = R.string.app_name;
        public static final int app_update_download_percent_hint = R.string.app_update_download_percent_hint;
        public static final int app_update_failure = R.string.app_update_failure;
        public static final int app_update_version_hint = R.string.app_update_version_hint;
        public static final int cancel = R.string.cancel;
        public static final int china_mobile = R.string.china_mobile;
        public static final int china_net = R.string.china_net;
        public static final int china_unicom = R.string.china_unicom;
        public static final int confirm = R.string.confirm;
        /**
         * This is the first of four cube_views_load_more_ strings, which match the load-more
         * footer id and layout.
         */
        public static final int cube_views_load_more_click_to_load_more = R.string.cube_views_load_more_click_to_load_more;
        public static final int cube_views_load_more_error = R.string.cube_views_load_more_error;
        public static final int cube_views_load_more_loaded_no_more = R.string.cube_views_load_more_loaded_no_more;
        public static final int cube_views_load_more_loading = R.string.cube_views_load_more_loading;
        public static final int day = R.string.day;
        public static final int download_progress = R.string.download_progress;
        public static final int download_success = R.string.download_success;
        public static final int empty_view_network_error = R.string.empty_view_network_error;
        public static final int memory_card_unfound = R.string.memory_card_unfound;
        public static final int month = R.string.month;
        public static final int obtain = R.string.obtain;
        public static final int pickerview_date = R.string.pickerview_date;
        public static final int product_photo_view_foot_left = R.string.product_photo_view_foot_left;
        public static final int product_photo_view_foot_release = R.string.product_photo_view_foot_release;
        public static final int product_shelves = R.string.product_shelves;
        public static final int product_sold_out = R.string.product_sold_out;
        public static final int run_camera_error = R.string.run_camera_error;
        public static final int run_gallery_error = R.string.run_gallery_error;
        public static final int seconds = R.string.seconds;
        public static final int text_network_error = R.string.text_network_error;
        public static final int user_coupon_use_rule_info_new = R.string.user_coupon_use_rule_info_new;
        public static final int user_coupon_use_rules = R.string.user_coupon_use_rules;
        public static final int user_coupons_use_rules_tips = R.string.user_coupons_use_rules_tips;
        public static final int user_info_set_birthday_hint = R.string.user_info_set_birthday_hint;
        public static final int wxlogin_tip_no_wx = R.string.wxlogin_tip_no_wx;
        public static final int year = R.string.year;
    }

    /** 布局 */
    public static final class Layout {
        /**
         * Layout holds two layout ids and Layout2 holds the rest. Each name appears in only one of
         * the two, so check both before adding or using one.
         */
        public static final int layout_ap_handler = R.layout.layout_ap_handler;
        public static final int sort_item = R.layout.sort_item;
    }

    /** 布局 */
    public static final class Layout2 {
        /**
         * The values go to setContentView or LayoutInflater.inflate.
         */
        public static final int app_update_dialog = R.layout.app_update_dialog;
        public static final int cube_views_load_more_default_footer = R.layout.cube_views_load_more_default_footer;
        public static final int eleven_demo_item = R.layout.eleven_demo_item;
        public static final int empty_view = R.layout.empty_view;
        public static final int footer = R.layout.footer;
        public static final int layout_product_photo_item = R.layout.layout_product_photo_item;
        public static final int layout_product_photo_view = R.layout.layout_product_photo_view;
        public static final int layout_product_photo_view_foot = R.layout.layout_product_photo_view_foot;
        public static final int main_view_moudle = R.layout.main_view_moudle;
        public static final int photo_pager_activity = R.layout.photo_pager_activity;
        public static final int spread_demo_activity = R.layout.spread_demo_activity;
        public static final int spread_view = R.layout.spread_view;
        public static final int t_web_activity = R.layout.t_web_activity;
        public static final int user_coupon_tips_dialog_view = R.layout.user_coupon_tips_dialog_view;
    }

    /** 自定义属性 */
    public static final class Styleable {
        /**
         * An int[] styleable is the attribute array passed to obtainStyledAttributes. Each
         * Name_attr int is that attribute's index in the returned TypedArray, so
         * DashLine_dashlineColor is read from an array obtained with DashLine.
         */
        public static final int[] DashLine = R.styleable.DashLine;
        public static final int DashLine_dashlineColor = R.styleable.DashLine_dashlineColor;
        public static final int DashLine_dashorientation = R.styleable.DashLine_dashorientation;
        public static final int[] IndicatorView = R.styleable.IndicatorView;
        /**
         * This is an index into the TypedArray obtained with IndicatorView, and its name is
         * spelled as in R.
         */
        public static final int IndicatorView_space_pinding = R.styleable.IndicatorView_space_pinding;
        /**
         * Each int[] here is the same array object as in R, because assigning an array copies only
         * the reference.
         */
        public static final int[] RatioLayout = R.styleable.RatioLayout;
        public static final int RatioLayout_ratio = R.styleable.RatioLayout_ratio;
        public static final int RatioLayout_relative = R.styleable.RatioLayout_relative;
    }

    /** 颜色 */
    public static final class Color {
        /**
         * This is a color resource id, not an ARGB value, so it must pass through getColor before
         * use. Inside this file the name Color refers to this class.
         */
        public static final int dranerel_c10 = R.color.dranerel_c10;
    }

    /** 颜色 */
    public static final class ColorIds {
        /**
         * ColorIds holds the remaining color ids, and none of its names repeat those in Color.
         */
        public static final int base_color_BC4 = R.color.base_color_BC4;
        public static final int base_color_BC7 = R.color.base_color_BC7;
        public static final int common_blue = R.color.common_blue;
        public static final int white = R.color.white;
    }

    /** 图片 */
    public static final class Drawable {
        /**
         * Drawable and Mipmap ids both work with setImageResource. The two classes split them by
         * their R type, drawable or mipmap.
         */
        public static final int indicator_point_checked = R.drawable.indicator_point_checked;
        public static final int indicator_point_unchecked = R.drawable.indicator_point_unchecked;
    }

    /** 图片 */
    public static final class Mipmap {
        public static final int ic_nowifi = R.mipmap.ic_nowifi;
        public static final int icon_test = R.mipmap.icon_test;
        public static final int module_icon_not_found = R.mipmap.module_icon_not_found;
    }

    /** 样式 */
    public static final class Style {
        /**
         * This is a style resource id that can be used as the theme argument of a Dialog
         * constructor.
         */
        public static final int dialog_with_alpha = R.style.dialog_with_alpha;
    }

    /** 数组 */
    public static final class Array {
        /**
         * This is an array resource id, read with the Resources getter that matches the array's
         * item type.
         */
        public static final int google_colors = R.array.google_colors;
    }
}
