/*
 * Sets up the home screen's toolbar and navigation drawer, seeds the shared "userInfo" preferences
 * on the first start, and asks for names while no first name is stored. It then starts
 * StockPrice.load, which fetches the five prices on a background thread and posts a callback that
 * fills the prices view on the main thread. The drawer listener maps each menu item to the screen
 * it starts, and a back press closes an open drawer before leaving the screen.
 */
package com.solrevio.nick.networthit;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The start and home screen. It stores the starting values on the first start, asks for the
 * user's names while none is stored, and shows the current prices once StockPrice has loaded them.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the toolbar's drawer icon, and syncState matches that icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Routes drawer item taps to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        // The other screens and the tests read this same file name, so renaming it here alone
        // would split the data.
        SharedPreferences sharedPref = getSharedPreferences("userInfo", MODE_PRIVATE);
        // The other screens parse these values with no fallback, so they are stored once, on the
        // first start.
        if (sharedPref.getString("onfirstStartUp", "").equals("")) {
            // commit writes synchronously, so the checks further down and any screen opened next
            // see these values.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("userCash", "5000");
            editor.putString("amountAMZN", "0");
            editor.putString("amountBABA", "0");
            editor.putString("amountFB", "0");
            editor.putString("amountNFLX", "0");
            editor.putString("amountTSLA", "0");
            // Any non-empty value in this marker skips the block on later starts, so stored cash
            // and holdings are not reset once written.
            editor.putString("onfirstStartUp", "0");
            editor.commit();
        }

        // Only the first name is checked. A stored last name or username alone does not stop the
        // dialog, and saving an empty first name brings the dialog back on the next start.
        if (sharedPref.getString("firstname", "").equals("")) {
            askForNames();
        }

        // Final so the callback below can reach it.
        final TextView prices = (TextView) findViewById(R.id.prices);
        // Shown until the callback replaces it; the tests poll for this prefix to know the load
        // has finished.
        prices.setText("Loading prices...");
        // Each symbol is appended to the resource URL. The callback runs once, on the main thread,
        // after all five requests have ended, so it can update the view directly.
        StockPrice.load(getString(R.string.quote_url), new Runnable() {
            @Override
            public void run() {
                prices.setText("AMZN: " + priceText(StockPrice.valueStringAMZN)
                        + "\nBABA: " + priceText(StockPrice.valueStringBABA)
                        + "\nFB: " + priceText(StockPrice.valueStringFB)
                        + "\nNFLX: " + priceText(StockPrice.valueStringNFLX)
                        + "\nTSLA: " + priceText(StockPrice.valueStringTSLA));
            }
        });
    }

    /**
     * Turns a fetched price into display text, for example "150.25" into "150.25 USD". A null
     * price, left by a failed request, becomes "no connection".
     */
    private String priceText(String price) {
        return price == null ? "no connection" : price + " USD";
    }

    // Asks for first name, last name and username, which profile shows.
    public void askForNames() {
        // Inflated with no parent because the dialog attaches the view itself; the field lookups
        // in the click handler go through this same view.
        final View fields = getLayoutInflater().inflate(R.layout.dialog_names, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Welcome");
        builder.setView(fields);
        // Not cancelable, so back presses and outside taps are ignored and the save button is the
        // only way out. The fields are stored as typed, empty or not.
        builder.setCancelable(false);
        builder.setPositiveButton("save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                editor.putString("firstname", ((EditText) fields.findViewById(R.id.firstnameInput)).getText().toString());
                editor.putString("lastname", ((EditText) fields.findViewById(R.id.lastnameInput)).getText().toString());
                editor.putString("username", ((EditText) fields.findViewById(R.id.usernameInput)).getText().toString());
                editor.commit();
            }
        });
        builder.show();
    }

    /**
     * Two steps when the drawer is open: the first back press only closes it, and the next one
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every item, known or not, ends with the drawer closed, and returning true marks the item as
     * handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_buyStock) {
            Intent intent = new Intent(this, buyStock.class);
            startActivity(intent);
        } else if (id == R.id.nav_sellStock) {
            Intent intent = new Intent(this, sellStock.class);
            startActivity(intent);
        } else if (id == R.id.nav_displayhistory) {
            Intent intent = new Intent(this, displayHistory.class);
            startActivity(intent);
        } else if (id == R.id.nav_displayStock) {
            Intent intent = new Intent(this, displayStock.class);
            startActivity(intent);
        } else if (id == R.id.nav_displaySellHistory) {
            Intent intent = new Intent(this, displaysellHistory.class);
            startActivity(intent);
        } else if (id == R.id.nav_profile) {
            Intent intent = new Intent(this, profile.class);
            startActivity(intent);
        } else if (id == R.id.nav_home) {
            // A plain intent, so choosing home starts another instance of this screen on top,
            // which reruns onCreate and its price load.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
