// Stand-in for the maker's SDK: the store's purchase check. No store is reached: it answers unpaid.
package com.lorvebex.sdk;

import android.app.Activity;
import android.util.Log;

public class PurchaseChecker {
    public interface PHResponse {
        void didStartChecking();

        void didFinishChecking();
    }

    public static void checkAllTransactions(Activity activity, PHResponse response) {
        response.didStartChecking();
        Log.i("PurchaseChecker", "no purchases: unpaid");
        response.didFinishChecking();
    }
}
