/*
 * Drives the buy screen through its amount box and buy button under the shared setup of 1000 cash,
 * no holdings, set prices and an open market. One test confirms an order and checks the charge,
 * the holdings and the history record. The others decline, leave the box empty, ask for more than
 * the cash covers, lack a price, or buy on a weekend, and each checks that cash and holdings stay
 * as they were.
 */
package com.solrevio.nick.networthit;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class BuyStockTest extends ScreenTest {

    /**
     * Builds the screen, runs its pending main-thread work, types the amount and presses buy; the
     * first stock is the spinner's default choice.
     */
    private buyStock buy(String amount) {
        buyStock screen = Robolectric.buildActivity(buyStock.class).setup().get();
        idle(0);
        ((EditText) screen.findViewById(R.id.editText)).setText(amount);
        screen.findViewById(R.id.buttonBuyStock).performClick();
        return screen;
    }

    @Test
    public void confirmedBuyChargesPricePlusFeeRoundedToCentsAndRecordsIt() {
        // A price with three decimals makes the rounding of the cash visible.
        setPrices("33.333", "200", "300", "400", "500");
        buyStock screen = buy("3");
        assertEquals("33.333 USD", ((TextView) screen.findViewById(R.id.displayStock)).getText().toString());
        // choosing TSLA while the order waits leaves the order for AMZN
        ((Spinner) screen.findViewById(R.id.stockShort)).setSelection(4);
        // The confirmation is expected only after 1.5 seconds of looper time have passed.
        idle(1500);
        assertEquals("Confrim your order", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // 1000 - (3 * 33.333 + 10) = 890.001, stored rounded to cents
        assertEquals("890.0", stored("userCash"));
        assertEquals("3", stored("amountAMZN"));
        // Each record is symbol, amount, price and the device's date, ending in a semicolon so
        // later buys can be appended.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("AMZN,3,33.333," + today + ";", stored("buyHistory"));
    }

    @Test
    public void declinedBuyChangesNothing() {
        // Declining at the confirmation must leave no history key at all, which reads back as
        // null.
        buy("2");
        idle(1500);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Your order was canceled", dialogMessage());
        assertEquals("1000", stored("userCash"));
        assertEquals("0", stored("amountAMZN"));
        assertEquals(null, stored("buyHistory"));
    }

    @Test
    public void emptyAmountAndCostAboveCashAreRefused() {
        buy("");
        // An empty box is refused at once, before any waiting.
        assertEquals("Amount-Box was empty or 0", dialogMessage());
        // 10 * 100 + the fee of 10 is more than the 1000 held
        buy("10");
        assertEquals("You don't have enough money, sell some stocks to get the money", dialogMessage());
        // Waiting past the confirmation delay shows that no order was placed later on.
        idle(1500);
        assertEquals("1000", stored("userCash"));
        assertEquals("0", stored("amountAMZN"));
    }

    @Test
    public void withoutPriceTheBuyAsksToConnect() {
        // With the first price missing, the screen keeps its placeholder text and asks for a
        // connection instead of ordering.
        setPrices(null, "200", "300", "400", "500");
        buyStock screen = buy("1");
        assertEquals("Stock-Price", ((TextView) screen.findViewById(R.id.displayStock)).getText().toString());
        assertEquals("Please connect to a wifi or your mobile provider and restart the application", dialogMessage());
        idle(1500);
        assertEquals("1000", stored("userCash"));
    }

    @Test
    public void outsideMarketHoursNothingIsBought() {
        // Saturday lies outside the weekday check, whatever the hour.
        setClock(Calendar.SATURDAY, 10, 0);
        buy("1");
        assertEquals("Stockmarket is open from monday to friday from 8AM to 5PM", dialogMessage());
        idle(1500);
        assertEquals("1000", stored("userCash"));
        assertEquals("0", stored("amountAMZN"));
    }
}
