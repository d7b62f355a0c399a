/*
 * Checks Request.Companion.newRetrofitReqData against a local server that answers with a version
 * and a node list. The first fetch sends version 0, passes the nodes to onUpgrade and saves
 * version 3 in PrefUtils' preferences under "clock_nodes" plus VERSION_KEY. The second fetch sends
 * the saved version 3 and passes the cached nodes to onResult. It fails with NumberFormatException
 * when the answer's version is not a number. The reply is held in a one-element array so the
 * handler lambda sees the change between fetches, and the queries received are recorded in order.
 */
package com.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestNodesTest {

    @Test
    public void nodesAreCachedWithTheirVersionAndBadJsonFails() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        List<String> queries = new ArrayList<>();
        String[] answer = {"{\"version\":\"3\",\"nodes\":[\"a\",\"b\"]}"};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clock/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clock/";
            Nodes first = fetch(activity, url);
            // The list prints in ArrayList's "[a, b]" form.
            assertEquals("[a, b]", first.upgraded.toString());
            // The query carries type clock and the stored version, which is 0 before anything has
            // been cached.
            assertEquals("type=clock&version=0", queries.get(0));
            assertEquals(3, activity.getSharedPreferences(PrefUtils.PREF_NAME_KEY, Context.MODE_PRIVATE)
                    .getInt("clock_nodes" + PrefUtils.VERSION_KEY, 0));

            // the cached copy is shown first and its version is sent; a broken answer fails
            answer[0] = "{\"version\":\"x\"}";
            Nodes second = fetch(activity, url);
            assertEquals("[a, b]", second.cached.toString());
            assertEquals("type=clock&version=3", queries.get(1));
            assertTrue(second.failure instanceof NumberFormatException);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Polls every 20 ms for up to ten seconds, idling the main looper each time, until a failure
     * arrives or both new nodes and a nonzero saved version exist.
     */
    private static Nodes fetch(AppCompatActivity activity, String url) throws InterruptedException {
        Nodes nodes = new Nodes();
        Request.Companion.newRetrofitReqData(activity, url, "clock_nodes", "clock", nodes, String.class);
        long end = System.currentTimeMillis() + 10000;
        // new nodes are handed over before the file and version are saved, so wait for the version too
        while (nodes.failure == null && System.currentTimeMillis() < end && (nodes.upgraded == null
                || activity.getSharedPreferences(PrefUtils.PREF_NAME_KEY, Context.MODE_PRIVATE)
                        .getInt("clock_nodes" + PrefUtils.VERSION_KEY, 0) == 0)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return nodes;
    }

    /**
     * Stores the last value passed to each callback, so the test can tell which callbacks fired
     * and with what.
     */
    private static class Nodes implements Request.Callback<String> {
        ArrayList<String> cached;
        ArrayList<String> upgraded;
        Throwable failure;

        @Override
        public void onResult(ArrayList<String> result) {
            cached = result;
        }

        @Override
        public void onFail(Throwable t) {
            failure = t;
        }

        @Override
        public void onUpgrade(ArrayList<String> result) {
            upgraded = result;
        }
    }
}
