/*
 * Checks that an owned Plus purchase ends up acknowledged and granted, both when MainActivity
 * starts and when the buy button on PlusActivity is tapped. A grant is judged by two places that
 * must agree: TrainApp.plus and the "plus" default shared preference. Each test first puts a
 * purchased Plus purchase into BillingClient.ownedPurchases(), then drives the screen and polls
 * with StandIns.waitFor, because the acknowledgement finishes off the main thread.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;
import uk.co.bridetix.dravato.activities.MainActivity;
import uk.co.bridetix.dravato.activities.PlusActivity;
import uk.co.bridetix.dravato.util.TrainApp;

/** J14, paid: only these tests give the Play account a Plus purchase. */
@RunWith(RobolectricTestRunner.class)
public class PlusPurchaseTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /**
     * Adds a purchase in the PURCHASED state to the owned list and returns it, so the test can
     * poll its isAcknowledged flag.
     */
    private static Purchase ownPlus() {
        Purchase plus = new Purchase("plus.19", "token-plus", Purchase.PurchaseState.PURCHASED);
        BillingClient.ownedPurchases().add(plus);
        return plus;
    }

    @Test
    public void startFindsOwnedPlusAcknowledgesAndGrantsIt() {
        Purchase plus = ownPlus();
        TrainApp app = (TrainApp) Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        // Both conditions are polled together, and the preference is read only after this wait so
        // the assertion does not race the grant.
        StandIns.waitFor(() -> app.plus && plus.isAcknowledged());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("plus", false));
    }

    @Test
    public void purchaseFlowAcknowledgesAndGrantsPlus() {
        Purchase plus = ownPlus();
        PlusActivity screen = Robolectric.buildActivity(PlusActivity.class).setup().get();
        // Idles the main looper once so work queued while the screen was set up has run before buy
        // is tapped.
        StandIns.waitFor(() -> true);
        screen.findViewById(R.id.buy).performClick();
        TextView state = screen.findViewById(R.id.upgradetxt);
        StandIns.waitFor(() -> state.getText().toString().equals("Purchased") && plus.isAcknowledged());
        assertTrue(((TrainApp) RuntimeEnvironment.getApplication()).plus);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("plus", false));
    }
}
