/*
 * Compile-time string constants for hosts, service names, naming values, the token header, report
 * URLs and a platform code. As interface fields they are implicitly public static final, and
 * AppConstants implements the interface to use them unqualified.
 */
package com.dranerel.framework.constants;

public interface ServerConstants {
    /** Host */
    String PROD_HOST = "https://app.shopmart.example";

    /**
     * Shares its host with SHARE_TEST_HOST, so in test mode BASE_URL and BASE_URL_SHARE point at
     * the same server.
     */
    String TEST_HOST = "https://testh5.shopmart.example";

    String DEV_HOST = "https://dev-h5.northwind.example";

    String SHARE_PROD_HOST = "https://m.shopmart.example" ;

    String SHARE_TEST_HOST = "https://testh5.shopmart.example" ;

    String SHARE_DEV_HOST = "https://dev-h5.northwind.example" ;


    /** 服务地址 */
    String MARKETING_SERVICE = "b2c-marketing";
    String ORDER_SERVICE = "b2c-order";
    String PRODUCT_SERVICE = "b2c-product";
    String REBATE_SERVICE = "b2c-rebate";
    String USER_SERVICE = "b2c-user";
    String CONTENT_SERVICE = "b2c-content";
    String RESELLER_SERVICE = "b2c-reseller";

    String CHANNEL_NAME = "Northwind";
    String CLIENT_NAME = "Northwind";
    String APP_NAME = "shopmart";

    String TOKEN_HEADER = "A-TOKEN";
    String TERMINAL_PREFIX = "SHOPMART";
    String TERMINAL_NAME = "SHOPMART_TERMINAL";
    String COMPANY_NAME = "Shopmart";

    /**
     * AppConstants picks between each test/production pair of report URLs by HOST_STATUS.
     */
    String REPORT_TEST_URL = "https://testh5.shopmart.example/data_report/api/pv/test.jsp";
    String REPORT_PROD_URL = "https://app.shopmart.example/data_report/api/pv/pv.jsp";

    String SHARE_REPORT_TEST_URL = "https://testh5.shopmart.example/b2c-reseller/api/share/shareToChanel";
    String SHARE_REPORT_PROD_URL = "https://app.shopmart.example/b2c-reseller/api/share/shareToChanel";

    String PLATFORM_CODE = "AND360";


}
