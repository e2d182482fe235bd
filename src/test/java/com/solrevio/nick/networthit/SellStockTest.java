/*
 * Tests the stock-selling screen under Robolectric. Each test sets quote prices and stored values,
 * then enters an amount and taps sell through sell(). It then checks the dialog shown and the
 * stored cash, share count and sale history. A confirmed sale must credit rounded proceeds less a
 * fee and record the sale. A declined sale, an amount above the holding, a missing price or a time
 * outside market hours must leave cash and shares as they were.
 */
package com.solrevio.nick.networthit;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SellStockTest extends ScreenTest {

    /**
     * Builds and sets up the activity and idles once with zero delay before typing. It then enters
     * the amount and clicks sell, so callers can inspect the dialog that results.
     */
    private sellStock sell(String amount) {
        sellStock screen = Robolectric.buildActivity(sellStock.class).setup().get();
        idle(0);
        ((EditText) screen.findViewById(R.id.editTextSellAmount)).setText(amount);
        screen.findViewById(R.id.buttonSellStock).performClick();
        return screen;
    }

    @Test
    public void confirmedSaleCreditsRoundedProceedsLessFeeAndRecordsIt() {
        // The first price is the one the screen shows for Amazon (AMZN).
        setPrices("101.237", "200", "300", "400", "500");
        store("userCash", "1000.5", "amountAMZN", "3");
        sellStock screen = sell("3");
        assertEquals("Amazon", ((TextView) screen.findViewById(R.id.stockNameTop)).getText().toString());
        String shown = listItem((ListView) screen.findViewById(R.id.StocksList), 0);
        assertTrue(shown, shown.contains("Current price: 101.237") && shown.contains("You have: 3 stocks"));
        assertEquals("Confrim your order", dialogMessage());
        // a confirm given after 1.5 s still finds its dialog; the screen is rebuilt after it
        idle(2000);
        assertTrue(dialog().isShowing() && !screen.isFinishing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idle(1500);
        assertTrue(screen.isFinishing());

        // 3 * 101.237 = 303.711, rounded to 303.71, less the fee of 15, on top of 1000.5
        assertEquals("1289.21", stored("userCash"));
        // Selling the whole holding leaves the count at zero.
        assertEquals("0", stored("amountAMZN"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The history entry is symbol, amount, price and today's date, comma-separated and ending
        // in a semicolon.
        assertEquals("AMZN,3,101.237," + today + ";", stored("sellHistory"));
    }

    @Test
    public void declinedSaleKeepsCashAndShares() {
        // userCash is not stored here, so 1000 is the starting cash these assertions expect.
        store("amountAMZN", "2");
        sell("2");
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        idle(1500);
        assertEquals("1000", stored("userCash"));
        assertEquals("2", stored("amountAMZN"));
        // A declined order writes no history at all.
        assertEquals(null, stored("sellHistory"));
    }

    @Test
    public void sellingMoreThanHeldIsRefused() {
        store("amountAMZN", "2");
        sell("3");
        assertEquals("You don't have that many stocks of the selected stock", dialogMessage());
        assertEquals("1000", stored("userCash"));
        assertEquals("2", stored("amountAMZN"));
    }

    @Test
    public void withoutPriceTheSaleAsksToConnect() {
        // A null first price leaves Amazon without a quote.
        setPrices(null, "200", "300", "400", "500");
        store("amountAMZN", "2");
        sell("1");
        assertEquals("Please connect to a Wifi or your mobile provider, and restart the application", dialogMessage());
        assertEquals("1000", stored("userCash"));
        assertEquals("2", stored("amountAMZN"));
    }

    @Test
    public void outsideMarketHoursNothingIsSold() {
        store("amountAMZN", "2");
        // Wednesday at 17:00 counts as closed, so 5PM is not part of market hours.
        setClock(Calendar.WEDNESDAY, 17, 0);
        sell("1");
        assertEquals("Stockmarket is open from monday to friday from 8AM to 5PM", dialogMessage());
        assertEquals("1000", stored("userCash"));
        assertEquals("2", stored("amountAMZN"));
    }
}
