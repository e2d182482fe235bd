/*
 * Lets the user sell holdings in five fixed ticker symbols. The cash balance, the amount held per
 * symbol and a sell history are all stored as strings in the "userInfo" shared preferences.
 * Picking a symbol in the spinner shows its current quote, taken from static StockPrice fields,
 * and the amount held in a one-row list. The sell button checks market hours, the entered amount,
 * the holding and the quote, works out the proceeds after a flat 15 USD fee, and asks for
 * confirmation. On confirm, proceed saves the cash, negativeIncrementStockAmount lowers the
 * holding and storeToHistory appends a record, in that order; either answer then restarts the
 * screen.
 */
package com.solrevio.nick.networthit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity behind the sell screen; it also listens for clicks in the navigation drawer through
 * onNavigationItemSelected.
 */
public class sellStock extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Wires up the toolbar, the drawer, the symbol spinner with its detail list, and the sell
     * button. Every later step reads its values from the views and preferences at the moment it
     * runs, so nothing from this method is cached in fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_stock);
        final Context activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final Spinner stockSpinner = findViewById(R.id.stocks);
        // These five symbols are the only ones the switch statements in getCurrentPrice,
        // getCurrentAmount and negativeIncrementStockAmount handle.
        String[] stocks = { "AMZN", "BABA", "FB", "NFLX", "TSLA" };

        ArrayAdapter sAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, stocks);
        stockSpinner.setAdapter(sAdapter);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        final ListView StocksList = (ListView) findViewById(R.id.StocksList);
        // Runs on every spinner selection, including the first one the spinner makes once its
        // adapter is set, so the detail row is filled when the screen opens.
        stockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView stockName = (TextView) findViewById(R.id.stockNameTop);

                // The list always shows a single row: the details of the chosen symbol.
                String[] itemStocks = new String[1];
                SharedPreferences sharedPref = sellStock.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

                // All five texts are built on each selection, with the price read from StockPrice
                // at that moment, so the row shows the quote as of the last selection. When the
                // amount key has never been stored, the default "" leaves a blank before "stocks".
                String AMZNInfo = "\n\nStockname: AMZN  \nCurrent price: " + StockPrice.valueStringAMZN + " \nYou have: " + sharedPref.getString("amountAMZN", "") + " stocks";
                String TSLAInfo = "\n\nStockname: TSLA   \nCurrent price: " + StockPrice.valueStringTSLA + " \nYou have: " + sharedPref.getString("amountTSLA", "") + " stocks";
                String FBInfo = "\n\nStockname: FB  \nCurrent price: " + StockPrice.valueStringFB + " \nYou have: " + sharedPref.getString("amountFB", "") + " stocks";
                String BABAInfo = "\n\nStockname: BABA   \nCurrent price: " + StockPrice.valueStringBABA + " \nYou have: " + sharedPref.getString("amountBABA", "") + " stocks";
                String NFLXInfo = "\n\nStockname: NFLX   \nCurrent price: " + StockPrice.valueStringNFLX + "  \nYou have: " + sharedPref.getString("amountNFLX", "") + " stocks";

                // sets info according to chosen stock and puts name of stock next to top image
                if(stockSpinner.getSelectedItem() == "AMZN") {
                    itemStocks[0] = AMZNInfo;
                    stockName.setText("Amazon");

            } else if(stockSpinner.getSelectedItem()=="FB"){
                itemStocks[0] = FBInfo;
                stockName.setText("Facebook");


            } else if(stockSpinner.getSelectedItem()=="TSLA"){
                itemStocks[0] = TSLAInfo;
                stockName.setText("Tesla");

            } else if(stockSpinner.getSelectedItem()=="BABA"){
                itemStocks[0] = BABAInfo;
                stockName.setText("Alibaba");

        } else if(stockSpinner.getSelectedItem()=="NFLX"){
            itemStocks[0] = NFLXInfo;
            stockName.setText("Netflix");

        }
        // A new one-row adapter replaces the old one on each selection, so the list never holds
        // rows from an earlier symbol.
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, itemStocks);

        try {
            StocksList.setAdapter(itemsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows a long toast when the spinner reports that nothing is selected.
    @Override
    public void onNothingSelected(AdapterView<?> parent){ Toast.makeText(getApplicationContext(),"Please choose a Stock", Toast.LENGTH_LONG).show(); }

});

        Button sellStock = (Button) findViewById(R.id.buttonSellStock);
        sellStock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A sale goes ahead only when functionStack.checkForMarketOpen returns true;
                // otherwise only the opening-hours dialog appears.
                if (! functionStack.checkForMarketOpen()) {
                    showMessage("Opening hours", "Stockmarket is open from monday to friday from 8AM to 5PM");

                } else {
                    SharedPreferences sharedPref = sellStock.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    EditText amountBox = (EditText) findViewById(R.id.editTextSellAmount);
                    ProgressBar progress  = (ProgressBar) findViewById(R.id.progress);
                    // The stored cash string is parsed later with Double.parseDouble, so
                    // "userCash" must hold a number by the time a sale gets that far.
                    String cash = sharedPref.getString("userCash", "");
                    int checkAmount = 0;

                    if (amountBox.getText() != null && amountBox.getText().toString() != "0" && amountBox.getText().toString() != "") {

                        try {
                            checkAmount = Integer.parseInt(amountBox.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If parsing fails, the exception is printed and checkAmount stays 0, so
                        // text that is not a number gets the same empty-or-0 message as a real
                        // zero.
                        if (checkAmount == 0) {
                            showMessage("Error", "Amount-Box was empty or 0");

                        } else {
                            // This second parse cannot fail, because the same text already parsed
                            // to a non-zero value above.
                            final int amount = Integer.parseInt(amountBox.getText().toString());
                            final String stock = stockSpinner.getSelectedItem().toString();

                            // getCurrentAmount parses the stored holding, so the preference key
                            // for this symbol must hold an integer string.
                            int actualCurrentAmount = getCurrentAmount(stock);
                            // Selling everything is allowed: holding 5 and selling 5 gives 0 and
                            // passes, while selling 6 gives -1 and is refused.
                            if(actualCurrentAmount - amount < 0){
                                showMessage("Error", "You don't have that many stocks of the selected stock");
                            } else {
                                double currentCurrency =  Double.parseDouble(cash);
                                double currentStockPrice = Double.parseDouble(getCurrentPrice(stock));

                                // A price of 0 comes from getCurrentPrice when the quote was never
                                // loaded, so no sale is priced from it.
                                if(currentStockPrice == 0){
                                    showMessage("Error", "Please connect to a Wifi or your mobile provider, and restart the application");
                                } else {
                                    // The gross value is rounded to cents. For example, 3 ×
                                    // 100.456 = 301.368, times 100 gives 30136.8, which rounds to
                                    // 30137, and dividing by 100 gives 301.37.
                                    double calc = (amount * currentStockPrice);
                                    calc = (Math.round(calc * 100.00)) / 100.00;

                                    // The flat transfer fee is taken from the proceeds and not
                                    // from the cash balance. In the example, 301.37 − 15 = 286.37.
                                    // A sale worth less than 15, such as 1 × 10.00, gives −5, so
                                    // the balance goes down.
                                    double minus = 15.00;
                                    calc = calc - minus;

                                    // Cash is rounded to cents again, because adding doubles can
                                    // leave small binary fractions. For example, cash 1000.0 plus
                                    // 286.37 gives 1286.37.
                                    double newCurrency = currentCurrency + calc;
                                    newCurrency = (Math.round(newCurrency * 100.00)) / 100.00;
                                    // Balance and proceeds become final strings so the dialog
                                    // listener below can use them. The balance is the value
                                    // proceed stores as "userCash".
                                    final String finalCashLeftString = String.valueOf(newCurrency);

                                    final String sellBackString = String.valueOf(calc);
                                    // The amount shown is already net of the fee, i.e. the value
                                    // of calc after the 15 is taken off.
                                    showMessage("Buy-Order", "You are selling stocks for " + sellBackString + " USD" + "\nprocessing order" + "\nTransfer Fee: 15$");

                                    // Anonymous listener classes can only capture final locals, so
                                    // the price is copied into a final here.
                                    final double finalcurrentStockPrice = currentStockPrice;
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the confirm button changes stored data. Decline
                                            // just shows a message, and any other button value
                                            // falls through to the restart below.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    proceed(finalCashLeftString, stockSpinner, amount, finalcurrentStockPrice);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    showMessage("canceled", "Your order was canceled");
                                                    break;
                                            }
                                            // 1.5 seconds after the answer this screen is rebuilt,
                                            // so the list is read again from the stored values.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                    startActivity(getIntent());
                                                }
                                            }, 1500);
                                        }
                                    };

                                    // One listener serves both buttons; the which value passed to
                                    // onClick tells them apart.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setMessage("Confrim your order").setPositiveButton("confirm", dialogClickListener)
                                            .setNegativeButton("decline", dialogClickListener).show();
                                }
                            }
                        }

                    } else {
                        showMessage("Error", "Amount-Box was empty or 0");
                    }
                }
            }



        });

    }


    // stores the new balance, then reduces the stock amount of the selected stock
    public void proceed(String cash, Spinner stockSpinner, int amount, double currentStockPrice){
        // Everything goes into the same "userInfo" file that onCreate and the other helpers read.
        // The cash write is committed before the holding changes, so the new balance is saved even
        // if the later stock update throws.
        SharedPreferences sharedPref = sellStock.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        showMessage("New Balance", "Your new Balance is " + cash + " USD");
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("userCash", cash);
        editor.commit();
        // The symbol is read from the spinner again when the user confirms, not taken from the
        // value captured in onClick.
        String stockBox = stockSpinner.getSelectedItem().toString();
        negativeIncrementStockAmount(stockBox, amount, currentStockPrice);
    }


    /**
     * Maps a symbol to its quote string in StockPrice. A field that is still null becomes "0",
     * which the sell button treats as a quote that was never loaded. A symbol outside the five
     * keeps the empty string.
     */
    public String getCurrentPrice(String sellStockString){
        String currentStockPrice = "";

        switch(sellStockString){
            case "AMZN": currentStockPrice = StockPrice.valueStringAMZN;
                break;

            case "TSLA":  currentStockPrice = StockPrice.valueStringTSLA;
                break;

            case "FB": currentStockPrice = StockPrice.valueStringFB;
                break;

            case "BABA": currentStockPrice = StockPrice.valueStringBABA;
                break;

            case "NFLX": currentStockPrice = StockPrice.valueStringNFLX;
                break;
        }

        if(currentStockPrice == null){
            currentStockPrice = "0";
        }

        return currentStockPrice;
    }

    /**
     * Returns the stored holding for a symbol by parsing its "amount<SYMBOL>" string. Any symbol
     * outside the five gives 0.
     */
    public int getCurrentAmount(String specificStock){
        int actualCurrentAmount = 0;
        SharedPreferences sharedPreferences = sellStock.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        switch(specificStock){
            case "AMZN":
                actualCurrentAmount = Integer.parseInt(sharedPreferences.getString("amountAMZN", ""));
                break;

            case "TSLA":
                actualCurrentAmount = Integer.parseInt(sharedPreferences.getString("amountTSLA", ""));
                break;

            case "FB":
                actualCurrentAmount = Integer.parseInt(sharedPreferences.getString("amountFB", ""));
                break;

            case "BABA":
                actualCurrentAmount = Integer.parseInt(sharedPreferences.getString("amountBABA", ""));
                break;

            case "NFLX":
                actualCurrentAmount = Integer.parseInt(sharedPreferences.getString("amountNFLX", ""));
                break;
        }
        return actualCurrentAmount;
    }


    /**
     * Lowers the stored holding for a symbol by amount, using a read-subtract-write on the string
     * value, and then records the sale in the history. For example, a stored "5" and amount 2
     * become "3".
     */
    public void negativeIncrementStockAmount(String stock, int amount, double currentStockPrice){
        SharedPreferences sharedPref = sellStock.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        switch(stock) {
            case "AMZN":

                // Each case commits its own edit synchronously, so the new amount is on disk
                // before storeToHistory opens its own editor.
                editor.putString("amountAMZN", String.valueOf(Integer.parseInt(sharedPref.getString("amountAMZN", "")) - amount));
                editor.commit();
                break;

            case "TSLA":

                editor.putString("amountTSLA", String.valueOf(Integer.parseInt(sharedPref.getString("amountTSLA", "")) - amount));
                editor.commit();
                break;

            case "FB":

                editor.putString("amountFB", String.valueOf(Integer.parseInt(sharedPref.getString("amountFB", "")) - amount));
                editor.commit();
                break;

            case "BABA":

                editor.putString("amountBABA", String.valueOf(Integer.parseInt(sharedPref.getString("amountBABA", "")) - amount));
                editor.commit();
                break;

            case "NFLX":

                editor.putString("amountNFLX", String.valueOf(Integer.parseInt(sharedPref.getString("amountNFLX", "")) - amount));
                editor.commit();
                break;
    }


    // Runs after the switch for every symbol, so a symbol that no case matches still gets a
    // history record.
    storeToHistory(stock, amount, currentStockPrice);


    }

    /**
     * Appends one sale record to "sellHistory" in the form symbol,amount,price,date; with a
     * semicolon ending each record. For example, 2 FB at 150.5 adds "FB,2,150.5," followed by the
     * date and ";".
     */
    public void storeToHistory(String stock, int amount, double currentStockPrice){
        // The date uses the device's local time and default locale, in year-month-day order, and
        // carries no time of day.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences sharedPref = sellStock.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // An absent key gives "", so the first sale starts a fresh history string.
        String history = sharedPref.getString("sellHistory", "");
        String nameMerge = stock + ",";
        String amountMerge = amount + ",";
        String priceMerge = currentStockPrice + ",";
        String dateMerge = currentDate + ";";

        // Records are only appended, never rewritten, so older entries keep their order.
        history += nameMerge + amountMerge + priceMerge + dateMerge;

        editor.putString("sellHistory", history);
        editor.commit();

        // Writes the appended record to the debug log under the tag "reached".
        Log.d("reached", nameMerge + amountMerge + priceMerge + dateMerge);

    }

    /**
     * Shows a titled dialog with no buttons. Because it is cancelable, the back key dismisses it.
     * Each call opens a new dialog, so calls made one after another stack up.
     */
    public void showMessage(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * If the drawer is open, the back key closes it. Only when the drawer is already closed does
     * back leave the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true lets the inflated options menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sell_stock, menu);
        return true;
    }

    /**
     * The settings item is handled here by returning true without doing anything; all other items
     * go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Starts the activity that matches the chosen drawer item. Choosing the sell item opens a
     * fresh copy of this screen on top of the current one. Ids that match no branch start nothing.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_buyStock) {
            Intent intentBuy = new Intent(this, buyStock.class);
            startActivity(intentBuy);


        } else if (id == R.id.nav_sellStock) {
            Intent intentSell = new Intent(this, sellStock.class);
            startActivity(intentSell);

        } else if (id == R.id.nav_displayhistory){
            Intent intentBuyHistory = new Intent(this, displayHistory.class);
            startActivity(intentBuyHistory);
        } else if (id == R.id.nav_displayStock) {
            Intent intentDisplayStocks = new Intent(this, displayStock.class);
            startActivity(intentDisplayStocks);

        } else if (id == R.id.nav_displaySellHistory) {
            Intent intentSellHistory = new Intent(this, displaysellHistory.class);
            startActivity(intentSellHistory);

        } else if (id == R.id.nav_profile) {
            Intent intentProfile = new Intent(this, profile.class);
            startActivity(intentProfile);

        } else if (id == R.id.nav_home) {
            Intent intentMain= new Intent(this, MainActivity.class);
            startActivity(intentMain);



        }

        // The drawer closes after any item is chosen. Returning true marks the item as the
        // selected one in the drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
