// Stand-in for the maker's SDK: the base activity that hosts the app's screens.
package com.lorvebex.sdk.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Finds views by resource name, so the app's layout must supply the ids container, drawer_layout
 * and loading. It registers with the default EventBus between onStart and onStop;
 * initInternetListener checks connectivity at once, then on each change, calling
 * onInternetConnectedCallback only when connected.
 */
public class BaseActivity extends FragmentActivity {
    public boolean interstitialAdsOn;

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private <T extends View> T view(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    public void addFragmentWithTag(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(view("container").getId(), fragment, tag).addToBackStack(tag).commit();
    }

    public void closeDrawer() {
        ((DrawerLayout) view("drawer_layout")).closeDrawers();
    }

    public void showLoading() {
        view("loading").setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        view("loading").setVisibility(View.GONE);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void shareApp() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(send, "Share"));
    }

    public void initInternetListener() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info != null && info.isConnected()) onInternetConnectedCallback();
            }
        };
        receiver.onReceive(this, null);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void onInternetConnectedCallback() {
    }

    public void initInterstitialAds() {
        interstitialAdsOn = true;
    }
}
