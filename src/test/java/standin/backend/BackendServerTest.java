/*
 * Starts BackendServer on a free port for each test and calls it through java.net.http.HttpClient.
 * GET params go in the query and POST params go in a form body. call() adds the A-SID header once
 * sid is set, so call order matters. A cart call before login gets code 1003, and calls after it
 * carry the sid taken from the login reply.
 */
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.junit.Assert.assertEquals;

/** The backend stand-in over plain HTTP: a login sets the session that the cart calls then read. */
public class BackendServerTest {
    private BackendServer server;
    private final HttpClient http = HttpClient.newHttpClient();
    private String sid;

    /**
     * Port 0 asks for any free port; url() gives the address to call.
     */
    @Before public void start() throws Exception { server = BackendServer.start(0); }
    @After public void stop() { server.stop(); }

    private JsonObject call(String method, String path, String params) throws Exception {
        // For GET the params go after ?, even when they are empty, which leaves a bare trailing ?.
        HttpRequest.Builder b = method.equals("GET")
                ? HttpRequest.newBuilder(URI.create(server.url() + "/" + path + "?" + params)).GET()
                : HttpRequest.newBuilder(URI.create(server.url() + "/" + path)).POST(HttpRequest.BodyPublishers.ofString(params))
                        .header("Content-Type", "application/x-www-form-urlencoded");
        // sid stays null until the login step sets it, so the first call goes out with no session.
        if (sid != null) b.header("A-SID", sid);
        // The reply must be a JSON object, because getAsJsonObject throws otherwise.
        return new JsonParser().parse(http.send(b.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    @Test public void loginAddToCartAndCountItBack() throws Exception {
        assertEquals(1003, call("GET", "b2c-product/api/cart/getCartCount", "").get("code").getAsInt());

        JsonObject login = call("POST", "b2c-user/api/users/login", "phone=13800138000&pwd=abc123");
        assertEquals(1000, login.get("code").getAsInt());
        sid = login.getAsJsonObject("data").get("sid").getAsString();

        assertEquals(1000, call("POST", "b2c-product/api/cart/addCart", "itemCode=200101&num=2").get("code").getAsInt());
        // The second add uses GET with an empty pprd, so addCart is reached by both methods.
        assertEquals(1000, call("GET", "b2c-product/api/cart/addCart", "itemCode=300101&num=1&pprd=").get("code").getAsInt());

        JsonObject count = call("GET", "b2c-product/api/cart/getCartCount", "");
        // Two of 200101 plus one of 300101 gives a count of 3, so the count adds up quantities,
        // not distinct items.
        assertEquals(3, count.getAsJsonObject("data").get("cartCount").getAsInt());
    }
}
