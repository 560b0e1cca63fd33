// Stand-in for Google Play Billing, not the real library. There is no Play Store here, so the
// client answers unpaid: no purchases are held, no product is on sale, and a purchase flow reports
// ITEM_UNAVAILABLE. Answers reach the listeners on the main thread.
//
// Test hook: only test code (in this package) may fill ownedPurchases(); the purchases it holds are
// then owned, on sale and granted by the flow. The list is emptied for each new Application.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static Application ownedBy;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** The purchases the Play account holds in this run; test code only. */
    static synchronized List<Purchase> ownedPurchases() {
        Application current = ActivityThread.currentApplication();
        if (ownedBy != current) {
            OWNED.clear();
            ownedBy = current;
        }
        return OWNED;
    }

    private static Purchase owned(String product) {
        for (Purchase purchase : ownedPurchases()) {
            if (purchase.getProducts().contains(product)) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * The context is ignored here, while the real builder needs it to reach Google Play.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Ready at once and always reports OK, unlike the real client, whose setup can fail or report
     * a disconnect later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        if (ready && ProductType.INAPP.equals(params.productType)) {
            purchases.addAll(ownedPurchases());
        }
        BillingResult result = new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> responseListener.onQueryPurchasesResponse(result, purchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (ProductType.INAPP.equals(params.type) && owned(sku) != null) {
                details.add(new SkuDetails(sku));
            }
        }
        int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : details.isEmpty() ? BillingResponseCode.ITEM_UNAVAILABLE : BillingResponseCode.OK;
        BillingResult result = new BillingResult(code);
        main.post(() -> responseListener.onSkuDetailsResponse(result, details));
    }

    /**
     * No purchase screen is shown and the activity is ignored; the real call opens Google Play's
     * purchase flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = ready ? owned(params.skuDetails.getSku()) : null;
        BillingResult result = new BillingResult(!ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : purchase == null ? BillingResponseCode.ITEM_UNAVAILABLE : BillingResponseCode.OK);
        List<Purchase> granted = purchase == null ? null : Collections.singletonList(purchase);
        main.post(() -> listener.onPurchasesUpdated(result, granted));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : ownedPurchases()) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        BillingResult result = new BillingResult(ready ? code : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }
}
