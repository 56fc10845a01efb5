package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's billing service, answering as for a user who has paid for nothing:
 * no owned item, and every purchase refused with BILLING_UNAVAILABLE (3) and no BUY_INTENT. Only a
 * test's own addOwnedForTest call adds an owned item.
 */
public class StoreStandIn extends IInAppBillingService.Stub {
    private final ArrayList<String> owned = new ArrayList<String>();

    public synchronized void addOwnedForTest(String sku) {
        owned.add(sku);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 3);
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        // Only the item list is filled, where the Play Store also returns purchase data,
        // signatures and a continuation token.
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned));
        return result;
    }
}
