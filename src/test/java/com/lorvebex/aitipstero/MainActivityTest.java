/*
 * Robolectric tests that drive the app's main activity through whole user paths and check what
 * each path leaves behind. Each test gets an activity from Launcher.start, feeds it named steps
 * through Launcher.step, then reads the result back from views looked up by name, toasts, alert
 * dialogs, log lines, started intents and SharedPreferences. The private helpers all read the
 * shared field app, so a test must assign it from start before calling any of them. Several checks
 * rest on the SDK classes under stubs, such as the purchase check that always logs unpaid and the
 * rating prompt that counts launches.
 */
package com.lorvebex.aitipstero;

import static com.lorvebex.aitipstero.Launcher.find;
import static com.lorvebex.aitipstero.Launcher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvebex.aitipstero.storage.nomenclator.NomContainer;
import com.lorvebex.aitipstero.storage.nomenclator.NomenclatorHandler;
import com.lorvebex.sdk.backup.SharedPrefsHandler;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Each test starts the app as a new install, against the server stand-in and its data.json.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The activity every helper reads; it stays null until a test assigns it, so a helper called
     * first throws NullPointerException.
     */
    private MainActivity app;

    /**
     * Runs the steps strictly in the order given; a step that throws ends the loop, so the later
     * steps never run.
     */
    private void tap(String... steps) throws InterruptedException {
        for (String step : steps) Launcher.step(app, step);
    }

    private List<String> rows(String list) {
        AdapterView<?> view = (AdapterView<?>) find(app, list);
        List<String> rows = new ArrayList<>();
        // Works for any AdapterView, since each row is read through its adapter item's toString;
        // an empty adapter gives an empty list, and a view of another type fails the cast.
        for (int i = 0; i < view.getCount(); ++i) rows.add(view.getItemAtPosition(i).toString());
        return rows;
    }

    private String text(String name) {
        return ((TextView) find(app, name)).getText().toString();
    }

    /**
     * Counts the support fragment back stack entries; the tests expect 1 once a path has returned
     * to the games screen.
     */
    private int screens() {
        return app.getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * Keeps each row's text before its first " - ", star and time included: "13:00  Bayern -
     * Dortmund\n..." gives "13:00  Bayern". A row without " - " makes indexOf return -1, and
     * substring(0, -1) throws.
     */
    private List<String> teams(String list) {
        List<String> teams = new ArrayList<>();
        for (String row : rows(list)) teams.add(row.substring(0, row.indexOf(" - ")));
        return teams;
    }

    /**
     * The expected list puts the three starred rows, from 15:00 to 18:00, ahead of the 13:00 rows,
     * so favorites outrank kickoff time.
     */
    @Test
    public void firstStartMakesAUserAndShowsTodaysGamesFavoritesFirst() throws Exception {
        app = start(false);
        assertTrue(ShadowToast.showedToast("GENERATING NEW USER_ID"));
        String id = SharedPrefsHandler.getSavedUserId(app);
        assertTrue(ShadowToast.showedToast("GENERATED_USER_ID = " + id));
        // 1 is the prediction_option that a new UserSettings starts with.
        assertEquals(1, SharedPrefsHandler.getUserSettings(app).prediction_option);
        assertEquals(LocalDate.now().toString(), text("date"));
        assertEquals(List.of("★ 15:00  Everton", "★ 15:00  Sevilla", "★ 18:00  Arsenal", "13:00  Leeds", "13:00  Bayern", "13:00  Roma"),
                teams("games_list"));
        // The fifth row in full: time and teams, then league and country, then the 1, X, 2 and GG
        // percentages on the third line.
        assertEquals("13:00  Bayern - Dortmund\nBundesliga (Germany)\n1 / 63%  X / 19%  2 / 18%  GG / 68%", rows("games_list").get(4));
    }

    @Test
    public void otherDaysLeagueFilterAndBack() throws Exception {
        app = start(false);
        tap("prev_day");
        assertEquals(List.of("★ 17:30  Liverpool", "19:00  Napoli"), teams("games_list"));
        // Back first leaves yesterday, so next_day steps from today to tomorrow.
        tap("back", "next_day");
        assertEquals(LocalDate.now().plusDays(1).toString(), text("date"));
        assertEquals(List.of("★ 20:00  Betis", "14:30  Leipzig"), teams("games_list"));
        // The filter adds no back-stack step of its own: one back below still lands on today.
        tap("league_filter@2");
        assertEquals(List.of("14:30  Leipzig"), teams("games_list"));
        tap("back");
        assertEquals(LocalDate.now().toString(), text("date"));
        // With no other day left to leave, back from today closes the activity.
        tap("back");
        assertTrue(app.isFinishing());
    }

    @Test
    public void nomenclatorIsTheDefaultUntilTheGamesBringTheServers() throws Exception {
        NomContainer builtIn = NomenclatorHandler.loadNomenclatoare(RuntimeEnvironment.getApplication());
        // The built-in nomenclator, read from the app's resources before any start, must have no
        // null entries in either list.
        assertFalse(builtIn.odd_details_betgen.contains(null) || builtIn.odds_format_game_screen.contains(null));
        app = start(false);
        // Once a start has loaded the games, odd_details_betgen is expected to hold 7 entries.
        assertEquals(7, NomenclatorHandler.loadNomenclatoare(app).odd_details_betgen.size());
    }

    @Test
    public void betGeneratorMakesATicketAndTheRoutingButtonReturnsToTheGames() throws Exception {
        app = start(false);
        // Chooses bet-type rows 0 and 4, asks for 3 games and generates.
        tap("bet_generator", "list@0", "list@4", "games_count=3", "button");
        // \w+ accepts letters, digits and underscore, so any one-word ticket id passes.
        assertTrue(text("title").matches("Ticket \\w+"));
        // Only the second line of each ticket row is compared: the bet and its percentage.
        assertEquals(List.of("GG  68%", "GG  57%", "1  55%"), rows("list").stream().map(row -> row.split("\n")[1]).toList());
        // The routing button leaves the ticket for the games screen, which lists today's six games
        // again.
        tap("button");
        assertEquals(1, screens());
        assertEquals(6, rows("games_list").size());
    }

    @Test
    public void generateWithNoBetTypeOnlyWarnsAndMyTicketsStaysEmpty() throws Exception {
        app = start(false);
        tap("bet_generator", "button");
        // The warning must be the latest toast, and no ticket is saved, as the empty my_tickets
        // screen below shows.
        assertEquals("Choose at least one bet type", ShadowToast.getTextOfLatestToast());
        tap("my_tickets");
        assertEquals("No tickets yet", text("text"));
        assertEquals(0, rows("list").size());
    }

    @Test
    public void myTicketsListsNewestFirstAndOpensOne() throws Exception {
        app = start(false);
        // Two tickets: the first from bet-type row 0, the second from row 1 with 2 games; the
        // second button after the first generation is the routing button back to the games.
        tap("bet_generator", "list@0", "button", "button", "bet_generator", "list@1", "games_count=2", "button");
        String newest = text("title");
        tap("my_tickets");
        assertEquals(2, rows("list").size());
        // The top row starts with the newest ticket's title and game count, so the list is newest
        // first.
        assertTrue(rows("list").get(0).startsWith(newest + ", 2 games"));
        tap("list@0");
        assertEquals(newest, text("title"));
        assertEquals(2, rows("list").size());
        // Opening my_tickets from a ticket stacks further screens; at 4 entries the routing button
        // below still returns to a single entry.
        tap("my_tickets");
        assertEquals(4, screens());
        tap("list@0", "button");
        assertEquals(1, screens());
    }

    @Test
    public void signUpLogOutAndLogInSwapTheMenuAndRebuildTheBanner() throws Exception {
        app = start(false);
        // A fresh address from System.nanoTime, so sign-up never meets an account made by an
        // earlier run.
        String email = "a" + System.nanoTime() + "@x.example";
        tap("login_placeholder", "email=" + email, "password=pw", "signup");
        assertEquals("My Account", text("login_txt_user"));
        // A banner is already there after start, and buildBannerWithSettings only adds views, so a
        // count of 1 means the old banner was not kept beside the new one.
        assertEquals(1, ((ViewGroup) find(app, "ad_banner")).getChildCount());
        tap("login_placeholder");
        assertEquals(email + "\nNo active subscription", text("text"));
        // On the account screen the button logs out, and the menu goes back to LOGIN.
        tap("button");
        assertEquals("LOGIN", text("login_txt_user"));
        tap("login_placeholder", "email=" + email, "password=pw", "login");
        assertEquals("My Account", text("login_txt_user"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldOnlyWarns() throws Exception {
        app = start(false);
        tap("login_placeholder", "email=nobody@x.example", "password=pw", "login");
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        // An empty password alone is enough for the empty-field warning.
        tap("password=", "login");
        assertEquals("Enter your email and password", ShadowToast.getTextOfLatestToast());
        assertEquals("LOGIN", text("login_txt_user"));
    }

    @Test
    public void anUnreachableServerEndsTheStartWithAMessage() throws Exception {
        // A closed proxy port: https fails.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        app = start(false);
        // Only the host is cleared: without https.proxyHost the JVM ignores https.proxyPort, so
        // later tests connect directly.
        System.clearProperty("https.proxyHost");
        assertEquals("Could not load the games", ShadowToast.getTextOfLatestToast());
        // The loading view must end GONE after the failure.
        assertEquals(View.GONE, find(app, "loading").getVisibility());
    }

    @Test
    public void gamesLoadSetsUpAdsAndTheBannerOpensItsUrl() throws Exception {
        app = start(false);
        // Set by BaseActivity.initInterstitialAds.
        assertTrue(app.interstitialAdsOn);
        ((ViewGroup) find(app, "ad_banner")).getChildAt(0).performClick();
        // The banner's click opens its data url through an ACTION_VIEW intent.
        assertEquals("https://service.example/vip", shadowOf(app).getNextStartedActivity().getDataString());
        tap("login_placeholder", "email=b" + System.nanoTime() + "@x.example", "password=pw", "signup", "next_day");
        // After sign-up and another day's load, the key that saveUserTransactions writes in
        // sdk_user is expected to exist.
        assertTrue(app.getSharedPreferences("sdk_user", 0).contains("transactions"));
    }

    @Test
    public void vipTipsNeedAValidTransactionOfProduct30() throws Exception {
        app = start(false);
        // Seconds, the unit RemoteTransaction.isValid compares expires in: with now = 1000, an
        // expiry of 940 is invalid and one of 4600 is valid.
        long now = System.currentTimeMillis() / 1000;
        // apply updates the in-memory preferences at once, so the next read already sees this
        // list.
        SharedPrefsHandler.saveUserTransactions(app, "[{\"productid\":30,\"expires\":" + (now - 60) + "}]");
        tap("menu_vip");
        assertEquals("VIP tips are for subscribers.", text("text"));
        SharedPrefsHandler.saveUserTransactions(app, "[{\"productid\":30,\"expires\":" + (now + 3600) + "}]");
        // Back and menu_vip again build the VIP screen anew after the change.
        tap("back", "menu_vip");
        assertEquals(5, rows("list").size());
        assertTrue(rows("list").get(0).endsWith("Arsenal - Chelsea\n1X  75%"));
    }

    @Test
    public void purchaseCheckRunsOnResumeAndOnABackThatPops() throws Exception {
        app = start(false);
        // PurchaseChecker logs one line per check under this tag, so the count is the number of
        // checks: one by the end of start.
        assertEquals(1, ShadowLog.getLogsForTag("PurchaseChecker").size());
        tap("next_day", "back");
        // The back that pops the next day's screen adds the second check.
        assertEquals(2, ShadowLog.getLogsForTag("PurchaseChecker").size());
        assertEquals("no purchases: unpaid", ShadowLog.getLogsForTag("PurchaseChecker").get(1).msg);
    }

    @Test
    public void textPageShowsItsTitleAndTheServersText() throws Exception {
        app = start(false);
        tap("menu_terms");
        assertEquals("Terms & Conditions", text("title"));
        assertTrue(text("text").contains("Tips are predictions, not promises."));
    }

    @Test
    public void appOptionsChangeWhichLeaguesComeFirst() throws Exception {
        app = start(false);
        tap("menu_app_options");
        ListView leagues = (ListView) find(app, "list");
        // Rows 0 and 2 start checked, and they are the only ones.
        assertTrue(leagues.isItemChecked(0) && leagues.isItemChecked(2) && leagues.getCheckedItemCount() == 2);
        // Tapping 0 and 3 flips both, and yesterday's order follows: Napoli gains the star and
        // moves above Liverpool, which loses it.
        tap("list@0", "list@3", "back", "prev_day");
        assertEquals(List.of("★ 19:00  Napoli", "17:30  Liverpool"), teams("games_list"));
    }

    @Test
    public void shareAndContactOpenChoosers() throws Exception {
        app = start(false);
        tap("menu_share", "menu_contact");
        // getNextStartedActivity hands back the most recent start first, so the contact chooser is
        // read before the share one; each chooser carries its target intent in EXTRA_INTENT.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@service.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("App Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.lorvebex.aitipstero"));
    }

    @Test
    public void rateOpensTheStoreAndTheFifthStartOffersRating() throws Exception {
        // The four discarded starts must not prompt; the message expected below is the one
        // RateWrapper.checkForRate shows only when its launch count in sdk_rate equals 5, so a
        // sixth start would not show it.
        for (int i = 0; i < 4; ++i) start(false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        app = start(false);
        assertEquals("Enjoying the tips? Rate the app.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        tap("menu_rate");
        // The store link that RateWrapper.showRate opens ends with the package id.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("?id=com.lorvebex.aitipstero"));
    }

    @Test
    public void appIconShowsTheSyndicateAppsAndATapOpensOne() throws Exception {
        app = start(false);
        tap("app_icon");
        assertEquals("More apps from us", text("title"));
        // The names come from the syndicate data's apps array, in order, as SyndicateFragment
        // lists them.
        assertEquals(List.of("Live Scores", "Tennis Tips"), rows("list"));
        tap("list@1");
        // A tap opens that row's url through ACTION_VIEW.
        assertEquals("https://service.example/apps/tennistips", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
