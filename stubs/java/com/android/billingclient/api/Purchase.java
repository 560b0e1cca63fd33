// Stand-in for a Google Play Billing purchase, not the real library. Only test code (in this
// package) makes purchases, for BillingClient.ownedPurchases().
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String product;
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    Purchase(String product, String purchaseToken, int purchaseState) {
        this.product = product;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }
}
