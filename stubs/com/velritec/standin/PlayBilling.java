/*
 * Stand-in for Google Play Billing (BillingClient and the Play Store's purchase screen): the
 * Play Console's products with their prices, and purchases. The purchase screen answers unpaid
 * (the user cancels); a test alone may set paid = true, then a purchase is made with a purchase
 * token the server stand-in verifies. Callbacks run on the main thread.
 */
package com.velritec.standin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class PlayBilling {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    /** set by a test alone: the purchase screen completes the payment */
    public static volatile boolean paid = false;
    /** the Play account's purchases */
    private static final List<Purchase> purchases = new ArrayList<>();

    public interface PurchasesListener {
        void onPurchasesUpdated(int code, List<Purchase> purchases);
    }

    public static class Product {
        public final String productId, type, formattedPrice;
        public final int freeTrialDays;

        Product(String productId, String type, String formattedPrice, int freeTrialDays) {
            this.productId = productId;
            this.type = type;
            this.formattedPrice = formattedPrice;
            this.freeTrialDays = freeTrialDays;
        }
    }

    public static class Purchase {
        public String productId, orderId, purchaseToken, packageName, type;
        public long purchaseTime;
        public boolean acknowledged;
    }

    private static final Product[] CATALOG = {
            new Product("yearly_vip_freetrial", "subs", "$29.99", 3),
            new Product("monthly_vip", "subs", "$4.99", 0),
    };

    private final Context context;
    private final PurchasesListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PlayBilling(Context context, PurchasesListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void queryProducts(List<String> ids, Consumer<List<Product>> cb) {
        List<Product> l = new ArrayList<>();
        for (Product p : CATALOG) if (ids.contains(p.productId)) l.add(p);
        main.post(() -> cb.accept(l));
    }

    /**
     * Unlike BillingClient.launchBillingFlow, which returns a BillingResult and opens Google
     * Play's purchase screen, this returns nothing and answers USER_CANCELED through the listener
     * unless paid is set and the product is in CATALOG.
     */
    public void launchBillingFlow(Activity activity, String productId) {
        main.post(() -> {
            Product prod = null;
            for (Product p : CATALOG) if (p.productId.equals(productId)) prod = p;
            if (!paid || prod == null) {
                listener.onPurchasesUpdated(USER_CANCELED, null);
                return;
            }
            Purchase p = new Purchase();
            p.productId = productId;
            p.type = prod.type;
            p.packageName = context.getPackageName();
            p.purchaseTime = System.currentTimeMillis();
            p.orderId = "GPA." + p.purchaseTime;
            try {
                p.purchaseToken = GoogleSign.sign(new JSONObject().put("order_id", p.orderId).put("product_id", productId)
                        .put("package_name", p.packageName).put("purchase_time", p.purchaseTime));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            synchronized (purchases) {
                purchases.add(p);
            }
            List<Purchase> l = new ArrayList<>();
            l.add(p);
            listener.onPurchasesUpdated(OK, l);
        });
    }

    public void queryPurchases(String type, Consumer<List<Purchase>> cb) {
        List<Purchase> l = new ArrayList<>();
        synchronized (purchases) {
            for (Purchase p : purchases) if (p.type.equals(type)) l.add(p);
        }
        main.post(() -> cb.accept(l));
    }

    /**
     * Unlike BillingClient.acknowledgePurchase, this reports no result and ignores a token that
     * matches no purchase; a purchase left unacknowledged is never refunded here, as Google Play
     * does after three days.
     */
    public void acknowledge(String purchaseToken) {
        synchronized (purchases) {
            for (Purchase p : purchases) if (p.purchaseToken.equals(purchaseToken)) p.acknowledged = true;
        }
    }

    /** tests: forget the purchases and answer unpaid again */
    public static void reset() {
        paid = false;
        synchronized (purchases) {
            purchases.clear();
        }
    }
}
