/*
 * Sells a one-off upgrade through Google Play Billing and remembers it across launches. onCreate
 * shows "Purchased" when the stored "plus" flag is already set; otherwise a tap on buy looks up
 * the product and starts the purchase flow. The billing client reports the outcome back to this
 * activity's onPurchasesUpdated, which acknowledges a completed purchase and then records it in
 * default shared preferences, the on-screen label and the application object.
 */
package uk.co.bridetix.dravato.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import uk.co.bridetix.dravato.databinding.ActivityPlusBinding;
import uk.co.bridetix.dravato.util.TrainApp;

public class PlusActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private ActivityPlusBinding binding;
    private TrainApp app;
    private BillingClient billingClient;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (TrainApp) getApplication();

        binding = ActivityPlusBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        setSupportActionBar(binding.myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Train Track Plus");

        // The same default preferences are written in onPurchasesUpdated, so the flag read here
        // survives restarts.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //show if this feature has been purchased
        if (sharedPref.getBoolean("plus", false)) {
            binding.upgradetxt.setText("Purchased");
        } else {
            //buy this feature
            binding.buy.setOnClickListener(v -> {

                final List<String> skuList = new ArrayList<>();
                skuList.add("plus.19");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType("inapp");
                billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
                    // With no matching product there is nothing to buy, so the user is asked to
                    // retry instead.
                    if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                        Snackbar.make(binding.getRoot(), "There was an error, try again later.", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // Only one product was queried, so the first entry is the one to sell.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        billingClient.launchBillingFlow(PlusActivity.this, flowParams);
                    }
                });
            });
        }

        // The library needs pending purchases enabled before build, and passing this activity as
        // the listener routes purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(getApplicationContext()).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // True is returned for every item, so anything other than the home button is consumed
        // without action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            //save that plus has been purchased
            Purchase purchase = purchases.get(0);
            // Pending or other non-final purchases return here, so the upgrade is granted only
            // once payment is complete.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                return;
            }
            // Play refunds purchases left unacknowledged, so acknowledgement is sent once; its
            // result is not checked.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(ackParams, ackResult -> { });
            }
            // The flag is set only when the purchase contains the same product id that was
            // queried.
            for (String sku : purchase.getProducts()) {
                if (sku.equals("plus.19")) {
                    sharedPref.edit().putBoolean("plus", true).apply();
                    binding.upgradetxt.setText("Purchased");
                    // Updating the application object lets other screens see the upgrade without
                    // rereading preferences.
                    app.plus = true;
                }
            }
        }
    }
}
