/*
 * Central constants: request key names, environment-chosen hosts and report URLs, and web-page
 * URLs, each built by prefixing a PATH_ string with BASE_URL_SHARE. The values are computed once,
 * in declaration order, when the class initializes, so HOST_STATUS picks production or test hosts
 * at that moment. init hands host setup to UrlHelper. reset rebuilds each URL_ field that has a
 * PATH_ partner, using reflection. Host strings come from ServerConstants through the implemented
 * interface.
 */
package com.dranerel.framework.constants;

import java.lang.reflect.Field;

public class AppConstants implements ServerConstants {
    public static final String PARA_A_UA = "A-UA";
    public static final String PARA_A_SID = "A-SID";
    public static final String PARA_A_CID = "A-CID";
    public static final String REBATE_MONEY = "rebate_money";

    /* BASE_URL区分测试生产环境 true->生产；false->测试 */
    public static boolean HOST_STATUS = true;

    /**
     * Evaluated once during class initialization. Assigning HOST_STATUS later does not change this
     * or the other host-derived fields, and reset does not recompute them either.
     */
    public static String BASE_URL = HOST_STATUS ? PROD_HOST : TEST_HOST;
    /**
     * Must stay declared above every URL_ field. Static initializers run in text order, so a URL_
     * field declared earlier would call getURL while this is still null, producing a string that
     * starts with "null".
     */
    public static String BASE_URL_SHARE = HOST_STATUS ? SHARE_PROD_HOST : SHARE_TEST_HOST ;
    public static String A_CID = CHANNEL_NAME;

    /** 配置数据上报URL */
    public static String REPORT_REPORT_URL = HOST_STATUS ? REPORT_PROD_URL : REPORT_TEST_URL;
    /**
     * Chosen by HOST_STATUS the same way as REPORT_REPORT_URL, between the production and test
     * share-report URLs.
     */
    public static String REPORT_SHARE_REPORT_URL = HOST_STATUS ? SHARE_REPORT_PROD_URL : SHARE_REPORT_TEST_URL;

    /**
     * The %s in this path survives into the built URL, so the URL_ value is a format template
     * rather than a finished address.
     */
    private static String PATH_PRODUCT_DETAIL = "/pro-andriod.html#!/pro-imgs/%s";
    /** 商品详情 */
    public static String URL_PRODUCT_DETAIL = getURL(PATH_PRODUCT_DETAIL);
    private static String PATH_PRODUCT_DETAIL_SPEC = "/pro-andriod.html#!/pro-params/%s";
    /** 商品详情规格 */
    public static String URL_PRODUCT_DETAIL_SPEC = getURL(PATH_PRODUCT_DETAIL_SPEC);
    /**
     * Contains %s followed by a fixed trailing segment, so the built URL is also a template.
     */
    private static String PATH_BRAND_DETAILS = "/brand.html#!/brand-details/%s/1";
    /** 品牌详情 */
    public static String URL_BRAND_DETAILS = getURL(PATH_BRAND_DETAILS);


    /**
     * Each PATH_/URL_ pair follows one pattern: the private path holds only the part after the
     * host, and the public URL is BASE_URL_SHARE plus that path. With HOST_STATUS true,
     * URL_SERVICEURL is SHARE_PROD_HOST immediately followed by this path.
     */
    private static String PATH_SERVICEURL = "/service2.html?appJson={type:600}";
    public static String URL_SERVICEURL = getURL(PATH_SERVICEURL);
    private static String PATH_FEED_BACK = "/feedback.html?appJson={type:600}";
    public static String URL_FEED_BACK = getURL(PATH_FEED_BACK);
    /**
     * Ends with '/', so text appended to the URL lands directly after the slash as a final
     * segment.
     */
    private static String PATH_GROUP_ING_BACK = "/groupon.html#!/join-status/";
    public static String URL_GROUP_ING_BACK = getURL(PATH_GROUP_ING_BACK);
    private static String PATH_GROUPON_DETAIL_FLOW = "/pro-andriod.html#!/groupon-rule";
    /** 拼单详情规则 */
    public static String URL_GROUPON_DETAIL_FLOW = getURL(PATH_GROUPON_DETAIL_FLOW);
    private static String PATH_INVITE_FRIEND_NEW = "/invitation.html?appJson={type:600}#!/inviter";
    /** 邀请好友 */
    public static String URL_INVITE_FRIEND_NEW = getURL(PATH_INVITE_FRIEND_NEW);
    private static String PATH_INVITE_GROUP_BUYING = "/groupon.html#!/mygroupon";
    /** 邀请好友（拼团） **/
    public static String URL_INVITE_GROUP_BUYING = getURL(PATH_INVITE_GROUP_BUYING);
    private static String PATH_INTEGRAL_HELP = "/user-level.html?appJson={type:600}#!/explain-bean";
    /** 我的积分说明 */
    public static String URL_INTEGRAL_HELP = getURL(PATH_INTEGRAL_HELP);
    private static String PATH_ABOUTUSURL = "/about2.html?appJson={type:600}";
    /** 关于我们 */
    public static String URL_ABOUTUSURL = getURL(PATH_ABOUTUSURL);
    private static String PATH_HELP = "/help.html?appJson={type:600}";
    /** 帮助中心 */
    public static String URL_HELP = getURL(PATH_HELP);
    private static String PATH_GOLD_COINS_RULE = "/goldCoinsRule.html?appJson={type:600}";
    /** 金币使用规则 */
    public static String URL_GOLD_COINS_RULE = getURL(PATH_GOLD_COINS_RULE);

    private static String PATH_GROUPON_SHARE = "/groupon.html#!/detail/";
    /** 拼享 */
    public static String URL_GROUPON_SHARE = getURL(PATH_GROUPON_SHARE);
    /**
     * Ends with the gbid= query key, so anything appended becomes that parameter's value.
     */
    private static String PATH_GROUPON_STATUS_SHARE = "/groupon/grouponitem.html?gbid=";// 拼单状态分享
    public static String URL_GROUPON_STATUS_SHARE = getURL(PATH_GROUPON_STATUS_SHARE);

    private static String PATH_COMMISSION_RULES = "/rebate/commission_rules.html?appJson={type:600}";
    /** 推广规则 */
    public static String URL_COMMISSION_RULES = getURL(PATH_COMMISSION_RULES);
    private static String PATH_INVITE_FRIED = "/rebate/invite.html?appJson={type:602}";
    /** 邀请赚钱 */
    public static String URL_INVITE_FRIED = getURL(PATH_INVITE_FRIED);
    private static String PATH_AFTER_SALES = "/sale-support.html?appJson={type:600}";
    /** 售后 */
    public static String URL_AFTER_SALES = getURL(PATH_AFTER_SALES);
    private static String PATH_LIMIT_RULES = "/rebate/limitedtime_rules.html?appJson={type:600}";
    /** 限时闪购规则 */
    public static String URL_LIMIT_RULES = getURL(PATH_LIMIT_RULES);
    private static String PATH_GOLD_COIN_LOTTERY = "/rebate/roulette.html#!/roulette";
    /** 金币抽奖 */
    public static String URL_GOLD_COIN_LOTTERY = getURL(PATH_GOLD_COIN_LOTTERY);

    private static String PATH_INSTRUCTION = "/instruction.html?appJson={type:600}";
    /** 使用说明 */
    public static String URL_INSTRUCTION = getURL(PATH_INSTRUCTION);
    private static String PATH_MY_PRIVILEGE_ALL = "/user-level.html?appJson={type:600}#!/explain-level";
    /** 我的特权 */
    public static String URL_MY_PRIVILEGE_ALL = getURL(PATH_MY_PRIVILEGE_ALL);
    private static String PATH_GROUP_VALUE_RULE = "/user-level.html?appJson={type:600}#!/explain-exp";
    /** 拼值规则 */
    public static String URL_GROUP_VALUE_RULE = getURL(PATH_GROUP_VALUE_RULE);

    /**
     * Unlike its neighbours this path is public. That makes no difference to reset, which reads
     * fields through reflection from within the class.
     */
    public static String PATH_UPGRADE_TO_DIST = "/rebate/rebate-promote.html#!/index";
    /** 升级到分销商 */
    public static String URL_UPGRADE_TO_DIST = getURL(PATH_UPGRADE_TO_DIST);

    private static String PATH_DIST_USERCENTER = "/rebate/account.html";
    /** 分销商个人中心 */
    public static String URL_DIST_USERCENTER = getURL(PATH_DIST_USERCENTER);

    private static String PATH_DIST_SHARE = "/item.jsp";
    /** 分销邀请好友分享 */
    public static String URL_DIST_SHARE = getURL(PATH_DIST_SHARE);
    private static String PATH_DIST_SHARE_PRODUCT = "/item.html";
    /** 分销商品分享 */
    public static String URL_DIST_SHARE_PRODUCT = getURL(PATH_DIST_SHARE_PRODUCT);
    private static String PATH_SHARE = "/item.html#id-";
    /** 广告分享 */
    public static String URL_SHARE = getURL(PATH_SHARE);
    private static String PATH_DIST_EDIT_PREVIEW = "/sharepage.html";
    /** 编辑分享推荐页 */
    public static String URL_DIST_EDIT_PREVIEW = getURL(PATH_DIST_EDIT_PREVIEW);
    private static String PATH_DIST_EDIT_SHARE = "/sharepage.jsp";
    /** 编辑分享推荐页查看 */
    public static String URL_DIST_EDIT_SHARE = getURL(PATH_DIST_EDIT_SHARE);
    private static String PATH_DIST_SHARE_BUSINESS_CARD = "/rebate/share_homepage.html";
    /** 我的名片二维码分享 */
    public static String URL_DIST_SHARE_BUSINESS_CARD = getURL(PATH_DIST_SHARE_BUSINESS_CARD);
    /**
     * Ends with g_chan=, so appended text becomes that query parameter's value.
     */
    private static String PATH_DIST_SHARE_DRYING_ACHIEVEMENT = "/rebate/invitation.html?g_chan=";
    /** 干货分享 */
    public static String URL_DIST_SHARE_DRYING_ACHIEVEMENT = getURL(PATH_DIST_SHARE_DRYING_ACHIEVEMENT);
    private static String PATH_REBATE_DIST_SHARE_PRODUCT = "/rebate/item.html";
    /** 赚钱商品分享 */
    public static String URL_REBATE_DIST_SHARE_PRODUCT = getURL(PATH_REBATE_DIST_SHARE_PRODUCT);
    /**
     * Same path as PATH_REBATE_INVITE_OPEN_SHOP, so both URLs come out identical.
     */
    private static String PATH_REBATE_SHAREPY = "/take.html#!/sharePy";
    /** 新的赚钱尝试分享 */
    public static String URL_REBATE_SHAREPY = getURL(PATH_REBATE_SHAREPY);

    private static String PATH_ORDER_AFTER_SERVICE = "/order.html#!/after-service-detail/";
    /** 订单售后详情 */
    public static String URL_ORDER_AFTER_SERVICE = getURL(PATH_ORDER_AFTER_SERVICE);
    /**
     * Ends with '?', so a query string can be appended directly.
     */
    private static String PATH_ORDER_APPLY_AFTER_SERVICE = "/order.html#!/after-service-apply?";
    /** 申请售后 */
    public static String URL_ORDER_APPLY_AFTER_SERVICE = getURL(PATH_ORDER_APPLY_AFTER_SERVICE);
    private static String PATH_ORDER_AFTER_SERVICE_LIST = "/order.html#!/after-service-list";
    /** 订单售后列表 */
    public static String URL_ORDER_AFTER_SERVICE_LIST = getURL(PATH_ORDER_AFTER_SERVICE_LIST);

    private static String PATH_REBATE_BECOME_OWNER = "/take.html#!/becomeOwner";
    /** 申请成为店主 */
    public static String URL_REBATE_BECOME_OWNER = getURL(PATH_REBATE_BECOME_OWNER);
    private static String PATH_REBATE_MY_TEAM = "/take.html#!/team";
    /** 我的团队 */
    public static String URL_REBATE_MY_TEAM = getURL(PATH_REBATE_MY_TEAM);
    private static String PATH_REBATE_MONEY_LIST = "/take.html#!/moneyList";
    /** 推广明细 */
    public static String URL_REBATE_MONEY_LIST = getURL(PATH_REBATE_MONEY_LIST);
    private static String PATH_REBATE_PROMOTE_SHOP = "/take.html#!/shareShop";
    /** 推广开店 */
    public static String URL_REBATE_PROMOTE_SHOP = getURL(PATH_REBATE_PROMOTE_SHOP);
    private static String PATH_REBATE_INVITE_OPEN_SHOP = "/take.html#!/sharePy";
    /** 邀请开店 */
    public static String URL_REBATE_INVITE_OPEN_SHOP = getURL(PATH_REBATE_INVITE_OPEN_SHOP);
    private static String PATH_REBATE_RULE_STRATEGY = "/take.html#!/rulesIntroduction";
    /** 规则 & 攻略 */
    public static String URL_REBATE_RULE_STRATEGY = getURL(PATH_REBATE_RULE_STRATEGY);
    private static String PATH_REBATE_BUSSINESS_SCHOOL = "/take.html#!/school";
    /** 商学院 */
    public static String URL_REBATE_BUSSINESS_SCHOOL = getURL(PATH_REBATE_BUSSINESS_SCHOOL);
    private static String PATH_REBATE_WITHDRAW = "/take.html#!/getMoney";
    /** 提现 */
    public static String URL_REBATE_WITHDRAW = getURL(PATH_REBATE_WITHDRAW);

    /**
     * The %s sits inside the fragment after an empty ptag parameter, so the URL needs formatting
     * before use.
     */
    private static String PATH_PRODUCT_DETAILS = "/item.html?ptag=#id-%s";
    /** 赚钱商品分享(新) */
    public static String URL_PRODUCT_DETAILS = getURL(PATH_PRODUCT_DETAILS);

    private static String PATH_PRECARD = "/all-service.html#!/precard-service";
    public static String URL_PRECARD = getURL(PATH_PRECARD);

    /**
     * BaseApplication calls this during startup, before the network client reads BASE_URL.
     */
    public static void init() {
        UrlHelper.configureHosts();
    }

    /**
     * 切换环境后，重置URL
     *
     * @throws IllegalAccessException
     */
    public static void reset() throws IllegalAccessException {
        // Walks every field declared here, including the private PATH_ strings and the host
        // fields, and acts only on names starting with URL_.
        Field[] fields = AppConstants.class.getDeclaredFields();
        for (Field f : fields) {
            String name = f.getName();
            if (name == null) {
                continue;
            }
            if (name.startsWith("URL_")) {
                try {
                    // For URL_HELP the partner is PATH_HELP. A URL_ field without a partner throws
                    // NoSuchFieldException, which is caught and printed, so the loop moves on and
                    // that field keeps its old value.
                    Field pathField = AppConstants.class.getDeclaredField(name.replace("URL_", "PATH_"));
                    // Both fields are static, so the object arguments to get and set are ignored.
                    // The calls come from this class, so its private fields are reachable. A URL_
                    // field made final would make set throw IllegalAccessException, which
                    // propagates to the caller.
                    f.set(name, getURL(pathField.get(pathField.getName()).toString()));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plain concatenation with the current BASE_URL_SHARE; no separator is added, so each path
     * begins with '/'. reset yields new URLs only if BASE_URL_SHARE was reassigned beforehand.
     */
    public static String getURL(String path) {
        return AppConstants.BASE_URL_SHARE + path;
    }

}
