/*
 * Shows the PRO benefits and, on the button, runs a chain of asynchronous calls: connect the
 * billing client, query the single in-app SKU named by the sku string, then launch the purchase
 * flow for it. The store reports the outcome to onPurchasesUpdated. That method acknowledges a new
 * purchase first, and only then lets storePro set the flag in PRO_PREFS. Failures along the way
 * end in a toast and leave the flag unset. billingClient is built in onCreate and released in
 * onDestroy.
 */
package com.soltevel.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.soltevel.config.R;

import java.util.Collections;
import java.util.List;

/**
 * The pay screen: buys PRO through Google Play Billing. Only a purchase that the store confirms
 * stores PRO, where Utils.isPRO reads it.
 */
public class Billing extends Activity implements PurchasesUpdatedListener {

    /**
     * Utils.isPRO reads this same file and key, so renaming either one makes earlier purchases
     * read as free.
     */
    public static final String PRO_PREFS = "PRO_PURCHASE";
    public static final String PRO_KEY = "isPRO";

    /**
     * Built in onCreate, connected again on each buyPro, and released in onDestroy.
     */
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payscreen);

        int[] benefits = {R.string.payContent1, R.string.payContent2, R.string.payContent3, R.string.payContent4,
                R.string.payContent5, R.string.payContent6, R.string.payContent7, R.string.payContent8};
        StringBuilder text = new StringBuilder();
        // Each benefit goes on its own line; trim then drops the final newline.
        for (int benefit : benefits) text.append(getString(benefit)).append("\n");
        ((TextView) findViewById(R.id.tText)).setText(text.toString().trim());
        ((TextView) findViewById(R.id.tSubscribetPRO)).setText(getString(R.string.amount_pro));

        // enablePendingPurchases lets the store return purchases still awaiting payment; those
        // carry a state other than PURCHASED and are skipped in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        Button bPremium = findViewById(R.id.bPremium);
        bPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro();
            }
        });
    }

    void buyPro() {
        // Each tap starts a fresh connection, and the SKU query and purchase flow only run from
        // inside its success callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    say("Store not available, the app stays free");
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(getString(R.string.sku)))
                        .setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                        // Only one SKU was requested, so the first entry is the one to sell.
                        if ((result.getResponseCode() != BillingClient.BillingResponseCode.OK) || (details == null) || details.isEmpty()) {
                            say("PRO is not on sale now, the app stays free");
                            return;
                        }
                        billingClient.launchBillingFlow(Billing.this, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                say("Store not available, the app stays free");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled purchase arrives with a non-OK response code and ends here as well.
        if ((result.getResponseCode() != BillingClient.BillingResponseCode.OK) || (purchases == null)) {
            say("Purchase not completed, the app stays free");
            return;
        }
        for (final Purchase purchase : purchases) {
            // Pending purchases and purchases of any other SKU are skipped without a message.
            if ((purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) || !purchase.getSkus().contains(getString(R.string.sku)))
                continue;
            // Already acknowledged, so only the local flag needs writing, for example after the
            // app data was cleared.
            if (purchase.isAcknowledged()) {
                storePro();
                continue;
            }
            // The store refunds purchases that stay unacknowledged, so PRO is stored only after
            // the acknowledgement returns OK.
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult ackResult) {
                    if (ackResult.getResponseCode() == BillingClient.BillingResponseCode.OK) storePro();
                    else say("Purchase not confirmed, the app stays free");
                }
            });
        }
    }

    private void storePro() {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following Utils.isPRO already returns true.
        getSharedPreferences(PRO_PREFS, MODE_PRIVATE).edit().putBoolean(PRO_KEY, true).apply();
        say("Thank you, PRO is active");
    }

    /**
     * Billing callbacks are not guaranteed to run on the main thread, so the toast is posted to
     * the UI thread.
     */
    private void say(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Billing.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the connection that buyPro opened; if the button was never tapped, none was
        // started.
        billingClient.endConnection();
        super.onDestroy();
    }
}
