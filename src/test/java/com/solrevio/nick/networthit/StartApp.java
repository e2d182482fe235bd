package com.solrevio.nick.networthit;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): opens the launcher, MainActivity, under Robolectric as a fresh install
 * and prints its home screen once the prices are loaded from quote_url. Run by hand with
 * -Dtest=StartApp, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity home = MainActivityTest.startAndWaitForPrices();
        System.out.println(((TextView) home.findViewById(R.id.prices)).getText());
    }
}
