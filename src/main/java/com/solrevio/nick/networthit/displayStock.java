package com.solrevio.nick.networthit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

/**
 * Lists the held stocks from the "userInfo" preferences together with the prices in StockPrice.
 * Only stocks whose stored amount is not zero are shown.
 */
public class displayStock extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_stock);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        SharedPreferences sharedPref = getSharedPreferences("userInfo", MODE_PRIVATE);

        ListView stockList = (ListView) findViewById(R.id.stockList);
        // These start as "" so that a throw partway through the try below leaves the rest empty.
        // The check after the try then shows the error message instead of the list.
        String stockinfoAMZN = "", stockinfoTSLA = "", stockinfoFB = "", stockinfoBABA = "", stockinfoNFLX = "";

        // getTotalForStock throws when a stored amount is missing (default "") or a price does not
        // parse. Entries are built in order, so one failure leaves every later entry empty.
        try
        {
            //gets the stockinfo from each stock
            stockinfoAMZN = "Amazon\n" + "Stockname: "+ "AMZN  " + "\nPrice: " + StockPrice.valueStringAMZN + " \n" + "Amount: " + sharedPref.getString("amountAMZN", "")+"" + "\nTotal: " +getTotalForStock(sharedPref.getString("amountAMZN", ""), StockPrice.valueStringAMZN)+"";

            stockinfoTSLA = "Tesla\n" + "Stockname: " + "TSLA  " + "\nPrice: " + StockPrice.valueStringTSLA + " \n" + "Amount: " + sharedPref.getString("amountTSLA", "")+"" + "\nTotal: " +getTotalForStock(sharedPref.getString("amountTSLA", ""), StockPrice.valueStringTSLA)+"";

            stockinfoFB = "Facebook\n" + "Stockname: " + "FB  " + "\nPrice: " + StockPrice.valueStringFB +" \n" +"Amount: "+sharedPref.getString("amountFB","")+"" + "\nTotal: " +getTotalForStock(sharedPref.getString("amountFB", ""), StockPrice.valueStringFB)+"";

            stockinfoBABA = "Alibaba\n" + "Stockname: "+ "BABA  " + "\nPrice: " + StockPrice.valueStringBABA + " \n" + "Amount: " + sharedPref.getString("amountBABA", "")+"" + "\nTotal: " +getTotalForStock(sharedPref.getString("amountBABA", ""), StockPrice.valueStringBABA)+"";

            stockinfoNFLX = "Netflix\n" + "Stockname: " + "NFLX  " + "\nPrice: " + StockPrice.valueStringNFLX + "  \n" +"Amount: " + sharedPref.getString("amountNFLX", "")+"" + "\nTotal: " +getTotalForStock(sharedPref.getString("amountNFLX", ""), StockPrice.valueStringNFLX)+"";

        }
        catch (Exception e)
        {
            //the remaining stockinfo stays empty
        }

        //if stockinfo is not empty the list will be shown
        if((stockinfoNFLX != "" && stockinfoAMZN != "" && stockinfoTSLA != "" && stockinfoBABA != "" && stockinfoFB != ""))
        {
            // This array sets the display order (AMZN, BABA, FB, NFLX, TSLA), which is not the
            // order the entries were built in.
            String [] stocks = {stockinfoAMZN, stockinfoBABA, stockinfoFB, stockinfoNFLX, stockinfoTSLA};
            String[] checkAmountIfZero = new String[stocks.length];

            //checks if the amount of a stock is not 0 and adds it to the output
            for(int i = 0; i < stocks.length; i++)
            {
                // Each entry must keep its line layout: name, Stockname, Price, Amount, Total. The
                // amount is read back from line index 3 of that layout.
                String[] lines = stocks[i].split("\n");
                // For example, "Amount: 5" splits on the space into ["Amount:", "5"], so
                // amountLine[1] is the stored amount.
                String[] amountLine = lines[3].split(" ");

                // Entries with amount 0 stay null here. The next loop drops the nulls.
                if(Integer.parseInt(amountLine[1]) != 0)
                {
                    checkAmountIfZero[i] = stocks[i];
                }
            }

            //makes a new list and adds everything except null to this output var
            String[] output = new String[getAmountNotZero()];

            // k is the next free slot in output. Non-null entries are copied in their original
            // order.
            int k = 0;
            for(int i = 0; i < checkAmountIfZero.length; i++)
            {
                if(checkAmountIfZero[i] != null)
                {
                    output[k] = checkAmountIfZero[i];
                    k++;
                }
            }

            // If every amount is 0, output is empty and the list shows nothing, with no message.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1,
                    output
            );


            try
            {
                //adds the list to the listview on the activity
                stockList.setAdapter(arrayAdapter);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        else{
            // Reached when any of the five entries stayed empty because building it threw.
            functionStack.showMessage(this, "Error", "You have to be connected to the internet");
        }
    }

    //returns the total for a stock based on the price and amount
    public double getTotalForStock(String stockAmount, String stockPrice)
    {
        // Both strings must parse: an empty or non-numeric value throws NumberFormatException, and
        // the caller relies on that. The result is rounded to two decimals. Amount 3 at price
        // 101.237 gives 303.711, then round(30371.1) = 30371, which is 303.71.
        double total = 0;
        int stockAmounts = Integer.parseInt(stockAmount);
        double stockPrices = Double.parseDouble(stockPrice);

        // An amount of 0 returns 0.0 without using the price.
        if(stockAmounts != 0)
        {
            total = stockAmounts * stockPrices;
        }
        return Math.round(total * 100)/100.0d;
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back only closes it and stays on this screen.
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
        getMenuInflater().inflate(R.menu.display_stock, menu);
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

    //counts the stocks from sharedpreferences that have an amount above 0
    public int getAmountNotZero()
    {
        // Each amount is parsed with no catch, so a missing key throws. onCreate calls this only
        // after all five entries were built, which already parsed these same values.
        SharedPreferences sharedPref = getSharedPreferences("userInfo", MODE_PRIVATE);

        int amountAMZN = Integer.parseInt(sharedPref.getString("amountAMZN", ""));
        int amountTSLA = Integer.parseInt(sharedPref.getString("amountTSLA", ""));
        int amountFB = Integer.parseInt(sharedPref.getString("amountFB", ""));
        int amountNFLX = Integer.parseInt(sharedPref.getString("amountNFLX", ""));
        int amountBABA = Integer.parseInt(sharedPref.getString("amountBABA", ""));
        int amountOfStocks = 0;

        // Only amounts above 0 are counted.
        if(amountAMZN > 0)
        {
            amountOfStocks++;
        }
        if(amountBABA > 0)
        {
            amountOfStocks++;
        }
        if(amountTSLA > 0)
        {
            amountOfStocks++;
        }
        if(amountFB > 0)
        {
            amountOfStocks++;
        }
        if(amountNFLX > 0)
        {
            amountOfStocks++;
        }


        return amountOfStocks;
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Every item starts a new activity, including this screen itself, which puts another
        // instance on top.
        if (id == R.id.nav_buyStock) {
            Intent i = new Intent(this, buyStock.class);
            startActivity(i);

        } else if (id == R.id.nav_sellStock) {
            Intent i = new Intent(this, sellStock.class);
            startActivity(i);

        } else if (id == R.id.nav_displayhistory) {
            Intent i = new Intent(this, displayHistory.class);
            startActivity(i);

        } else if (id == R.id.nav_displayStock) {
            Intent i = new Intent(this, displayStock.class);
            startActivity(i);

        } else if (id == R.id.nav_displaySellHistory) {
            Intent i = new Intent(this, displaysellHistory.class);
            startActivity(i);

        }

        else if (id == R.id.nav_profile) {
            Intent i = new Intent(this, profile.class);
            startActivity(i);

        }

        else if (id == R.id.nav_home) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);

        }

        // The drawer is closed whatever was picked. Returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }
}
