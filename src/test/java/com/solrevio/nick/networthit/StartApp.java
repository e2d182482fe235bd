package com.solrevio.nick.networthit;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (see README): opens the launcher, MainActivity, under Robolectric as a fresh install
 * and prints its home screen once the prices are loaded from quote_url. Run by hand with
 * -Dtest=StartApp, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView prices = home.findViewById(R.id.prices);
        for (int i = 0; i < 200 && prices.getText().toString().startsWith("Loading"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        System.out.println(prices.getText());
    }
}
