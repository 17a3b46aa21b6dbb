package com.dranerel.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dranerel.framework.bean.BaseResponse;
import com.dranerel.framework.network.client.ApiClient;
import com.dranerel.framework.util.AppPrefs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * ApiCallback against a local HTTP server: the parsed bean (or a failure bean) is posted on the
 * EventBus with the caller's extra, and every bean the server sends reaches the ApiClient listener, which is
 * how the application's not-logged-in handling runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiCallbackTest {

    /**
     * Each path matches a context that setUp registers on the server.
     */
    public interface TestApi {
        @GET("api/ok")
        Call<BaseResponse> ok();

        @GET("api/nologin")
        Call<BaseResponse> notLoggedIn();

        @GET("api/broken")
        Call<BaseResponse> broken();
    }

    /**
     * EventBus 2 finds subscriber methods by the name onEvent, so this method must keep its name
     * and stay public.
     */
    public static class Subscriber {
        final List<BaseResponse> events = new ArrayList<BaseResponse>();

        public void onEvent(BaseResponse bean) {
            events.add(bean);
        }
    }

    private HttpServer server;
    private final Subscriber subscriber = new Subscriber();
    /**
     * Both lists grow together in the listener, so index i in heard goes with index i in flags.
     */
    private final List<BaseResponse> heard = new ArrayList<BaseResponse>();
    private final List<Boolean> flags = new ArrayList<Boolean>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort() below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/ok", reply(200, "{\"code\":1000,\"desc\":\"ok\"}"));
        server.createContext("/api/nologin", reply(200, "{\"code\":1003,\"desc\":\"not logged in\"}"));
        // Sends a 500 with a body that is not JSON, for the HTTP error case.
        server.createContext("/api/broken", reply(500, "oops"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.init(app);
        ApiClient.getInstance().init(app, "http://127.0.0.1:" + server.getAddress().getPort(), new ApiClient.Listener() {
            @Override
            public void onResponse(BaseResponse response, boolean flag) {
                heard.add(response);
                flags.add(flag);
            }
        });
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        // server is null when a test has already stopped it.
        if (server != null) {
            server.stop(0);
        }
    }

    private static HttpHandler reply(final int status, final String body) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The length is taken from the UTF-8 bytes, because sendResponseHeaders needs a
                // byte count, not a character count.
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                // Closing the body stream completes the exchange.
                out.close();
            }
        };
    }

    private TestApi api() {
        return ApiClient.getInstance().getRetrofit().create(TestApi.class);
    }

    private void awaitEvent() throws InterruptedException {
        // Allows up to 250 rounds of 20 ms, about five seconds. Each round idles the main looper
        // so that posted callbacks run. The loop stops as soon as one event has arrived.
        for (int i = 0; i < 250 && subscriber.events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one event is required at the moment the loop ends.
        assertEquals(1, subscriber.events.size());
    }

    @Test
    public void successPostsTheParsedBeanWithTheExtra() throws Exception {
        // The third argument is the extra, which isEquals then matches on the posted bean.
        api().ok().enqueue(new ApiCallback<BaseResponse>(BaseResponse.class, false, "tag"));
        awaitEvent();
        BaseResponse bean = subscriber.events.get(0);
        assertTrue(bean.isSuccessCode());
        assertEquals("ok", bean.desc);
        assertTrue(bean.isEquals("tag"));
        assertEquals(1, heard.size());
        // The flag follows the boolean given to ApiCallback: false here, true in the not-logged-in
        // test.
        assertFalse(flags.get(0));
    }

    @Test
    public void notLoggedInReachesTheListenerWithTheLoginFlag() throws Exception {
        // The server answers with code 1003, which isNotLoginCode accepts.
        api().notLoggedIn().enqueue(new ApiCallback<BaseResponse>(BaseResponse.class, true));
        awaitEvent();
        assertTrue(heard.get(0).isNotLoginCode());
        assertTrue(flags.get(0));
        assertTrue(subscriber.events.get(0).isNotLoginCode());
    }

    @Test
    public void httpErrorPostsAnErrorBean() throws Exception {
        // Here the extra is the Integer 7, so isEquals is checked with a value that is not a
        // string.
        api().broken().enqueue(new ApiCallback<BaseResponse>(BaseResponse.class, false, 7));
        awaitEvent();
        BaseResponse bean = subscriber.events.get(0);
        assertTrue(bean.isErrorCode());
        assertTrue(bean.isEquals(7));
        // no response from the server: the application's handler is not told
        assertTrue(heard.isEmpty());
    }

    @Test
    public void unreachableServerPostsAnErrorBean() throws Exception {
        // Stopped before the call, and set to null so that tearDown skips stopping it again.
        server.stop(0);
        server = null;
        api().ok().enqueue(new ApiCallback<BaseResponse>(BaseResponse.class, false));
        awaitEvent();
        assertTrue(subscriber.events.get(0).isErrorCode());
    }
}
