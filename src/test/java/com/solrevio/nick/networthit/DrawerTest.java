/*
 * Checks the shared drawer behaviour from the holdings screen. A drawer item starts its screen and
 * closes the drawer, and a back press closes an open drawer before it finishes the activity. A
 * helper steps the drawer's closing slide so the closed state can be read.
 */
package com.solrevio.nick.networthit;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends ScreenTest {

    // Robolectric draws no frames, so the drawer's closing slide is stepped here, one frame at a time.
    private static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms give about one second of looper time, which the tests take as long
        // enough for the slide to finish.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            idle(16);
        }
    }

    @Test
    public void itemStartsItsScreenAndClosesTheDrawer() {
        displayStock screen = Robolectric.buildActivity(displayStock.class).setup().get();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before the item tap or back press.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sellStock, 0);
        // The next started intent shows which screen the item opened.
        assertEquals(sellStock.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        displayStock screen = Robolectric.buildActivity(displayStock.class).setup().get();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        screen.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // After the first press the drawer is closed but the activity is still running; only the
        // second press finishes it.
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
