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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows the stored sell history, comparing each sale's price with the current price in StockPrice.
 */
public class displaysellHistory extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displaysell_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        displaySellHistory();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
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

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void displaySellHistory()
    {
        //gets the sellHistory from returnHistoryAfterCut
        String[] sellHistory = returnHistoryAfterCut();

        //if sellHistory is NULL
        if(sellHistory == null)
        {
            // A null result means the stored history was empty.
            functionStack.showMessage(this, "Error", "You first have to buy some stocks\nto display them... please buy some and come back later");
        }
        else
        {
            ListView stockList = (ListView) findViewById(R.id.stockListViews);

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1,
                    sellHistory
            );

            // Any exception from setting the adapter is only printed, and the list stays empty.
            try
            {
                stockList.setAdapter(arrayAdapter);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    public String[] returnHistoryAfterCut()
    {
        SharedPreferences sharedPref = getSharedPreferences("userInfo", MODE_PRIVATE);

        String sellHistory = "";
        try
        {

            // If a non-string value is stored under this key, getString throws. The catch leaves
            // sellHistory as "".
            sellHistory = sharedPref.getString("sellHistory","");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        //if history is empty
        if(sellHistory == "")
        {
            // An empty history returns null, and the caller treats null as "nothing to show".
            return null;
        }
        // Records are separated by ';' and fields by ','. The fields are ticker, amount, sell
        // price and sell date, as in "TSLA,2,250.5,d". A trailing ';' adds no record, because
        // split drops trailing empty strings.
        String[] splits = sellHistory.split(";");


        for(int i = 0; i < splits.length; i++)
        {
            // A known ticker needs at least four fields; fewer throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            String[] fields = splits[i].split(",");

            // A record with an unknown ticker, or an empty one, is left as its raw text.
            switch(fields[0])
            {
                case "AMZN":
                    // This is the per-share difference, current price minus sell price, not
                    // multiplied by the amount. It is rounded to two decimals: 310.456 - 300 =
                    // 10.456, then round(1045.6) = 1046, which is 10.46.
                    double amzn = Math.round((Double.parseDouble(StockPrice.valueStringAMZN) - Double.parseDouble(fields[2])) * 100)/100.0d;
                    // A negative difference is shown as a positive "loss". A difference of exactly
                    // 0 is shown as profit.
                    if(amzn < 0)
                    {
                        splits[i] = "Stockname: " + fields[0] +"\n" + "Amount: " + fields[1] +"\n" + "Sellprice: " + fields[2] +" \n" + "Currentprice: " + StockPrice.valueStringAMZN+"" +"\nloss: " + amzn * -1 + "\nSelldate: " + fields[3] + "\n";
                    }
                    else
                    {
                        splits[i] = "Stockname: " + fields[0] +"\n" + "Amount: " + fields[1] +"\n" + "Sellprice: " + fields[2] +" \n" + "Currentprice: " + StockPrice.valueStringAMZN+"" +"\nprofit: " + amzn + "\nSelldate: " + fields[3] + "\n";
                    }
                    break;
                case "FB":
                    double fb = Math.round((Double.parseDouble(StockPrice.valueStringFB) - Double.parseDouble(fields[2])) * 100)/100.0d;
                    if(fb < 0)
                    {
                        splits[i] = "Stockname: " + fields[0] +"\n" + "Amount: " + fields[1] +"\n" + "Sellprice: " + fields[2] +" \n" + "Currentprice: " + StockPrice.valueStringFB+"" +"\nloss: " + fb * -1 + "\nSelldate: " + fields[3] + "\n";
                    }
                    else
                    {
                        splits[i] = "Stockname: " + fields[0] +"\n" + "Amount: " + fields[1] +"\n" + "Sellprice: " + fields[2] +" \n" + "Currentprice: " + StockPrice.valueStringFB+"" +"\nprofit: " + fb + "\nSelldate: " + fields[3] + "\n";
                    }
                    break;
                case "BABA":
                    double baba = Math.round((Double.parseDouble(StockPrice.valueStringBABA) - Double.parseDouble(fields[2])) * 100)/100.0d;
                    if(baba < 0)
                    {
                        splits[i] = "Stockname: " + fields[0] +"\n" + "Amount: " + fields[1] +"\n" + "Sellprice: " + fields[2] +" \n" + "Currentprice: " + StockPrice.valueStringBABA+"" +"\nloss: " + baba * -1 + "\nSelldate: " + fields[3] + "\n";
                    }
                    else
                    {
                        splits[i] = "Stockname: " + fields[0] +"\n" + "Amount: " + fields[1] +"\n" + "Sellprice: " + fields[2] +" \n" + "Currentprice: " + StockPrice.valueStringBABA+"" +"\nprofit: " + baba + "\nSelldate: " + fields[3] + "\n";
                    }
                    break;
                case "NFLX":
                    double nflx = Math.round((Double.parseDouble(StockPrice.valueStringNFLX) - Double.parseDouble(fields[2])) * 100)/100.0d;
                    if(nflx < 0)
                    {
                        splits[i] = "Stockname: " + fields[0] +"\n" + "Amount: " + fields[1] +"\n" + "Sellprice: " + fields[2] +" \n" + "Currentprice: " + StockPrice.valueStringNFLX+"" +"\nloss: " + nflx * -1 + "\nSelldate: " + fields[3] + "\n";
                    }
                    else
                    {
                        splits[i] = "Stockname: " + fields[0] +"\n" + "Amount: " + fields[1] +"\n" + "Sellprice: " + fields[2] +" \n" + "Currentprice: " + StockPrice.valueStringNFLX+"" +"\nprofit: " + nflx + "\nSelldate: " + fields[3] + "\n";
                    }
                    break;
                case "TSLA":
                    double tsla = Math.round((Double.parseDouble(StockPrice.valueStringTSLA) - Double.parseDouble(fields[2])) * 100)/100.0d;

                    if(tsla < 0)
                    {
                        splits[i] = "Stockname: " + fields[0] +"\n" + "Amount: " + fields[1] +"\n" + "Sellprice: " + fields[2] +" \n" + "Currentprice: " + StockPrice.valueStringTSLA+"" +"\nloss: " + tsla * -1 + "\nSelldate: " + fields[3] + "\n";
                    }
                    else
                    {
                        splits[i] = "Stockname: " + fields[0] +"\n" + "Amount: " + fields[1] +"\n" + "Sellprice: " + fields[2] +" \n" + "Currentprice: " + StockPrice.valueStringTSLA+"" +"\nprofit: " + tsla + "\nSelldate: " + fields[3] + "\n";
                    }
                    break;
            }
        }
        // Arrays.asList is backed by splits, so the reverse reorders splits itself. The last
        // stored record is shown first.
        List<String> list = Arrays.asList(splits);
        Collections.reverse(list);

        splits = list.toArray(new String[0]);

        return  splits;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While the drawer is open, back only closes it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.displaysell_history, menu);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
