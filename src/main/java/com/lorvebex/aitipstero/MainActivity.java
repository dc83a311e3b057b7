/*
 * Hosts the app's main screen: it wires the side-menu items to fragments, then loads a user and a
 * day's list of games from a remote API once the network is available. Control runs from onCreate
 * through the ads consent callback to onInternetConnectedCallback, which starts a one-time chain.
 * That chain gets or creates the user id, fetches settings and then downloads games. The games
 * response also sets global ad flags, syndicate data, smart banners and nomenclators, and its
 * games are grouped, sorted and passed to MainGamesFragment. EventBus handlers on the main thread
 * reload games for a new date, refresh the menu and show or hide the ticket and bet-generator
 * screens.
 */
package com.lorvebex.aitipstero;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.lorvebex.aitipstero.storage.Probability;
import com.lorvebex.aitipstero.storage.RemoteGame;
import com.lorvebex.aitipstero.storage.RemoteTicketPrediction;
import com.lorvebex.aitipstero.storage.ShortLeague;
import com.lorvebex.aitipstero.storage.events.BetGenTicketDetailsFragment;
import com.lorvebex.aitipstero.storage.events.GamesDateChagedEvent;
import com.lorvebex.aitipstero.storage.events.OnBackPressedEvent;
import com.lorvebex.aitipstero.storage.events.ShowBetGenEvent;
import com.lorvebex.aitipstero.storage.events.ShowTicketWithGamesEvent;
import com.lorvebex.aitipstero.storage.nomenclator.NomenclatorHandler;
import com.lorvebex.aitipstero.ui.AppSettingsFragment;
import com.lorvebex.aitipstero.ui.BetGeneratorFragment;
import com.lorvebex.aitipstero.ui.HideBetGenEvent;
import com.lorvebex.aitipstero.ui.MainGamesFragment;
import com.lorvebex.aitipstero.ui.MyTicketsFragment;
import com.lorvebex.aitipstero.ui.TextFragment;
import com.lorvebex.aitipstero.ui.account.LoginSignupFragment;
import com.lorvebex.aitipstero.ui.account.MyAccountFragment;
import com.lorvebex.aitipstero.ui.account.content.VIPContentFragment;
import com.lorvebex.aitipstero.ui.account.events.MenuRefreshEvent;
import com.lorvebex.sdk.PurchaseChecker;
import com.lorvebex.sdk.backup.RemoteTransaction;
import com.lorvebex.sdk.backup.SharedPrefsHandler;
import com.lorvebex.sdk.backup.UserSettings;
import com.lorvebex.sdk.constants.Constants;
import com.lorvebex.sdk.helpers.AdsConsentWrapper;
import com.lorvebex.sdk.helpers.AppUpdateHelper;
import com.lorvebex.sdk.helpers.AppUtils;
import com.lorvebex.sdk.helpers.NotificationHandler;
import com.lorvebex.sdk.helpers.ratehandler.RateWrapper;
import com.lorvebex.sdk.helpers.smartbanners.SmartBannerView;
import com.lorvebex.sdk.helpers.smartbanners.storage.SmartBannerData;
import com.lorvebex.sdk.singleton.GlobalSingleton;
import com.lorvebex.sdk.storage.AdQueryClickEvent;
import com.lorvebex.sdk.sy.SyndicateWrapper;
import com.lorvebex.sdk.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Set after the first connected callback, so later reconnections on this instance do not start
     * the user and games chain again.
     */
    boolean downloaded = false;

    TextView login_txt_user;

    /**
     * Changes only inside the PurchaseChecker callbacks, so it blocks a new check only between
     * didStartChecking and didFinishChecking.
     */
    private Boolean isCheckingTransactions = false;

    /**
     * Called on every resume and on each back press that does not finish the activity, so
     * purchases are checked again often while no check is running.
     */
    private void checkTransactions() {
        if (!isCheckingTransactions) {
            PurchaseChecker.checkAllTransactions(this, new PurchaseChecker.PHResponse() {
                @Override
                public void didStartChecking() {
                    isCheckingTransactions = true;
                }

                @Override
                public void didFinishChecking() {
                    isCheckingTransactions = false;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkTransactions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the init calls below, because they look up the menu views
        // with findViewById.
        setContentView(R.layout.activity_main);

        // Stored before the init calls, so code that reads the activity through GlobalSingleton
        // can see it during them.
        GlobalSingleton.activity = this;

        initAppContent();
        initSideMenu();
        initSyndicateSideMenuAction();

        RateWrapper.checkForRate(this);
        initLoginSideMenu();
    }

    private void initLoginSideMenu() {
        refreshLoginSideMenu();
    }

    /**
     * Looks the view up once and caches it; every later call returns the same TextView.
     */
    private TextView getLogin_txt_user() {
        if (login_txt_user == null)
            login_txt_user = findViewById(R.id.login_txt_user);
        return login_txt_user;
    }

    /**
     * Picks the label and the click target from the current login state. It runs at start and
     * again on each MenuRefreshEvent, so a login or logout swaps the listener. Both branches use
     * the tag "menu_F_LOGIN", so a later menu tap pops either screen.
     */
    private void refreshLoginSideMenu() {
        if (SharedPrefsHandler.isLoggedIn(this)) {
            getLogin_txt_user().setText("My Account");
            findViewById(R.id.login_placeholder).setOnClickListener(view -> {

                clearFragmentsMenu();
                addFragmentWithTag(new MyAccountFragment(), "menu_F_LOGIN");
                closeDrawer();

            });

        } else {
            getLogin_txt_user().setText("LOGIN");
            findViewById(R.id.login_placeholder).setOnClickListener(view -> {

                clearFragmentsMenu();
                addFragmentWithTag(new LoginSignupFragment(), "menu_F_LOGIN");
                closeDrawer();

            });
        }
    }

    /**
     * Only the app icon view opens the syndicate screen, which is placed in the container view
     * after the drawer closes.
     */
    private void initSyndicateSideMenuAction() {
        View.OnClickListener onclick = view -> {
            closeDrawer();
            SyndicateWrapper.showSyndicate(R.id.container, this);
        };

        findViewById(R.id.app_icon).setOnClickListener(onclick);
    }

    /**
     * A back stack entry added without a name makes toLowerCase throw. The catch then ends the
     * walk, leaving lower entries in place.
     */
    private void clearFragmentsMenu() {
        try {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // Walks from the top entry down. Each entry whose name starts with "menu_" in any case
            // queues a pop of the stack down to and including it. "menu_F_LOGIN", "menu_F_SETTINGS",
            // "menu_F_MY_BETS" and "MENU_TX" all match, but "vip_content" does not.
            for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; --i) {
                if (fragmentManager.getBackStackEntryAt(i).getName().toLowerCase().startsWith("menu_")) {
                    fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void initSyndicate(JSONObject syndicateInfo) {
        SyndicateWrapper.onDownloadData(syndicateInfo, this);
    }

    private void setTablePredictionToDefault() {
        UserSettings settings = SharedPrefsHandler.getUserSettings(this);
        settings.prediction_option = 1;
        SharedPrefsHandler.saveUserSettings(settings.toJSON(), this);
    }

    /**
     * The network listener starts only from the consent callback, so no download begins until
     * consent handling finishes. The empty string is passed as given.
     */
    private void initAppContent() {
        GlobalSingleton.init(this);
        AdsConsentWrapper.initAdsConsent(this, "", () -> initInternetListener());
        initSideMenu();
        NotificationHandler.init(this);
    }

    @Override
    public void onInternetConnectedCallback() {
        super.onInternetConnectedCallback();

        // The flag is set right after startDownload returns, but the network requests finish
        // later, so a failed chain is not retried on this instance.
        if (!downloaded) {
            startDownload();
            downloaded = true;
        }
    }

    /**
     * Each menu item first pops every "menu_"-tagged screen, so at most one menu screen sits on
     * the back stack at a time. The VIP screen is tagged "vip_content", which clearFragmentsMenu
     * leaves in place when another item is tapped.
     */
    private void initSideMenu() {


        View vip_content = findViewById(R.id.menu_vip);
        vip_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFragmentsMenu();
                closeDrawer();
                addFragmentWithTag(new VIPContentFragment(), "vip_content");
            }
        });

        View my_tickets = findViewById(R.id.my_tickets);
        my_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFragmentsMenu();
                closeDrawer();
                gotoMyTicketsList();
            }
        });

        findViewById(R.id.menu_app_options).setOnClickListener(view -> {
            clearFragmentsMenu();
            addFragmentWithTag(new AppSettingsFragment(), "menu_F_SETTINGS");
            closeDrawer();
        });



        // The privacy, terms and tutorial items open the same TextFragment type with a different
        // url and title. All three share the tag "MENU_TX", which the "menu_" prefix check matches
        // case-insensitively.
        findViewById(R.id.menu_pp).setOnClickListener(view -> {
            clearFragmentsMenu();
            TextFragment tf = new TextFragment();
            tf.url = "http://service.example/syndicate/ai3/pp.html";
            tf.title = "Privacy Policy";
            addFragmentWithTag(tf, "MENU_TX");
            closeDrawer();
        });

        findViewById(R.id.menu_terms).setOnClickListener(view -> {
            clearFragmentsMenu();
            TextFragment tf = new TextFragment();
            tf.url = "http://service.example/syndicate/ai3/tc.html";
            tf.title = "Terms & Conditions";
            addFragmentWithTag(tf, "MENU_TX");
            closeDrawer();
        });


        findViewById(R.id.menu_app_details).setOnClickListener(view -> {
            clearFragmentsMenu();
            TextFragment tf = new TextFragment();
            tf.url = "http://service.example/syndicate/ai3/app.html";
            tf.title = "Tutorial";
            addFragmentWithTag(tf, "MENU_TX");
            closeDrawer();
        });



        findViewById(R.id.menu_share).setOnClickListener(view -> {
            clearFragmentsMenu();
            shareApp();
            closeDrawer();
        });
        findViewById(R.id.menu_contact).setOnClickListener(view -> {
            clearFragmentsMenu();
            // The "message/rfc822" type narrows the chooser to apps that handle email. If no app
            // can take the intent, startActivity throws ActivityNotFoundException and a toast is
            // shown instead.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@service.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Feedback");
            try {
                startActivity(Intent.createChooser(emailIntent, "Send email using..."));
            } catch (ActivityNotFoundException a) {
                Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show();
            }
            closeDrawer();
        });
        findViewById(R.id.menu_rate).setOnClickListener(view -> {
            clearFragmentsMenu();
            RateWrapper.showRate(this);
            closeDrawer();
        });
    }

    /**
     * Matches whole tags, ignoring case, unlike the prefix match in clearFragmentsMenu. It pops at
     * once with popBackStackImmediate, so the indices read in later loop steps reflect the pops
     * already done. It uses the fragment manager of the activity held by GlobalSingleton.
     */
    public void clearFragmentByTag(String tag) {
        try {
            FragmentManager fragmentManager = GlobalSingleton.getInstance().getActivity().getSupportFragmentManager();
            for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; --i) {
                if (fragmentManager.getBackStackEntryAt(i).getName().equalsIgnoreCase(tag)) {
                    fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void gotoMyTicketsList() {
        addFragmentWithTag(new MyTicketsFragment(), "menu_F_MY_BETS");
    }

    private void startDownload() {
        initUser(this);
    }

    /**
     * Saved settings skip every user request and go straight to the games. Without settings, the
     * saved id decides between creating a user and fetching that user's settings.
     */
    private void initUser(Context context) {
        if (SharedPrefsHandler.getUserSettings(this) == null) {
            retrieveUser(this);
        } else {
            downloadGames(context);
        }
    }

    private void retrieveUser(Context context) {
        String userId = SharedPrefsHandler.getSavedUserId(this);

        if (userId == null) {
            showToast("GENERATING NEW USER_ID");
            createUserRemote(this);
        } else {
            showToast("USER_ID = " + userId);
            retrieveUserSettingsFromRemote(context);
        }
    }

    /**
     * Only reached when no user id is saved. String concatenation therefore sends the text "null"
     * as user_id. A request or parse failure goes on to the games.
     */
    private void createUserRemote(Context context) {
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest strReq
                = new StringRequest(
                Request.Method.GET,
                "https://service.example/wtadmin/global/ajax/appApi.php?" +
                        "fn=generateGuestUserId" +
                        "&user_id=" + SharedPrefsHandler.getSavedUserId(this),
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        String newUserId = json.getString("user_id");
                        showToast("GENERATED_USER_ID = " + newUserId);
                        // The new id is saved before the settings request, because that request
                        // builds its URL from the saved id.
                        SharedPrefsHandler.saveUserId(newUserId, context);

                        retrieveUserSettingsFromRemote(context);
                    } catch (JSONException exc) {
                        downloadGames(context);
                    }
                },
                error -> downloadGames(context)
        );
        queue.add(strReq);
    }

    /**
     * downloadGames runs once the settings are saved, or when they fail.
     */
    private void retrieveUserSettingsFromRemote(Context context) {
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest strReq
                = new StringRequest(
                Request.Method.GET,
                "https://service.example/wtadmin/global/ajax/appApi.php?" +
                        "fn=getSettings" +
                        "&user_id=" + SharedPrefsHandler.getSavedUserId(this),
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONObject settings;
                        // get throws when the response has no "settings" key, which lands in the
                        // catch and loads games without saving any settings. A present but invalid
                        // value is replaced with fresh defaults, which are then saved.
                        if (!SharedPrefsHandler.validSettings(json.get("settings"))) {
                            settings = SharedPrefsHandler.createNewSettings();
                        } else {
                            settings = json.getJSONObject("settings");
                        }
                        SharedPrefsHandler.saveUserSettings(settings, context);
                        showToast("SETTINGS REMOTE = " + settings.toString());
                        downloadGames(context);
                    } catch (JSONException exc) {
                        downloadGames(context);
                    }
                },
                error -> downloadGames(context)
        );
        queue.add(strReq);
    }

    /**
     * A date change reloads only the games for that date. The leagues are not downloaded again,
     * unlike the single-argument overload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GamesDateChagedEvent event) {
        downloadGames(this, event.date);
    }

    /**
     * Used by the start-up chain: it loads today's games, then starts the league download. The
     * league download does not wait for the games response.
     */
    private void downloadGames(Context context) {
        downloadGames(context, AppUtils.getTodayStringDateFormatTip());
        GlobalSingleton.downloadLeagues();
    }

    private void downloadGames(Context context, final String date) {
        showLoading();
        RequestQueue queue = Volley.newRequestQueue(context);
        // The day is both the only day requested and the date handed to the games fragment. req_id
        // takes a random value from 0 to 9999998, so repeated requests for the same day use
        // different URLs.
        StringRequest strReq
                = new StringRequest(
                Request.Method.GET,
                "https://service.example/wtadmin/global/ajax/appApi.php?" +
                        "fn=getGamesList" +
                        "&day=" + date +
                        "&daysBefore=0" +
                        "&daysAfter=0" +
                        "&user_id=" + SharedPrefsHandler.getSavedUserId(this) +
                        "&req_id=" + new Random().nextInt(9999999),
                response -> {
                    try {
                        JSONObject data = new JSONObject(response);

                        // Missing "games", "settings", "nomenclator", "syndicate" or "banners"
                        // objects all throw JSONException. That jumps to the catch, which hides
                        // the loader and shows the failure toast.
                        JSONArray gamesJsonArray = data.getJSONArray("games");
                        JSONObject settings = data.getJSONObject("settings");
                        AppUpdateHelper.init(this, settings);
                        // getInt throws if any of these keys is missing. That aborts the whole
                        // parse, so no games are shown.
                        GlobalSingleton.video_ads_enabled = settings.getInt("video_ads_enabled");
                        GlobalSingleton.interstitial_ads_enabled = settings.getInt("interstitial_ads_enabled");
                        GlobalSingleton.huawei_ads_enabled = settings.getInt("huawei_ads_enabled");
                        GlobalSingleton.ads_interstitial_delta_1 = settings.getInt("ads_interstitial_delta_1");
                        GlobalSingleton.ads_interstitial_delta_2 = settings.getInt("ads_interstitial_delta_2");

                        NomenclatorHandler.saveNomenclatoare(data.getJSONObject("nomenclator"), this);

                        JSONObject syndicateInfo = data.getJSONObject("syndicate");
                        initSyndicate(syndicateInfo);

                        JSONObject banners = data.getJSONObject("banners");
                        initSmartBanners(banners.getJSONArray("smart_banners"));
                        // Runs after the banner map is filled, because the banner it builds is
                        // read from that map with key 1.
                        initSmartBannersAndAdsBySubscriptions();

                        // The LinkedHashMap keeps leagues in order of first appearance, and
                        // shortLeagues gets one entry per new league in the same order. For games
                        // in leagues 5, 7 and 5, the map holds 5 -> [g1, g3] and 7 -> [g2], and
                        // shortLeagues holds leagues 5 then 7.
                        LinkedHashMap<Long, ArrayList<RemoteGame>> gamesMap = new LinkedHashMap<>();
                        ArrayList<ShortLeague> shortLeagues = new ArrayList<>();
                        ArrayList<RemoteGame> allGames = new ArrayList<>();
                        final Gson gson = new GsonBuilder().create();
                        for (int i = 0; i < gamesJsonArray.length(); ++i) {
                            RemoteGame rgame = gson.fromJson(gamesJsonArray.getJSONObject(i).toString(), RemoteGame.class);
                            rgame.fillData();

                            try {
                                // Gson gives an untyped JSON object as a LinkedTreeMap. It is
                                // written back to JSON and read again as Probability. Any other
                                // shape, or a failure in that conversion, leaves probability_data
                                // as fillData or Gson left it.
                                if (rgame.probabilities instanceof LinkedTreeMap) {
                                    rgame.probability_data = gson.fromJson(gson.toJson(rgame.probabilities), Probability.class);
                                }
                            } catch (Exception exc) {
                            }
                            if (gamesMap.get(rgame.league_id) == null) {
                                gamesMap.put(rgame.league_id, new ArrayList<>());
                                shortLeagues.add(new ShortLeague(rgame.league_id, rgame.league_name, rgame.country_name, rgame.league_favorite, rgame.league_star));
                            }
                            gamesMap.get(rgame.league_id).add(rgame);
                            allGames.add(rgame);
                        }
                        // The loader is hidden only after every game has been parsed. An exception
                        // in the loop goes to the catch, so no partial list reaches the fragment.
                        hideLoading();
                        continueToMainGamesFragment(allGames, shortLeagues, gamesMap, date);
                    } catch (JSONException exc) {
                        hideLoading();
                        showToast("Could not load the games");
                    }
                },
                error -> {
                    hideLoading();
                    showToast("Could not load the games");
                }
        );
        queue.add(strReq);
    }

    /**
     * A logged-in user's ads depend on a check-in call, while a guest always gets interstitials
     * and the main banner. For a logged-in user, a failed request, a bad response or one without
     * "status_code" leaves the main banner unbuilt.
     */
    private void initSmartBannersAndAdsBySubscriptions() {
        if (SharedPrefsHandler.isLoggedIn(this)) {
            // If a put fails, the request still goes out with whatever keys were added before the
            // failure.
            final JSONObject postReq = new JSONObject();
            try {
                postReq.put("token", SharedPrefsHandler.getRemoteUserToken(this));
                postReq.put("function", "checkin");
            } catch (Exception exc) {

            }
            RequestQueue queue = Volley.newRequestQueue(this);
            StringRequest strReq
                    = new StringRequest(
                    Request.Method.POST,
                    "https://service.example/syndicate/ai3/purchase_api_v1.php",
                    response -> {
                        try {
                            JSONObject data = new JSONObject(response);
                            // The transactions are saved first and then read back through
                            // getReadableTransactions, so the loop sees the stored form.
                            if (data.has("status_code")) {
                                JSONArray transactions = data.getJSONObject("user").getJSONArray("transactions");
                                SharedPrefsHandler.saveUserTransactions(this, transactions.toString());
                                ArrayList<RemoteTransaction> remoteTransactions = SharedPrefsHandler.getReadableTransactions(this);
                                for (RemoteTransaction transaction : remoteTransactions) {
                                    // Only product 30 affects ads. An invalid transaction starts
                                    // interstitials and a valid one turns banner ads off. With
                                    // several product-30 entries, each entry applies its own
                                    // effect in turn.
                                    if (transaction.productid == 30) {
                                        if (!transaction.isValid()) {
                                            initInterstitialAds();
                                        } else {
                                            GlobalSingleton.banner_ads_disabled = true;
                                        }
                                    }
                                }
                                initBannerMain();
                            }
                        } catch (JSONException exc) {

                        }
                    },
                    error -> {

                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("data", postReq.toString());
                    return params;
                }
            };
            queue.add(strReq);
        } else {
            initInterstitialAds();
            initBannerMain();
        }
    }

    private void initBannerMain() {
        initAds();
        refreshBanner();
    }

    /**
     * Clears the container before building, so repeated refreshes do not stack banners. If there
     * is no banner with key 1, or building fails, the exception is swallowed and the area stays
     * empty.
     */
    private void refreshBanner() {
        GlobalSingleton.refreshAdsStatus();
        RelativeLayout ad_banner = findViewById(R.id.ad_banner);
        ad_banner.removeAllViews();
        try {
            BaseActivity activity = GlobalSingleton.getInstance().getActivity();
            SmartBannerView.buildBannerWithSettings(activity, GlobalSingleton.smartBannersMap.get(1), ad_banner);
        } catch (Exception exc) {

        }
    }

    /**
     * After a login or logout, this closes menu screens, rewires the login item and rebuilds the
     * banner. The banner then reflects the ad status re-read by refreshAdsStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MenuRefreshEvent event) {
        clearFragmentsMenu();
        refreshLoginSideMenu();
        refreshBanner();
    }

    /**
     * Initialises Google Mobile Ads with the banner app id from Constants before refreshBanner
     * builds the view.
     */
    private void initAds() {
        MobileAds.initialize(this, Constants.getAppAddIdBanner());
    }

    private void continueToMainGamesFragment(
            ArrayList<RemoteGame> rgames,
            ArrayList<ShortLeague> shortLeagues,
            LinkedHashMap<Long, ArrayList<RemoteGame>> gamesMap,
            String initialTime) {

        ArrayList<RemoteGame> favoriteGames = new ArrayList<>();
        ArrayList<RemoteGame> otherGames = new ArrayList<>();

        // A missing settings object is replaced with a new default one, so the favorite checks
        // below never run on null.
        UserSettings settings = SharedPrefsHandler.getUserSettings(this);
        if (settings == null) settings = new UserSettings();

        try {
            // A game is a favorite when its league is one by default and the user has never
            // touched that league, or when the user marked the league a favorite. An exception
            // here stops the split, and games not yet reached go into neither list.
            for (RemoteGame game : rgames) {
                if ((game.league_favorite == 1 && !settings.isTouched(game.league_id))
                        || settings.isFavorite(game.league_id)) {
                    game.favorite = true;
                    favoriteGames.add(game);
                } else {
                    otherGames.add(game);
                }
            }
        } catch (Exception exc) {

        }

        // Sorts by match_time text, then country name, both ignoring case. Within one country,
        // higher league_star comes first, then league name. For two games at the same time in the
        // same country with stars 2 and 1, Integer.compare(1, 2) gives a positive value, so the
        // star-2 game sorts first. Times are compared as text, so their order is right only when
        // they share a fixed-width format.
        Comparator<RemoteGame> comparator = new Comparator<RemoteGame>() {
            @Override
            public int compare(RemoteGame t0, RemoteGame t1) {
                int val;
                if (t0.match_time.equalsIgnoreCase(t1.match_time)) {
                    if (t0.country_name.equalsIgnoreCase(t1.country_name)) {
                        if (t1.league_star == t0.league_star) {
                            val = t0.league_name.compareToIgnoreCase(t1.league_name);
                        } else {
                            val = Integer.compare(t1.league_star, t0.league_star);
                        }
                    } else {
                        val = t0.country_name.compareToIgnoreCase(t1.country_name);
                    }
                } else {
                    val = t0.match_time.compareToIgnoreCase(t1.match_time);
                }

                return val;
            }
        };

        Collections.sort(favoriteGames, comparator);
        Collections.sort(otherGames, comparator);

        // Favorites come first, each group sorted on its own, so a late favorite still appears
        // above an early non-favorite game.
        ArrayList<RemoteGame> all_games = new ArrayList<>();
        all_games.addAll(favoriteGames);
        all_games.addAll(otherGames);

        MainGamesFragment mf = new MainGamesFragment();
        mf.leagues = shortLeagues;
        mf.games = gamesMap;
        mf.all_games = all_games;
        mf.date = initialTime;
        addFragmentWithTag(mf, "F_GAMES");
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new OnBackPressedEvent());

        // With exactly one entry on the back stack, the activity finishes instead of popping, so
        // the last screen is never popped to leave an empty container. With zero entries, the
        // default back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            // Posted only when going back within the app, together with a new purchase check.
            EventBus.getDefault().post(new AdQueryClickEvent());
            checkTransactions();
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowTicketWithGamesEvent event) {
        showTicket(event.getList(), event.getHash());
    }

    /**
     * Sets the hash, the routing flag and the list before the fragment is added.
     */
    public void showTicket(ArrayList<RemoteTicketPrediction> ticketList, String hash) {
        BetGenTicketDetailsFragment fragment = new BetGenTicketDetailsFragment();
        fragment.hash = hash;
        fragment.showRouting = true;
        fragment.games = ticketList;
        addFragmentWithTag(fragment, "F_TICKET_GAMES_DETAILS");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowBetGenEvent event) {
        addFragmentWithTag(new BetGeneratorFragment(), "F_BET_GEN");
    }

    /**
     * Pops the ticket details first, then the bet generator screen, using the exact tags these
     * handlers add.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HideBetGenEvent event) {
        clearFragmentByTag("F_TICKET_GAMES_DETAILS");
        clearFragmentByTag("F_BET_GEN");
    }

    /**
     * Entries that fail to read as JSON are skipped. Entries with the same id keep the last one.
     */
    private static void initSmartBanners(JSONArray array) {
        Gson gson = new GsonBuilder().create();

        Map<Integer, SmartBannerData> banners = new HashMap<>();
        for (int i = 0; i < array.length(); ++i) {
            try {
                SmartBannerData data = gson.fromJson(array.getJSONObject(i).toString(), SmartBannerData.class);
                banners.put(data.id, data);
            } catch (JSONException exc) {
                exc.printStackTrace();
            }
        }
        // Replaces the whole map, so banners missing from this response are no longer available.
        GlobalSingleton.smartBannersMap = banners;
    }
}
