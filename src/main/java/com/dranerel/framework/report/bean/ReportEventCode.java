/*
 * Holds the event codes used by data reporting as string constants. Most are fixed dotted strings.
 * Those containing %d, %s or indexed placeholders are templates that callers must complete with
 * String.format before reporting.
 */
package com.dranerel.framework.report.bean;

/**
 * 数据上报事件码
 */
public class ReportEventCode {

    /**
     * Two-argument template in which %S is the Formatter's upper-case string conversion, so
     * String.format(PPRD_FORMAT, "ab", "cd") yields "OT.AB-IN.CD".
     */
    public static final String PPRD_FORMAT = "OT.%1$S-IN.%2$S";

    //home
    public static final String RD_HOME = "11013.2.1";
    /**
     * These fixed codes share one prefix and differ only in the last segment; they are used as
     * they stand, without formatting.
     */
    public static final String RD_EXEMPTION = "11013.2.2";
    public static final String RD_CART = "11013.2.3";
    public static final String RD_MY = "11013.2.4";
    public static final String RD_OVERSEAS = "11013.2.5";

    //categories
    public static final String RD_MATERNAL_CHILD = "13008";
    /**
     * Unlike the dotted codes, these category codes are a single segment with no dots.
     */
    public static final String RD_BEAUTY = "13009";
    public static final String RD_HEALTH = "13010";
    public static final String RD_FOOD = "13011";

    // rebate
    public static final String RD_REBATE_TOTAL_INCOME = "11010.1.1";
    public static final String RD_REBATE_INCOME_DETAIL = "11010.1.2";

    /**
     * Rebate codes keep the same prefix while the middle segment changes from group to group.
     */
    public static final String RD_REBATE_WITHDRAW = "11010.2.1";

    public static final String RD_REBATE_MY_TEAM = "11010.3.1";
    public static final String RD_REBATE_SHOP_CUSTOMER = "11010.3.2";
    public static final String RD_REBATE_DIRECT_SHOPKEEPER = "11010.3.3";
    public static final String RD_REBATE_INDIRECT_SHOPKEEPER = "11010.3.4";

    /**
     * These fixed codes share the middle segment 4 and are numbered 1 to 5 in the last segment.
     */
    public static final String RD_REBATE_PROMOTE_SHOP = "11010.4.1";
    public static final String RD_REBATE_INVITE_OPEN_SHOP = "11010.4.2";
    public static final String RD_REBATE_RULE_STRATEGY = "11010.4.3";
    public static final String RD_REBATE_MATERIAL = "11010.4.4";
    public static final String RD_REBATE_BUSSINESS_SCHOOL = "11010.4.5";

    // event
    public static final String PTAG_CART_PAY = "11018.1.1";
    /**
     * Fixed codes; each is reported exactly as written.
     */
    public static final String PTAG_CART_COLLECTION = "11018.2.1";
    public static final String PTAG_ORDER_CONFIRM_PAY = "11019.2.1";
    public static final String PTAG_ORDER_CONFIRM_TO_PAY = "11019.3.1";
    public static final String PTAG_ORDER_CONFIRM_TO_PAY_2 = "11019.4.1";
    public static final String PTAG_ADDR_SAVE = "11019.1.1";
    public static final String PTAG_LOGIN = "11021.1.1";
    public static final String PTAG_REGISTER = "11021.1.2";
    public static final String PTAG_FORGET_PWD = "11021.1.3";
    public static final String PTAG_SIGN_CLICK = "11016.11.2";
    public static final String PTAG_SIGN_EXCHAGE_1 = "11016.11.3";
    public static final String PTAG_SIGN_EXCHAGE_2 = "11016.11.4";
    public static final String PTAG_MDF_PWD = "11016.14.1";
    public static final String PTAG_MY_USERINFO = "11016.12.1";
    /**
     * Template taking one integer for the last segment: String.format(PTAG_MY_ORDER, 3) gives
     * "11016.1.3".
     */
    public static final String PTAG_MY_ORDER = "11016.1.%d";
    public static final String PTAG_MY_AFTERSALE = "11016.9.2";
    /**
     * Same pattern: String.format(PTAG_MY_PRODUCT, 2) gives "13016.1.2".
     */
    public static final String PTAG_MY_PRODUCT = "13016.1.%d";
    public static final String PTAG_SVIP_CARD = "13016.2.1";
    public static final String PTAG_SVIP_CARD2 = "13016.2.2";
    public static final String PTAG_MY_SIGN = "11016.11.1";
    /**
     * String.format(PTAG_MY_COUPON, 1) gives "11016.3.1".
     */
    public static final String PTAG_MY_COUPON = "11016.3.%d";
    public static final String PTAG_SVIP_PRIVILEGE = "11016.12.2";
    // product
    public static final String PTAG_PRODUCT_DETAIL_CART = "11007.1.1";
    /**
     * The product-detail codes below are fixed, apart from the two templates at the end of this
     * group.
     */
    public static final String PTAG_PRODUCT_DETAIL_PAY = "11007.1.3";
    public static final String PTAG_PRODUCT_DETAIL_ADD_CART = "11007.1.2";
    public static final String PTAG_PRODUCT_DETAIL_ADD_COLLECTION = "11007.1.4";
    public static final String PTAG_PRODUCT_DETAIL_REMOVE_COLLECTION = "11007.1.5";
    public static final String PTAG_PRODUCT_DETAIL_SHARE = "11007.1.6";
    /**
     * The integer argument fills the last segment, so an argument of 2 yields "11007.3.2".
     */
    public static final String PTAG_PRODUCT_DETAIL_SHARE_TYPE = "11007.3.%d";
    public static final String PTAG_PRODUCT_DETAIL_RECOMMEND = "13007.2.%d";

    // kol
    public static final String PTAG_MY_COLLECTION = "13017.1.%d";

    // message
    public static final String PTAG_HOME_MSG = "11013.1.1";

    // search
    public static final String PTAG_HOME_SERCH = "13013.4.1";
    /**
     * Fixed code that is distinct from PTAG_HOME_SERCH above.
     */
    public static final String PTAG_SERCH = "13015.3.1";
    /**
     * The search templates take one integer for the last segment: String.format(PTAG_SERCH_HOT, 4)
     * gives "11006.1.4".
     */
    public static final String PTAG_SERCH_HOT = "11006.1.%d";
    public static final String PTAG_SERCH_HISTORY = "11006.2.%d";
    public static final String PTAG_SERCH_RESULT_TAB = "11006.3.%d";
    public static final String PTAG_SERCH_PRODUCT_CLICK = "13006.1.%d";


    // read
    public static final String PTAG_READ = "13009.%s.1";

    // sort
    public static final String PTAG_MAIN_BRAND = "13015.%d.%d";
    /**
     * Indexed placeholders bind arguments by position: String.format(PTAG_MAIN_SORT, 2, 5) gives
     * "13014.2.5".
     */
    public static final String PTAG_MAIN_SORT = "13014.%1$d.%2$d";

    // groupon

    public static final String PTAG_HOT_PRODUCT = "13013.3.%d";
    /**
     * Fixed code equal to String.format(PTAG_HOT_PRODUCT, 1), which also produces "13013.3.1".
     */
    public static final String PTAG_GROUPON = "13013.3.1";
    public static final String PTAG_GROUPON_ITEM = "13014.1.%d";

    // take
    public static final String PTAG_TAKE_SEARCH = "11001.1.1";
    /**
     * Take codes mix fixed strings with one-integer templates for the last segment.
     */
    public static final String PTAG_TAKE_SEARCH_HOT = "11002.1.%d";
    public static final String PTAG_TAKE_ENTRY = "13013.5.1";
    public static final String PTAG_TAKE_CATE = "11001.1.2";
    public static final String PTAG_TAKE_BANNER = "13001.1.%d";
    /**
     * Two indexed integers fill the middle and last segments: arguments 1 and 3 give "11003.1.3".
     */
    public static final String PTAG_TAKE_CATE_PAGE = "11003.%1$d.%2$d";
    public static final String PTAG_TAKE_SEARCH_RESULT_CATE = "11002.2.%d";
    public static final String PTAG_TAKE_SEARCH_RESULT_PRODUCT = "11002.3.%d";
    public static final String PTAG_TAKE_STATISTICS = "11001.2.%d";
    public static final String PTAG_TAKE_SHARE = "11001.3.%d";
    public static final String PTAG_TAKE_LIMIT_REWARD = "11001.4.%d";
    public static final String PTAG_TAKE_HOME_PRODUCT = "11001.6.%d";
    public static final String PTAG_TAKE_HOME_CATE = "11001.5.%d";
    public static final String PTAG_TAKE_FIND_TOOL = "11004.1.1";
    public static final String PTAG_TAKE_HOME_LUCKY_DRAW = "11001.7.1";
    public static final String PTAG_TAKE_FIND_ACTIVITY = "11004.1.2";
    public static final String PTAG_TAKE_FIND_CATE = "11004.2.%d";
    public static final String PTAG_TAKE_FIND_TEXT = "11004.3.%d";
    /**
     * The integer fills the middle segment: String.format(PTAG_TAKE_MY_ITEM, 2) gives "11005.2.1",
     * and an argument of 1 gives the same string as PTAG_TAKE_MY_USER.
     */
    public static final String PTAG_TAKE_MY_ITEM = "11005.%d.1";
    public static final String PTAG_TAKE_MY_USER = "11005.1.1";// 我
    public static final String PTAG_TAKE_MY_SHARE_LIST = "11005.2.1";

    //rebate
    public static final String PTAG_REBATE_TOP_SEARCH = "13010.2.1";
    /**
     * Fixed codes that share their prefix with RD_HEALTH.
     */
    public static final String PTAG_REBATE_ENTER_HOME = "13010.1.1";
    public static final String PTAG_REBATE_MY_SHOPKEEPER = "13010.1.2";


    // common
    public static final String PTAG_BANNER = "13013.1.%d";
    /**
     * The integer argument fills the last segment: String.format(PTAG_CATE, 6) gives "13013.2.6".
     */
    public static final String PTAG_CATE = "13013.2.%d";
    /**
     * The placeholder sits inside the first segment, so String.format(PTAG_GET_CODE, 1) gives
     * "11021.1.1", the same string as PTAG_LOGIN; the two templates that follow use the same
     * pattern.
     */
    public static final String PTAG_GET_CODE = "1102%d.1.1";
    public static final String PTAG_GET_MSG_CODE = "1102%d.1.2";
    public static final String PTAG_COMMIT = "1102%d.1.3";
    /**
     * The integer fills the middle segment: an argument of 12 gives "11016.12.1".
     */
    public static final String PTAG_MY_OTHER = "11016.%d.1";
}
