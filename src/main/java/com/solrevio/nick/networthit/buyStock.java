/*
 * Lets the user buy shares of one of five tickers with simulated cash kept in the "userInfo"
 * shared preferences. Picking a ticker in the spinner copies its cached price from StockPrice into
 * the label tv. The buy button later parses that label back into a price, checks market hours and
 * the balance plus a flat fee of 10, and asks for confirmation after a short delay. On
 * confirmation, proceed, incrementStockAmount and storeToHistory run in that order: they save the
 * new cash, add to the per-ticker share count and append a record to "buyHistory". The rest wires
 * the toolbar, drawer and navigation menu to the other screens.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class buyStock extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Price label for the selected ticker, written by the spinner listener as "<price> USD". The
     * buy handler reads it back as its only price source, so the first space-separated token must
     * stay the number.
     */
    public TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy_stock);
        final Spinner stockSpinner = (Spinner) findViewById(R.id.stockShort);
        // These ticker strings must match the cases in incrementStockAmount and in displayHistory,
        // since the chosen one is stored as the key of the share count and as the first field of
        // each history record.
        String[] list = new String[]{
                "AMZN",
                "BABA",
                "FB",
                "NFLX",
                "TSLA"
        };

        ArrayAdapter adapterForSpinner = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, list);
        stockSpinner.setAdapter(adapterForSpinner);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        tv = (TextView) findViewById(R.id.displayStock);
        tv.setText("Stock-Price");

        // Each selection puts the cached price plus " USD" into the label. If that ticker's price
        // has not been loaded yet (null), the label falls back to "Stock-Price", which the buy
        // handler later fails to parse.
        stockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (stockSpinner.getSelectedItem() == "AMZN") {
                    if (StockPrice.valueStringAMZN != null)
                        //noinspection AndroidLintSetTextI18n
                        tv.setText(StockPrice.valueStringAMZN + " USD");
                    else tv.setText("Stock-Price");
                } else if (stockSpinner.getSelectedItem() == "FB") {
                    if (StockPrice.valueStringFB != null)
                        //noinspection AndroidLintSetTextI18n
                        tv.setText(StockPrice.valueStringFB + " USD");
                    else tv.setText("Stock-Price");
                } else if (stockSpinner.getSelectedItem() == "TSLA") {
                    if (StockPrice.valueStringTSLA != null)
                        //noinspection AndroidLintSetTextI18n
                        tv.setText(StockPrice.valueStringTSLA + " USD");
                    else tv.setText("Stock-Price");
                } else if (stockSpinner.getSelectedItem() == "BABA") {
                    if (StockPrice.valueStringBABA != null)
                        //noinspection AndroidLintSetTextI18n
                        tv.setText(StockPrice.valueStringBABA + " USD");
                    else tv.setText("Stock-Price");
                } else if (stockSpinner.getSelectedItem() == "NFLX") {
                    if (StockPrice.valueStringNFLX != null)
                        //noinspection AndroidLintSetTextI18n
                        tv.setText(StockPrice.valueStringNFLX + " USD");
                    else tv.setText("Stock-Price");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Shown when the spinner reports that no ticker is selected.
                Toast toast = Toast.makeText(getApplicationContext(), "Please choose a Stock", Toast.LENGTH_LONG);
                toast.show();
            }

        });


        tv.setText(StockPrice.valueStringAMZN + " " + StockPrice.valueStringTSLA + " " + StockPrice.valueStringFB + " " + StockPrice.valueStringBABA);

        //Main-Code starts here


        final buyStock context = this;
        findViewById(R.id.buttonBuyStock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When functionStack reports the market closed, only the opening-hours message is
                // shown and no input or balance is read.
                if (!functionStack.checkForMarketOpen()){
                    showMessage("Opening hours","Stockmarket is open from monday to friday from 8AM to 5PM");
                } else {
                    // Total cost of the order. It stays 0 when the label cannot be parsed, and
                    // that 0 later stops the order.
                    final double[] valueToShortStockNameForCalculation = new double[1];
                    final SharedPreferences sharedPref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    final EditText editText = (EditText) findViewById(R.id.editText);
                    // Requires "userCash" to already hold a numeric string; with the empty
                    // default, parseDouble throws and the click ends here.
                    final double cash = Double.parseDouble(sharedPref.getString("userCash", ""));

                    if (editText.getText() != null && editText.getText().toString() != "0" && editText.getText().toString() != "") {

                        int stockAmount = 0;
                        try {
                            // Non-numeric input is caught and leaves stockAmount at 0, which leads
                            // to the "empty or 0" message below.
                            stockAmount = Integer.parseInt(editText.getText().toString());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (stockAmount != 0) {

                            String textOfTV = tv.getText().toString();
                            // A label of "1500.5 USD" splits into "1500.5" and "USD". A label of
                            // "Stock-Price" has no number, so the parse below throws and shows the
                            // connection error.
                            final String[] arrayForValue = textOfTV.split(" ");
                            if (arrayForValue[0] != null) {
                                try {
                                    // For example, 3 shares at 1500.5 cost 4501.5.
                                    valueToShortStockNameForCalculation[0] = stockAmount * Double.parseDouble(arrayForValue[0]);
                                } catch (Exception e) {
                                    showMessage("Error", "Please connect to a wifi or your mobile provider and restart the application");
                                }
                                // A cost of 0, as after the parse error above, ends the click
                                // without placing an order.
                                if (valueToShortStockNameForCalculation[0] != 0) {
                                    final double valueOfStock = valueToShortStockNameForCalculation[0];

                                    // the transfer fee of 10 has to be covered as well
                                    if (cash < valueOfStock + 10) {
                                        showMessage("Error", "You don't have enough money, sell some stocks to get the money");
                                    } else {
                                        // With cash 5000 and cost 4501.5, the remaining cash is
                                        // 5000 - 4511.5 = 488.5.
                                        final double cashLeftInCalculation = cash - (valueOfStock + 10);
                                        //round to hundredth
                                        // The result is rounded to cents before it is stored, for
                                        // example 539.2549 becomes 539.25, so the saved balance
                                        // has at most two decimals.
                                        Double cashLeftDouble = Math.round(cashLeftInCalculation * 100.0) / 100.0;
                                        final String finalCashLeftString = cashLeftDouble.toString();

                                        // This message closes itself after 2000 ms (see
                                        // showMessage).
                                        showMessage("Buy-Order", "You are buying stocks for " + valueOfStock + " USD\nprocessing order\nTranfser Fee: 10$");


                                        final int finalStockAmount = stockAmount;
                                        final String finalShortForStock = stockSpinner.getSelectedItem().toString();
                                        // The positive button commits the order through proceed.
                                        // The negative button only reports the cancellation. Any
                                        // other button value does nothing, so no preference is
                                        // written unless the user confirms.
                                        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        //Yes button clicked
                                                        proceed(finalCashLeftString, finalShortForStock,finalStockAmount,arrayForValue);
                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        //No button clicked
                                                        showMessage("canceled", "Your order was canceled");
                                                        break;
                                                }
                                            }
                                        };
                                        //delay
                                        Handler handler = new Handler();
                                        // The balance, price and ticker are fixed at click time. A
                                        // later change to the spinner or label does not affect
                                        // this order.
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Built 1500 ms after the click, so it appears while
                                                // the buy-order message (closed at 2000 ms) may
                                                // still be visible.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                builder.setTitle("Order process");
                                                builder.setMessage("Confrim your order").setPositiveButton("confirm", dialogClickListener)
                                                        .setNegativeButton("decline", dialogClickListener).show();
                                            }
                                        }, 1500);
                                    }
                                }
                            } else {
                                showMessage("Error", "Please connect to a wifi or your mobile provider and restart the application");
                            }


                        } else {
                            showMessage("Error", "Amount-Box was empty or 0");
                        }
                    } else {
                        showMessage("Error", "Amount-Box was empty or 0");
                    }
                }
            }

        });

    }

    //proceed after orde is confirmed
    public void proceed(String cashLeftInFormatted, String shortForStock, int stockAmount, String[] arrayForValue){
        // Runs only after the user confirms. It writes the new balance with commit, which is
        // synchronous, before the share count and history are updated.
        SharedPreferences sharedPref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        showMessage("New Balance", "Your new Balance is " + cashLeftInFormatted + " USD");

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("userCash", cashLeftInFormatted);
        editor.commit();
        // The ticker is the one selected when the order was priced. The price is parsed again from
        // the same token that was used for the charge.
        incrementStockAmount(shortForStock, stockAmount, Double.parseDouble(arrayForValue[0]));
    }


    //store what stock was bought and how much with how much its value was
    public void incrementStockAmount(String shortForStock, int amountOfStock, double price){
        // Adds the bought amount to the stored count for that ticker and then always appends a
        // history record.
        SharedPreferences sharedPref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // A ticker without a case changes no count, but it still reaches storeToHistory.
        switch (shortForStock){
            case "AMZN":
                // The stored count must already be an integer string; the empty default makes
                // parseInt throw. For example, a stored "4" plus 3 bought becomes "7".
                editor.putString("amountAMZN", String.valueOf(Integer.parseInt(sharedPref.getString("amountAMZN", "")) + amountOfStock));
                editor.commit();
                break;
            case "TSLA":
                editor.putString("amountTSLA", String.valueOf(Integer.parseInt(sharedPref.getString("amountTSLA", "")) + amountOfStock));
                editor.commit();
                break;
            case "FB":
                editor.putString("amountFB", String.valueOf(Integer.parseInt(sharedPref.getString("amountFB", "")) + amountOfStock));
                editor.commit();
                break;
            case "BABA":
                editor.putString("amountBABA", String.valueOf(Integer.parseInt(sharedPref.getString("amountBABA", "")) + amountOfStock));
                editor.commit();
                break;
            case "NFLX":
                editor.putString("amountNFLX", String.valueOf(Integer.parseInt(sharedPref.getString("amountNFLX", "")) + amountOfStock));
                editor.commit();
                break;
        }
        storeToHistory(shortForStock, amountOfStock, price);
    }
    //store in history
    public void storeToHistory(String shortForStock, int amountOfStock, double price){
        // Purchase date in the form year-month-day, which displayHistory shows as the Buydate
        // field.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences sharedPref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        String stringForBuyHistory = sharedPref.getString("buyHistory","");
        // One record is "ticker,amount,price,date;", for example FB,3,180.25 followed by the date
        // and ";". displayHistory splits the text on ";" and then on ",", so the fields must not
        // contain either character.
        String toAddToString = shortForStock + "," + amountOfStock + "," + price + "," + currentDate + ";";
        // Records are appended, so the newest purchase is always last in the string.
        editor.putString("buyHistory" , stringForBuyHistory+toAddToString);
        editor.commit();
        // Logs the appended record under the tag "reached".
        Log.d("reached",toAddToString);
    }


    //shows alert for 2 seconds
    public void showMessage(String title,String message)
    {
        // Shows a cancelable dialog that the user can close at once. Otherwise the delayed task
        // below closes it.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        final AlertDialog dialog = builder.show();
        // The Handler is created on the thread running this method (the UI thread for the callers
        // here) and dismisses the dialog after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only otherwise leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.buy_stock, menu);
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
            // The settings item is consumed here without any action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item starts its screen as a new activity. Choosing this screen's own item
        // starts another buyStock on top of the current one.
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
