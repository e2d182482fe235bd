/*
 * Static helpers the screens call directly: a clock test for trading hours, two connectivity
 * checks that read the active network and compare its type, and a dialog with no buttons.
 */
package com.solrevio.nick.networthit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import java.util.Calendar;

/**
 * Helpers the screens share: the market hours, the network checks and a message dialog.
 */
public class functionStack {

    // Stockmarket is open from monday to friday from 8AM to 5PM, on the device's clock.
    public static boolean checkForMarketOpen() {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Hour 16 (4:59PM) passes but hour 17 fails, so 5PM itself counts as closed; weekdays are
        // compared by constant, so locale week settings don't matter.
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY && hour >= 8 && hour < 17;
    }

    public static boolean isDeviceOnWifi(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo can return null with no network, so the null test must come first.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isDeviceCel(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static void showMessage(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // No buttons are added, so back or an outside tap is the only way to close it.
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }
}
