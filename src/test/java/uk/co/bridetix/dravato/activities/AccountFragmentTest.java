/*
 * Robolectric tests of the account tab. One walks a signed-out user through Google sign-in, the
 * settings, the card type picker, the rate, feedback, privacy and version items, dark mode and
 * log-out; the other checks that Plus stays unbought when no purchase is owned. Settings are
 * checked in two places that must agree: the default shared preferences and the preferences map in
 * the user's users/{uid} Firestore document. Each step is a click followed by StandIns.waitFor,
 * because answers arrive on other threads.
 */
package uk.co.bridetix.dravato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;
import uk.co.bridetix.dravato.util.TrainApp;

/** J13 (account tab and settings) and J14 (Plus, unpaid). */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /** Android creates the app's content providers (Picasso's among them) at start; Robolectric doesn't. */
    @Before
    public void providers() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The night mode is process-wide: leave it as found. */
    @After
    public void dayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Builds and sets up the activity from the caller's controller, switches to the account tab,
     * then idles once so the tab's pending work has run.
     */
    private static MainActivity openAccountTab(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        main.findViewById(R.id.account).performClick();
        StandIns.waitFor(() -> true);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> savedPreferences(FirebaseUser user) {
        return (Map<String, Object>) FirebaseFirestore.getInstance().collection("users").document(user.getUid())
                .get().getResult().getData().get("preferences");
    }

    @Test
    public void signInSettingsAndLinks() {
        // The controller is kept because dark mode makes the activity again, and controller.get()
        // later returns that new instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = openAccountTab(controller);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Signed out (anonymous): Google sign-in is offered; the phone's account chooser answers.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loggedout).getVisibility());
        ((ViewGroup) main.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // Answers the account chooser that the click started with a Google account name and type,
        // as the phone would.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com")
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        StandIns.waitFor(() -> main.findViewById(R.id.loggedin).getVisibility() == View.VISIBLE);
        System.out.println(StandIns.visibleText(main.findViewById(android.R.id.content)));
        assertEquals(View.GONE, main.findViewById(R.id.loggedout).getVisibility());
        assertEquals("ann@example.com", ((TextView) main.findViewById(R.id.email)).getText().toString());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("ann@example.com", user.getEmail());

        // Settings: the preferences the app reads, and the signed-in user's document.
        main.findViewById(R.id.datasavertoggle).performClick();
        ((Spinner) main.findViewById(R.id.tabspinner)).setSelection(2);
        // Sync comes after the toggle and the spinner change; the checks below expect both values
        // locally and in the document once it has run.
        main.findViewById(R.id.sync).performClick();
        StandIns.waitFor(() -> true);
        assertTrue(prefs.getBoolean("data_saver", false));
        // Spinner position 2 is stored as the name "Location", not as the index.
        assertEquals("Location", prefs.getString("default_tab", null));
        assertEquals(true, savedPreferences(user).get("data_saver"));
        assertEquals("Location", savedPreferences(user).get("default_tab"));

        // Card type: picked in CardTypeSelector, then used by the boards.
        main.findViewById(R.id.cardtype).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        CardTypeSelector selector = Robolectric.buildActivity(CardTypeSelector.class, pick).setup().get();
        selector.findViewById(R.id.condensed_btn).performClick();
        // Passes the selector's own result code and intent back to MainActivity, as the system
        // would when the selector returns.
        shadowOf(main).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("Condensed", prefs.getString("card_type", null));
        assertEquals("Condensed", savedPreferences(user).get("card_type"));
        // A departures board built from main.buildSearch shows the condensed card only if it reads
        // the card type just saved.
        ResultPage board = Robolectric.buildActivity(ResultPage.class, main.buildSearch("IPS", null, "Departures")).setup().get();
        StandIns.waitFor(() -> board.findViewById(R.id.condensedCard) != null);

        // Rate (the review library answers that there is no Play Store), feedback mail, privacy link, version.
        main.findViewById(R.id.rateapp).performClick();
        // Rate starts asynchronous work whose answer is idled through before the next click.
        StandIns.waitFor(() -> true);
        // Registers a mail activity whose filter accepts SENDTO with the mailto scheme, so the
        // feedback intent resolves on the test device.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        main.findViewById(R.id.sendfeedback).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject carries the app version, which matches the version text checked below.
        assertEquals("Feedback for Train Track (v7.7)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        main.findViewById(R.id.privacy).performClick();
        assertEquals("https://www.app-site.example/privacy", shadowOf(main).getNextStartedActivity().getDataString());
        TextView version = main.findViewById(R.id.version);
        assertEquals("App Version: 7.7", version.getText().toString());
        version.performClick();
        // Tapping the version opens AboutActivity, whose visible text must name the data source.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(StandIns.visibleText(about.findViewById(android.R.id.content)).contains("National Rail"));

        // Dark mode: stored and applied (the activity is made again in the night theme).
        main.findViewById(R.id.darkmodetoggle).performClick();
        StandIns.waitFor(() -> true);
        assertTrue(prefs.getBoolean("dark_mode", false));
        assertEquals(true, savedPreferences(user).get("dark_mode"));
        // The default night mode is set process-wide, which is why the @After method resets it.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Log out: back to the sign-in offer, settings back to their defaults.
        MainActivity again = controller.get();
        // again, not main: the dark-mode switch made the activity anew, and the controller now
        // holds that instance.
        again.findViewById(R.id.log_out).performClick();
        StandIns.waitFor(() -> true);
        // Log-out leaves no current user at all, rather than a new anonymous one.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, again.findViewById(R.id.loggedout).getVisibility());
        // Log-out resets these three settings to their defaults.
        assertEquals("Search", prefs.getString("default_tab", null));
        assertFalse(prefs.getBoolean("data_saver", true));
        assertEquals("Default", prefs.getString("card_type", null));
    }

    /**
     * No purchase is owned in this class, so buying ends in the error text, while the button
     * label, TrainApp.plus and the "plus" preference all stay as they were.
     */
    @Test
    public void plusStaysUnpaid() {
        MainActivity main = openAccountTab(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.plus).performClick();
        PlusActivity plus = Robolectric.buildActivity(PlusActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        plus.findViewById(R.id.buy).performClick();
        View screen = plus.findViewById(android.R.id.content);
        StandIns.waitFor(() -> StandIns.visibleText(screen).contains("There was an error, try again later."));
        assertEquals("Upgrade", ((TextView) plus.findViewById(R.id.upgradetxt)).getText().toString());
        assertFalse(((TrainApp) main.getApplication()).plus);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("plus", false));
    }
}
