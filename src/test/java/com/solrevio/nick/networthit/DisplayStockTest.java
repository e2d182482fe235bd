/*
 * Opens the holdings screen with chosen prices and holdings and reads its list rows. It checks
 * that only stocks held in a non-zero amount get a row, each with price, amount and total, and
 * that a missing price blocks the list.
 */
package com.solrevio.nick.networthit;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DisplayStockTest extends ScreenTest {

    @Test
    public void listsOnlyHeldStocksWithPriceAmountAndTotal() {
        setPrices("101.237", "200", "300", "400", "500");
        // The other three amounts stay at the setup's "0", so two rows are expected.
        store("amountAMZN", "3", "amountTSLA", "1");
        displayStock screen = Robolectric.buildActivity(displayStock.class).setup().get();
        ListView list = screen.findViewById(R.id.stockList);
        assertEquals(2, list.getAdapter().getCount());
        // The total is price times amount rounded to two decimals: 3 times 101.237 is 303.711,
        // shown as 303.71, and 1 times 500 shows as 500.0.
        assertEquals("Amazon\nStockname: AMZN  \nPrice: 101.237 \nAmount: 3\nTotal: 303.71", listItem(list, 0));
        assertEquals("Tesla\nStockname: TSLA  \nPrice: 500 \nAmount: 1\nTotal: 500.0", listItem(list, 1));
    }

    @Test
    public void missingPriceShowsTheConnectMessage() {
        // The missing price belongs to a stock that is not held, yet the list is still not built.
        setPrices("100", "200", "300", null, "500");
        store("amountAMZN", "3");
        displayStock screen = Robolectric.buildActivity(displayStock.class).setup().get();
        assertEquals("You have to be connected to the internet", dialogMessage());
        assertEquals(null, ((ListView) screen.findViewById(R.id.stockList)).getAdapter());
    }
}
