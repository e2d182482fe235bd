/*
 * Opens the buy and sell history screens with stored records and prices and reads their rows.
 * Records are stored oldest first as semicolon-ended entries and shown newest first, each with its
 * price, the current price and the difference per share. Other tests check clearing the buy
 * history from the menu, the buy history's need for a network, and the message shown when there is
 * no sell history.
 */
package com.solrevio.nick.networthit;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends ScreenTest {

    /**
     * Both history screens show this same message when there is nothing to list.
     */
    private static final String EMPTY = "You first have to buy some stocks\nto display them... please buy some and come back later";

    private static ListView open(Class<? extends Activity> screen, int listId) {
        return Robolectric.buildActivity(screen).setup().get().findViewById(listId);
    }

    @Test
    public void buyHistoryShowsNewestFirstWithProfitOrLossPerShare() {
        setPrices("100", "200", "300", "400", "240.5");
        // Entries of symbol, amount, price and date, each closed by a semicolon.
        store("buyHistory", "AMZN,1,90.0,2026-01-01;TSLA,2,250.0,2026-01-02;");
        ListView list = open(displayHistory.class, R.id.historyList);
        // The newer entry comes first. The difference is per share, not multiplied by the amount:
        // 250.0 minus 240.5 gives a loss of 9.5.
        assertEquals("Stockname: TSLA\nAmount: 2\nBuyprice: 250.0 \nCurrentprice: 240.5\nloss: 9.5\nBuydate: 2026-01-02\n", listItem(list, 0));
        // 100 minus 90.0 gives a profit of 10.0.
        assertEquals("Stockname: AMZN\nAmount: 1\nBuyprice: 90.0 \nCurrentprice: 100\nprofit: 10.0\nBuydate: 2026-01-01\n", listItem(list, 1));
    }

    @Test
    public void buyHistoryMenuClearsItAndTheScreenThenShowsItEmpty() {
        store("buyHistory", "AMZN,1,90.0,2026-01-01;");
        displayHistory screen = Robolectric.buildActivity(displayHistory.class).setup().get();
        // Clearing leaves an empty string under the key rather than removing it.
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        assertEquals("", stored("buyHistory"));
        // After a second of looper time, the screen has started itself again.
        idle(1000);
        assertEquals(displayHistory.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The reopened screen finds the empty string and shows the empty message.
        open(displayHistory.class, R.id.historyList);
        assertEquals(EMPTY, dialogMessage());
    }

    @Test
    public void buyHistoryNeedsWifiOrMobileNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        store("buyHistory", "AMZN,1,90.0,2026-01-01;");
        // With no active network, the buy history refuses to build its list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(null, open(displayHistory.class, R.id.historyList).getAdapter());
        assertEquals("You have to be connected to the wifi or have a connection with phone provider network", dialogMessage());

        // A connected wifi network is enough for the one stored record to be listed.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, open(displayHistory.class, R.id.historyList).getAdapter().getCount());
    }

    @Test
    public void sellHistoryShowsNewestFirstWithProfitOrLossPerShare() {
        setPrices("310.456", "200", "300", "400", "500");
        store("sellHistory", "AMZN,2,300.0,2026-01-01;FB,1,310.0,2026-01-02;");
        ListView list = open(displaysellHistory.class, R.id.stockListViews);
        // Here a current price below the sale price is labelled loss: 310.0 against 300 gives
        // 10.0.
        assertEquals("Stockname: FB\nAmount: 1\nSellprice: 310.0 \nCurrentprice: 300\nloss: 10.0\nSelldate: 2026-01-02\n", listItem(list, 0));
        // 310.456 minus 300.0 is 10.456, shown as 10.46.
        assertEquals("Stockname: AMZN\nAmount: 2\nSellprice: 300.0 \nCurrentprice: 310.456\nprofit: 10.46\nSelldate: 2026-01-01\n", listItem(list, 1));
    }

    @Test
    public void emptySellHistoryShowsItsMessage() {
        // No sell history key was stored, so the screen shows the empty message and sets no
        // adapter.
        assertEquals(null, open(displaysellHistory.class, R.id.stockListViews).getAdapter());
        assertEquals(EMPTY, dialogMessage());
    }
}
