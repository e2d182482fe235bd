package com.solrevio.nick.networthit;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The current prices of the five stocks, as the quote service answers them (for example
 * "150.25"). A null price means the service was not reached, and the screens then ask the user
 * to connect and restart the app.
 */
public class StockPrice {

    public static String valueStringAMZN;
    public static String valueStringBABA;
    public static String valueStringFB;
    public static String valueStringNFLX;
    public static String valueStringTSLA;

    /**
     * Loads the five prices off the main thread from GET quoteUrl + symbol, then runs onLoaded on
     * the main thread.
     */
    public static void load(final String quoteUrl, final Runnable onLoaded) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                valueStringAMZN = getPrice(quoteUrl, "AMZN");
                valueStringBABA = getPrice(quoteUrl, "BABA");
                valueStringFB = getPrice(quoteUrl, "FB");
                valueStringNFLX = getPrice(quoteUrl, "NFLX");
                valueStringTSLA = getPrice(quoteUrl, "TSLA");
                mainThread.post(onLoaded);
            }
        }).start();
    }

    // The price as plain text, or null when the service does not answer it.
    private static String getPrice(String quoteUrl, String symbol) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(quoteUrl + symbol).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String price = reader.readLine();
                reader.close();
                return price == null ? null : price.trim();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
