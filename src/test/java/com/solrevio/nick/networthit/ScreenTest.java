/*
 * Base of every screen test, run under Robolectric. Before each test it stores set prices, 1000
 * cash with no holdings, and a Wednesday 10:00 clock; afterwards it restores the default time
 * zone. Static helpers read and write the shared preferences file, move the clock, run the main
 * looper for a span of time, and reach the latest dialog, its message and its buttons.
 */
package com.solrevio.nick.networthit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the screen tests: the stored user data, the prices, the device's clock and the
 * dialogs the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * Taken when the test object is built, before setClock replaces the default zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @Before
    public void startWithPricesAndOpenMarket() {
        // Five prices, so every screen has a value to show.
        setPrices("100", "200", "300", "400", "500");
        store("userCash", "1000", "amountAMZN", "0", "amountBABA", "0", "amountFB", "0", "amountNFLX", "0", "amountTSLA", "0");
        // Wednesday at 10:00 falls inside market hours, so orders are allowed unless a test moves
        // the clock.
        setClock(Calendar.WEDNESDAY, 10, 0);
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(savedZone);
    }

    /** Makes the device's clock read this week's given day and time. */
    static void setClock(int dayOfWeek, int hour, int minute) {
        // Works by shifting the default time zone rather than the clock. The target is the given
        // day and time in this UTC week, and the offset from now to it becomes the zone's raw
        // offset, so local time reads the target. For example, with now at Wednesday 12:00 UTC and
        // a target of Monday 7:59, the offset is about minus 52 hours. Any offset within a week
        // fits in an int of milliseconds.
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = target.getTimeInMillis();
        target.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        target.set(Calendar.SECOND, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) (target.getTimeInMillis() - now), "T"));
    }

    /**
     * Sets the five shared prices directly in StockPrice; null stands for a failed request.
     */
    static void setPrices(String amzn, String baba, String fb, String nflx, String tsla) {
        StockPrice.valueStringAMZN = amzn;
        StockPrice.valueStringBABA = baba;
        StockPrice.valueStringFB = fb;
        StockPrice.valueStringNFLX = nflx;
        StockPrice.valueStringTSLA = tsla;
    }

    /**
     * The same file name that the app's screens use.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Null means the key was never written.
     */
    static String stored(String key) {
        return prefs().getString(key, null);
    }

    /**
     * Takes keys and values in pairs and commits them all at once; an odd count fails on the
     * missing value.
     */
    static void store(String... keysAndValues) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.commit();
    }

    /**
     * Runs main-looper work due within the given span and advances the looper's clock; 0 runs only
     * what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The most recently shown dialog, cast to the support AlertDialog type the screens use.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idles afterwards so that work posted by the button runs before the test reads results.
     */
    static void clickDialog(int which) {
        dialog().getButton(which).performClick();
        idle(0);
    }

    /**
     * The adapter items are the row strings themselves.
     */
    static String listItem(ListView list, int position) {
        return (String) list.getAdapter().getItem(position);
    }
}
