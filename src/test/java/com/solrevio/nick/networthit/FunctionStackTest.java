/*
 * Checks the market-hours rule at its edges by setting the device's clock.
 */
package com.solrevio.nick.networthit;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FunctionStackTest extends ScreenTest {

    @Test
    public void marketIsOpenMondayToFridayFromEightToBeforeFive() {
        // The hour bounds are 8 inclusive and 17 exclusive: 7:59 and 17:00 are closed, while 8:00
        // and 16:59 are open. Both weekend days are closed at 10:00.
        setClock(Calendar.MONDAY, 7, 59);
        assertFalse(functionStack.checkForMarketOpen());
        setClock(Calendar.MONDAY, 8, 0);
        assertTrue(functionStack.checkForMarketOpen());
        setClock(Calendar.FRIDAY, 16, 59);
        assertTrue(functionStack.checkForMarketOpen());
        setClock(Calendar.FRIDAY, 17, 0);
        assertFalse(functionStack.checkForMarketOpen());
        setClock(Calendar.SATURDAY, 10, 0);
        assertFalse(functionStack.checkForMarketOpen());
        setClock(Calendar.SUNDAY, 10, 0);
        assertFalse(functionStack.checkForMarketOpen());
    }
}
