/*
 * Starts the home screen against a local HTTP server that answers four of the five symbols, with
 * the default proxy selector pointing every request at it. The first test follows a fresh install:
 * it checks the seeded preferences, fills in and saves the names dialog, reads the prices text
 * with one price missing, and walks each drawer item to its screen. The second test starts with
 * stored values and checks that they are kept and that no dialog appears. Setup and teardown swap
 * the process-wide proxy selector and then restore it.
 */
package com.solrevio.nick.networthit;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ScreenTest {

    /**
     * Captured when the test object is built, so teardown can put the process-wide selector back.
     */
    private final ProxySelector savedProxySelector = ProxySelector.getDefault();
    private HttpServer quotes;

    /**
     * A fresh install, and a quote service on a free port that answers every symbol but NFLX. The
     * app asks quote_url as it is; the requests are routed to that service as to a proxy.
     */
    @Before
    public void freshInstallAndQuoteService() throws IOException {
        // Cleared so the home screen takes its first-start path.
        prefs().edit().clear().commit();
        // Null prices keep values from an earlier test from showing if a request fails.
        setPrices(null, null, null, null, null);
        // Port 0 lets the system pick a free port on the loopback address.
        quotes = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The fourth symbol is left out, so its request gets a 404 and its price stays null.
        Map<String, String> served = new HashMap<>();
        served.put("/AMZN", "150.25");
        served.put("/BABA", "85.4");
        served.put("/FB", "310.1");
        served.put("/TSLA", "240.5");
        quotes.createContext("/", exchange -> {
            String price = served.get(exchange.getRequestURI().getPath());
            byte[] body = (price == null ? "no such symbol" : price).getBytes(StandardCharsets.UTF_8);
            // Known paths get 200 with the price as the body; others get 404 with a short text.
            exchange.sendResponseHeaders(price == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        quotes.start();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, whatever its host, goes to the local server as an HTTP proxy.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, quotes.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void stopQuoteService() {
        ProxySelector.setDefault(savedProxySelector);
        quotes.stop(0);
    }

    /**
     * The fetch runs on a real background thread, so the loop sleeps in real time and then runs
     * the main looper to deliver the posted callback. It gives up after 200 rounds of 50 ms, about
     * 10 seconds.
     */
    static MainActivity startAndWaitForPrices() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView prices = home.findViewById(R.id.prices);
        for (int i = 0; i < 200 && prices.getText().toString().startsWith("Loading"); i++) {
            Thread.sleep(50);
            idle(0);
        }
        return home;
    }

    @Test
    public void firstStartStoresStartingValuesTakesNamesAndShowsPrices() throws Exception {
        MainActivity home = startAndWaitForPrices();
        assertEquals("5000", stored("userCash"));
        for (String stock : new String[]{"AMZN", "BABA", "FB", "NFLX", "TSLA"}) {
            assertEquals("0", stored("amount" + stock));
        }
        // The first-start marker is stored as "0", which is non-empty and so skips seeding on
        // later starts.
        assertEquals("0", stored("onfirstStartUp"));

        ((EditText) dialog().findViewById(R.id.firstnameInput)).setText("Ada");
        ((EditText) dialog().findViewById(R.id.lastnameInput)).setText("Lovelace");
        ((EditText) dialog().findViewById(R.id.usernameInput)).setText("ada");
        // Saving commits all three fields.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ada", stored("firstname"));
        assertEquals("Lovelace", stored("lastname"));
        assertEquals("ada", stored("username"));

        // The missing symbol reads "no connection", while the other four end in " USD".
        assertEquals("AMZN: 150.25 USD\nBABA: 85.4 USD\nFB: 310.1 USD\nNFLX: no connection\nTSLA: 240.5 USD",
                ((TextView) home.findViewById(R.id.prices)).getText().toString());
        assertEquals("150.25", StockPrice.valueStringAMZN);
        assertEquals(null, StockPrice.valueStringNFLX);

        NavigationView drawer = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_home, R.id.nav_buyStock, R.id.nav_sellStock, R.id.nav_displayStock,
                R.id.nav_displayhistory, R.id.nav_displaySellHistory, R.id.nav_profile};
        Class<?>[] screens = {MainActivity.class, buyStock.class, sellStock.class, displayStock.class,
                displayHistory.class, displaysellHistory.class, profile.class};
        // Each drawer item should start its matching screen; taking the next started intent each
        // time keeps the checks in step.
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void laterStartKeepsCashHoldingsAndNames() throws Exception {
        // A non-empty first-start marker and a stored first name must leave the stored cash and
        // holdings as they are.
        store("onfirstStartUp", "0", "firstname", "Ada", "userCash", "4321.5", "amountFB", "2");
        startAndWaitForPrices();
        assertEquals("4321.5", stored("userCash"));
        assertEquals("2", stored("amountFB"));
        // With a first name stored, the names dialog is never shown.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
