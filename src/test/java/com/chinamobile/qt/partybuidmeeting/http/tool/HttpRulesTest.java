/*
 * Checks three network rules with JUnit under Robolectric: which failures the retry policy
 * repeats, that an OkHttp interceptor strips a JSONP reply down to its JSON, and that a login
 * request puts the password in its form body and not in the URL. The last two tests each start a
 * JDK HttpServer on a loopback port picked by the system and point the code at it. They stop the
 * server in a finally block, so a failed assertion does not leave it listening, and the login test
 * also puts back the system property it overrides.
 */
package com.chinamobile.qt.partybuidmeeting.http.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chinamobile.qt.partybuidmeeting.http.request.LoginRequest;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    /**
     * Counts subscriptions: defer runs its factory again on each resubscription that retryWhen
     * makes, so the count is the first try plus every retry. With the arguments 0 and 3, a retried
     * error is expected to give 4 attempts, that is one try plus three retries.
     */
    private static int attempts(Throwable error) {
        AtomicInteger attempts = new AtomicInteger();
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        Observable.defer(() -> {
            attempts.incrementAndGet();
            return Observable.error(error);
        }).retryWhen(new NetErrorRetry(0, 3)).subscribe(subscriber);
        // Blocks until the error reaches the subscriber, so the count is final before it is read.
        // assertError then checks that the very same throwable came out once the retries ran out.
        subscriber.awaitTerminalEvent();
        subscriber.assertError(error);
        return attempts.get();
    }

    @Test
    public void onlyConnectionFailuresAreRetriedUpToTheirLimit() {
        // ConnectException is retried up to the limit (1 + 3 = 4 attempts), while an unknown host
        // and an unrelated exception each fail after their first try.
        assertEquals(4, attempts(new ConnectException()));
        assertEquals(1, attempts(new UnknownHostException()));
        assertEquals(1, attempts(new IllegalStateException()));
    }

    @Test
    public void aJsonpReplyIsUnwrappedToItsJson() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0");
        // Port 0 asks the system for a free port, and getAddress().getPort() reads back the one it
        // chose.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "callback({\"code\":0});".getBytes(StandardCharsets.UTF_8);
            // The declared length has to match the bytes written below, so the client reads
            // exactly this body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new JsonpIntercepter()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // Expected result: the callback( ... ); wrapper is removed, leaving only the object
            // inside it.
            assertEquals("{\"code\":0}", client.newCall(new Request.Builder().url(url).build()).execute().body().string());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theLoginPasswordTravelsInTheBodyNotTheAddress() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0");
        // The handler appends before it answers, and the login below blocks until that answer
        // arrives, so the text is complete when it is split.
        StringBuilder seen = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // First line is the request target (path plus any query), second line is the form
            // body; the two assertions at the end read them by index.
            seen.append(exchange.getRequestURI()).append('\n')
                    .append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        String before = System.getProperty("dangjianyun.server");
        // Points the dangjianyun.server property at the local server; the earlier value is kept in
        // before and put back in finally, or the property is cleared if there was none.
        System.setProperty("dangjianyun.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            LoginRequest request = new LoginRequest();
            request.setUrl(ApiService.Base_URL);
            request.setUsername("dangyuan");
            request.setPassword("Dj@123456");
            request.setGrant_type("password");
            request.setScope("server");
            // toBlocking().first() waits for the response, so the handler has run before the
            // assertions read seen.
            DataManager.getInstance().login(request).toBlocking().first();
        } finally {
            server.stop(0);
            if (before == null) System.clearProperty("dangjianyun.server");
            else System.setProperty("dangjianyun.server", before);
        }
        String[] request = seen.toString().split("\n");
        // The address must not contain the password, and the body must carry it form-encoded, with
        // '@' percent-encoded as %40.
        assertFalse(request[0].contains("Dj"));
        assertTrue(request[1].contains("password=Dj%40123456"));
    }
}
