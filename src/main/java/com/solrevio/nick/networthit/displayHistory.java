/*
 * Lists the purchases that buyStock appended to "buyHistory" in the "userInfo" preferences, newest
 * first, each with its gain or loss per share against the price cached in StockPrice. onCreate
 * sets up the toolbar and drawer, and then fills the list only when functionStack reports a Wi-Fi
 * or mobile connection. returnHistoryAfterCut turns the stored record string into display text,
 * and displayBuyHistory puts that text in the ListView or shows a message when there is nothing to
 * show. The settings item erases the history and reopens the screen.
 */
package com.solrevio.nick.networthit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class displayHistory extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_display_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //check for Wifi
        boolean wifi = functionStack.isDeviceOnWifi(this);
        boolean cel = functionStack.isDeviceCel(this);

        // Both connection types lead to the same display. Without either, only a message is shown
        // and the list stays empty.
        if (wifi){
            displayBuyHistory();
        } else if (cel){
            displayBuyHistory();
        } else {
            functionStack.showMessage(this, "Wifi Error", "You have to be connected to the wifi or have a connection with phone provider network");
        }

    }

    public void displayBuyHistory(){
        String[] stringForAdapter = returnHistoryAfterCut();
        // Null means the stored history is empty, either because nothing was bought or because it
        // was cleared.
        if (stringForAdapter == null){
            functionStack.showMessage(this, "Error", "You first have to buy some stocks\nto display them... please buy some and come back later");
        } else {
            // Each array element becomes one row of a simple one-line list item.
            ListView historyList = (ListView) findViewById(R.id.historyList);
            ArrayAdapter adapterForHistory = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stringForAdapter);
            try {
                historyList.setAdapter(adapterForHistory);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public String[] returnHistoryAfterCut(){
        // Reads the record string written by buyStock.storeToHistory.
        SharedPreferences sharedPref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String stringForBuyHistory = "";
        try {
            stringForBuyHistory = sharedPref.getString("buyHistory", "");
        } catch (Exception e){
            e.printStackTrace();
        }

        // Empty history returns null instead of an empty array, which displayBuyHistory treats as
        // "nothing bought".
        if (!stringForBuyHistory.equals("")) {
            // split drops trailing empty strings, so "FB,3,180.25,D;TSLA,1,300.0,D;" gives exactly
            // two records and no empty last entry.
            String[] splittedStringAtpoint = stringForBuyHistory.split(";");
            for (int index = 0; index < splittedStringAtpoint.length; index++) {
                String[] splittedString = splittedStringAtpoint[index].split(",");
                double changeOfStockPrice;
                // Field 0 is the ticker, 1 the amount, 2 the buy price and 3 the date. A record
                // with an unknown ticker keeps its raw comma-separated text.
                switch (splittedString[0]) {
                    case "AMZN":
                        // The change is per share, is not multiplied by the amount, and is rounded
                        // to cents. For a current price of 185.5 and a buy price of 180.25 it is
                        // 5.25, shown as profit. At 175.0 it is -5.25, shown as a loss of 5.25.
                        // The cached price must be loaded, because parseDouble of null throws.
                        changeOfStockPrice = Math.round((Double.parseDouble(StockPrice.valueStringAMZN) - Double.parseDouble(splittedString[2])) * 100.0) / 100.0;
                        if (changeOfStockPrice < 0) {
                            splittedStringAtpoint[index] = "Stockname: " + splittedString[0] + "\nAmount: " + splittedString[1] + "\nBuyprice: " + splittedString[2] + " \nCurrentprice: " + StockPrice.valueStringAMZN + "\nloss: " + (changeOfStockPrice * -1) + "\nBuydate: " + splittedString[3] + "\n";
                        } else {
                            splittedStringAtpoint[index] = "Stockname: " + splittedString[0] + "\nAmount: " + splittedString[1] + "\nBuyprice: " + splittedString[2] + " \nCurrentprice: " + StockPrice.valueStringAMZN + "\nprofit: " + changeOfStockPrice + "\nBuydate: " + splittedString[3] + "\n";
                        }
                        break;
                    case "TSLA":
                        changeOfStockPrice = Math.round((Double.parseDouble(StockPrice.valueStringTSLA) - Double.parseDouble(splittedString[2])) * 100.0) / 100.0;
                        if (changeOfStockPrice < 0) {
                            splittedStringAtpoint[index] = "Stockname: " + splittedString[0] + "\nAmount: " + splittedString[1] + "\nBuyprice: " + splittedString[2] + " \nCurrentprice: " + StockPrice.valueStringTSLA + "\nloss: " + (changeOfStockPrice * -1) + "\nBuydate: " + splittedString[3] + "\n";
                        } else {
                            splittedStringAtpoint[index] = "Stockname: " + splittedString[0] + "\nAmount: " + splittedString[1] + "\nBuyprice: " + splittedString[2] + " \nCurrentprice: " + StockPrice.valueStringTSLA + "\nprofit: " + changeOfStockPrice + "\nBuydate: " + splittedString[3] + "\n";
                        }
                        break;
                    case "FB":
                        changeOfStockPrice = Math.round((Double.parseDouble(StockPrice.valueStringFB) - Double.parseDouble(splittedString[2])) * 100.0) / 100.0;
                        if (changeOfStockPrice < 0) {
                            splittedStringAtpoint[index] = "Stockname: " + splittedString[0] + "\nAmount: " + splittedString[1] + "\nBuyprice: " + splittedString[2] + " \nCurrentprice: " + StockPrice.valueStringFB + "\nloss: " + (changeOfStockPrice * -1) + "\nBuydate: " + splittedString[3] + "\n";
                        } else {
                            splittedStringAtpoint[index] = "Stockname: " + splittedString[0] + "\nAmount: " + splittedString[1] + "\nBuyprice: " + splittedString[2] + " \nCurrentprice: " + StockPrice.valueStringFB + "\nprofit: " + changeOfStockPrice + "\nBuydate: " + splittedString[3] + "\n";
                        }
                        break;
                    case "BABA":
                        changeOfStockPrice = Math.round((Double.parseDouble(StockPrice.valueStringBABA) - Double.parseDouble(splittedString[2])) * 100.0) / 100.0;
                        if (changeOfStockPrice < 0) {
                            splittedStringAtpoint[index] = "Stockname: " + splittedString[0] + "\nAmount: " + splittedString[1] + "\nBuyprice: " + splittedString[2] + " \nCurrentprice: " + StockPrice.valueStringBABA + "\nloss: " + (changeOfStockPrice * -1) + "\nBuydate: " + splittedString[3] + "\n";
                        } else {
                            splittedStringAtpoint[index] = "Stockname: " + splittedString[0] + "\nAmount: " + splittedString[1] + "\nBuyprice: " + splittedString[2] + " \nCurrentprice: " + StockPrice.valueStringBABA + "\nprofit: " + changeOfStockPrice + "\nBuydate: " + splittedString[3] + "\n";
                        }
                        break;
                    case "NFLX":
                        changeOfStockPrice = Math.round((Double.parseDouble(StockPrice.valueStringNFLX) - Double.parseDouble(splittedString[2])) * 100.0) / 100.0;
                        if (changeOfStockPrice < 0) {
                            splittedStringAtpoint[index] = "Stockname: " + splittedString[0] + "\nAmount: " + splittedString[1] + "\nBuyprice: " + splittedString[2] + " \nCurrentprice: " + StockPrice.valueStringNFLX + "\nloss: " + (changeOfStockPrice * -1) + "\nBuydate: " + splittedString[3] + "\n";
                        } else {
                            splittedStringAtpoint[index] = "Stockname: " + splittedString[0] + "\nAmount: " + splittedString[1] + "\nBuyprice: " + splittedString[2] + " \nCurrentprice: " + StockPrice.valueStringNFLX + "\nprofit: " + changeOfStockPrice + "\nBuydate: " + splittedString[3] + "\n";
                        }
                        break;
                }
            }
            // Arrays.asList is backed by the array, so reversing it reorders the records in place.
            // Because records are appended, the newest purchase comes first.
            List<String> listStr = Arrays.asList(splittedStringAtpoint);
            Collections.reverse(listStr);
            String[] array = listStr.toArray(new String[0]);

            return array;
        } else{
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only otherwise leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.display_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            //when cleared
            SharedPreferences sharedPref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            // An empty history makes returnHistoryAfterCut return null, so the reopened screen
            // shows the "buy some stocks" message.
            editor.putString("buyHistory","");
            editor.commit();
            //delay
            Handler handlerClear = new Handler();
            // After 1000 ms the activity finishes and restarts with its own intent, so onCreate
            // rebuilds the now empty list.
            handlerClear.postDelayed(new Runnable() {
                public void run() {
                    finish();
                    startActivity(getIntent());
                }
            }, 1000);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item starts its screen as a new activity, including another copy of this one
        // for its own item.
        if (id == R.id.nav_buyStock) {
            Intent intent = new Intent(this,buyStock.class);
            startActivity(intent);

        } else if (id == R.id.nav_sellStock) {
            Intent intent = new Intent(this,sellStock.class);
            startActivity(intent);

        } else if (id == R.id.nav_displayhistory) {
            Intent intent = new Intent(this,displayHistory.class);
            startActivity(intent);

        } else if (id == R.id.nav_displayStock) {
            Intent intent = new Intent(this,displayStock.class);
            startActivity(intent);

        } else if (id == R.id.nav_displaySellHistory){
            Intent intent = new Intent(this,displaysellHistory.class);
            startActivity(intent);
        } else if (id == R.id.nav_profile){
            Intent intent = new Intent(this,profile.class);
            startActivity(intent);
        } else if (id == R.id.nav_home){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected after the drawer closes.
        return true;
    }
}
