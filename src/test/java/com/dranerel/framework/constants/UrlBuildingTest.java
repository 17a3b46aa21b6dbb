/*
 * Checks how UrlHelper.configureHosts() fills the static AppConstants URLs. It takes the host
 * status stored in AppPrefs, or the backend system property when that is set. It also checks how
 * share links get their g_chan channel parameter. Each test sets the status, calls
 * configureHosts() and then reads the fields; the fields keep their old values until
 * configureHosts() runs again. setUp clears the property and tearDown restores release hosts, so
 * one test's choice does not leak into the next.
 */
package com.dranerel.framework.constants;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dranerel.framework.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Host choice (HostStatus, shop.backend), AppConstants URL rebuilding and share links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlBuildingTest {

    @Before
    public void setUp() {
        // Initialised before each test, ahead of any setHostStatus call.
        AppPrefs.init(RuntimeEnvironment.getApplication());
        System.clearProperty(UrlHelper.PROP_BACKEND);
    }

    @After
    public void tearDown() {
        System.clearProperty(UrlHelper.PROP_BACKEND);
        AppPrefs.setHostStatus(HostStatus.RELEASE);
        // Reconfigures after the reset, because the static fields would otherwise keep the last
        // test's hosts.
        UrlHelper.configureHosts();
    }

    @Test
    public void urlsAreBuiltFromTheirPathsOnTheShareHost() {
        AppPrefs.setHostStatus(HostStatus.RELEASE);
        UrlHelper.configureHosts();
        assertEquals(ServerConstants.PROD_HOST, AppConstants.BASE_URL);
        assertEquals("https://m.shopmart.example/help.html?appJson={type:600}", AppConstants.URL_HELP);
        assertEquals("https://m.shopmart.example/all-service.html#!/precard-service", AppConstants.URL_PRECARD);
        assertEquals("https://m.shopmart.example/sharepage.jsp", AppConstants.URL_DIST_EDIT_SHARE);
        assertEquals("https://m.shopmart.example/groupon.html#!/mygroupon", AppConstants.URL_INVITE_GROUP_BUYING);
    }

    @Test
    public void hostStatusPicksTheTestHosts() {
        AppPrefs.setHostStatus(HostStatus.DEBUG);
        UrlHelper.configureHosts();
        assertEquals(ServerConstants.TEST_HOST, AppConstants.BASE_URL);
        assertEquals(ServerConstants.REPORT_TEST_URL, AppConstants.REPORT_REPORT_URL);
        // The share host changes with the status as well: help's path is appended to
        // SHARE_TEST_HOST.
        assertEquals(ServerConstants.SHARE_TEST_HOST + "/help.html?appJson={type:600}", AppConstants.URL_HELP);
    }

    @Test
    public void backendSettingReplacesHostsAndKeepsPaths() {
        System.setProperty(UrlHelper.PROP_BACKEND, "http://127.0.0.1:18080/");
        // RELEASE is set as well, which shows that the property wins over the host status.
        AppPrefs.setHostStatus(HostStatus.RELEASE);
        UrlHelper.configureHosts();
        assertEquals("http://127.0.0.1:18080", AppConstants.BASE_URL);
        assertEquals("http://127.0.0.1:18080", AppConstants.BASE_URL_SHARE);
        assertEquals("http://127.0.0.1:18080/data_report/api/pv/pv.jsp", AppConstants.REPORT_REPORT_URL);
        assertEquals("http://127.0.0.1:18080/b2c-reseller/api/share/shareToChanel", AppConstants.REPORT_SHARE_REPORT_URL);
        assertEquals("http://127.0.0.1:18080/item.html#id-", AppConstants.URL_SHARE);
    }

    @Test
    public void shareLinksCarryTheChannelBeforeTheFragment() {
        AppPrefs.setHostStatus(HostStatus.RELEASE);
        UrlHelper.configureHosts();
        // g_chan goes in the query, before the #id- fragment; anything after # is not sent to the
        // server.
        assertEquals("https://m.shopmart.example/item.html?g_chan=42#id-1001",
                UrlHelper.appendChannelParam(AppConstants.URL_SHARE + "1001", "42"));
        // The product link gets an empty ptag first, then g_chan.
        assertEquals("https://m.shopmart.example/item.html?ptag=&g_chan=42#id-1001",
                UrlHelper.buildShareProductUrl("1001", "42"));
        assertEquals("https://m.shopmart.example/sharepage.jsp?t_id=E_7&rs=no&g_chan=42",
                UrlHelper.getEssayUrl("7", "42"));
        // An empty channel leaves the URL as given, with no g_chan added.
        assertEquals("https://m.shopmart.example/x.html", UrlHelper.appendChannelParam("https://m.shopmart.example/x.html", ""));
        // A link that already has g_chan (the business card) stays as it is.
        assertEquals(UrlHelper.buildBusinessCardUrl("2000", "42"), UrlHelper.appendChannelParam(UrlHelper.buildBusinessCardUrl("2000", "42"), "42"));
    }
}
