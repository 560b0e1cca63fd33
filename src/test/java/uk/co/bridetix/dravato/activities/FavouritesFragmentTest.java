/*
 * Robolectric tests of the favourites tab and of the store behind it, TrainApp's firestore, which
 * holds favourites in memory and mirrors them to the user's users/{uid} document. They cover home
 * and work stations with their launcher shortcuts and board buttons, starring a board, deletion
 * with undo, reloading favourites and settings from Firestore after the app starts again, and
 * keeping one user's favourites away from the next. Each test begins with start(), which opens the
 * tab and waits for the first load; the helpers pick stations through SearchActivity and feed the
 * results back by hand.
 */
package uk.co.bridetix.dravato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;
import uk.co.bridetix.dravato.database.FavouritesBasic;
import uk.co.bridetix.dravato.database.FavouritesItem;
import uk.co.bridetix.dravato.util.TrainApp;

/** J11 (issue 11): the favourites tab, its launcher shortcuts and the favourites kept in Firestore. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesFragmentTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /** Robolectric starts no content providers; the phone starts picasso's (AccountFragment's Picasso.get()). */
    @Before
    public void providers() {
        Robolectric.setupContentProvider(PicassoProvider.class, "uk.co.bridetix.dravato.com.squareup.picasso");
    }

    @Test
    public void homeWorkShortcutsAndPinnedBoardsOpenTheirBoards() {
        MainActivity main = start();
        View header = fragment(main, FavouritesFragment.class).getView();
        // Home and work are picked by typed name; the codes checked below, WAT and CLJ, are those
        // of the stations the search finds.
        pick(main, header.findViewById(R.id.homeStation), "Waterloo");
        pick(main, header.findViewById(R.id.workStation), "Clapham");
        ShortcutManager shortcuts = main.getSystemService(ShortcutManager.class);
        // One dynamic shortcut is published for each of home and work.
        StandIns.waitFor(() -> shortcuts.getDynamicShortcuts().size() == 2);
        // The launcher's shortcuts open the home and work boards on their own.
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            // Shortcut id1 is home and id2 is work, and each must carry its label and station
            // code; for example, "Home" and WAT give "Home WAT".
            String code = shortcut.getId().equals("id1") ? "Home WAT" : "Work CLJ";
            assertEquals(code, shortcut.getShortLabel() + " " + shortcut.getIntent().getStringExtra("StationCode"));
            board(shortcut.getIntent());
        }

        header.findViewById(R.id.homeToWork).performClick();
        ResultPage page = Robolectric.buildActivity(ResultPage.class, started(main, "WAT", "CLJ")).setup().get();
        board(page);
        MenuItem fave = ((Toolbar) page.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.fave);
        // Selecting the fave item stars the WAT to CLJ journey, which becomes the list's one
        // favourite below.
        page.onOptionsItemSelected(fave);
        StandIns.waitFor(() -> true);
        header.findViewById(R.id.workToHome).performClick();
        started(main, "CLJ", "WAT");

        ListView list = header.findViewById(R.id.list);
        // The list count is one more than the number of favourites: one favourite gives 2, so
        // position 1 is that favourite.
        StandIns.waitFor(() -> list.getCount() == 2);
        System.out.println(StandIns.visibleText(main.findViewById(android.R.id.content)));
        // getView builds a fresh row for position 1; clicking it opens the starred journey, and
        // its swap button opens the journey reversed.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        started(main, "WAT", "CLJ");
        list.getAdapter().getView(1, null, list).findViewById(R.id.searchSwap).performClick();
        started(main, "CLJ", "WAT");

        header.findViewById(R.id.homeClear).performClick();
        // Clearing home removes its shortcut, leaves only work's shortcut (id2) and hides the
        // button frame.
        StandIns.waitFor(() -> shortcuts.getDynamicShortcuts().size() == 1);
        assertEquals("id2", shortcuts.getDynamicShortcuts().get(0).getId());
        assertEquals(View.GONE, header.findViewById(R.id.buttonFrame).getVisibility());
        // The stored values are checked only after pause and stop; a cleared home is saved as
        // "nil", and work is saved under the station's full name.
        controller.pause().stop();
        assertEquals("nil", main.getSharedPreferences("favourites", 0).getString("home", null));
        assertEquals("Clapham Junction", main.getSharedPreferences("favourites", 0).getString("work", null));
    }

    @Test
    public void deleteOffersUndoAndOnlyAnUndoneDeleteStaysOnTheServer() {
        MainActivity main = start();
        TrainApp app = (TrainApp) main.getApplication();
        app.firestore.addFavourite(new FavouritesItem("WAT", "CLJ", false));
        StandIns.waitFor(() -> true);
        // PAD has no destination, so codes() shows it without a dash.
        app.firestore.addFavourite(new FavouritesItem("PAD", null, false));
        ListView list = fragment(main, FavouritesFragment.class).getView().findViewById(R.id.list);
        // Two favourites plus the extra row make 3, so position 1 is WAT-CLJ.
        StandIns.waitFor(() -> list.getCount() == 3);

        list.getAdapter().getView(1, null, list).findViewById(R.id.deleteFavourite).performClick();
        StandIns.waitFor(() -> true);
        // The deleted item leaves the in-memory list at once.
        assertEquals("[PAD]", codes(app.firestore.favourites));
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Undo is tapped, then 5 s of main-looper time pass; both favourites stay, in memory and
        // in the document.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[WAT-CLJ, PAD]", codes(app.firestore.favourites));
        assertEquals("[{origin=WAT, destination=CLJ}, {origin=PAD, destination=null}]", String.valueOf(document().get("favourites")));

        list.getAdapter().getView(1, null, list).findViewById(R.id.deleteFavourite).performClick();
        StandIns.waitFor(() -> true);
        // A delete without undo is not written to the document at once; WAT-CLJ leaves it only
        // after 5 s of looper time.
        assertEquals("[{origin=WAT, destination=CLJ}, {origin=PAD, destination=null}]", String.valueOf(document().get("favourites")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[{origin=PAD, destination=null}]", String.valueOf(document().get("favourites")));
        assertEquals("[PAD]", codes(app.firestore.favourites));
    }

    @Test
    public void favouritesAndPreferencesComeBackFromFirestoreOnAFreshStart() {
        MainActivity main = start();
        TrainApp app = (TrainApp) main.getApplication();
        String anonymous = FirebaseAuth.getInstance().getCurrentUser().getUid();
        View account = signIn(main, "ann@example.com");
        // Signing in keeps the anonymous user's uid, so data kept under that uid stays with the
        // signed-in account.
        assertEquals(anonymous, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(app.firestore.addFavourite(new FavouritesItem("WAT", "CLJ", false)));
        StandIns.waitFor(() -> true);
        account.findViewById(R.id.datasavertoggle).performClick();
        StandIns.waitFor(() -> true);
        Map<String, Object> doc = document();
        // The document now holds the Google email next to that uid, a name key, the data-saver
        // preference and the favourite as origin and destination fields.
        assertEquals("ann@example.com " + anonymous, doc.get("email") + " " + doc.get("uid"));
        assertTrue(doc.containsKey("name"));
        assertEquals(true, ((Map<?, ?>) doc.get("preferences")).get("data_saver"));
        assertEquals("[{origin=WAT, destination=CLJ}]", String.valueOf(doc.get("favourites")));

        // A fresh start: TrainApp's start runs again with nothing of the app's held locally (its
        // favourites live in memory only; the settings are wiped), while Firestore (the server)
        // and the signed-in user (kept by Auth on the phone) stay. Both come back from Firestore.
        main.finish();
        // commit writes the cleared settings synchronously, before onCreate runs again.
        app.sharedPref.edit().clear().commit();
        app.onCreate();
        assertTrue(app.firestore.favourites.isEmpty());
        main = start();
        View header = fragment(main, FavouritesFragment.class).getView();
        // Favourites and the data-saver setting can only come back from the document, because
        // nothing was left locally.
        StandIns.waitFor(() -> ((ListView) header.findViewById(R.id.list)).getCount() == 2);
        assertTrue(StandIns.visibleText(header).contains("WAT\nLondon Waterloo\nCLJ\nClapham Junction"));
        assertTrue(app.sharedPref.getBoolean("data_saver", false));
        assertEquals("[WAT-CLJ]", codes(app.firestore.favourites));
    }

    @Test
    public void aSignedOutUsersFavouritesStayTheirs() {
        MainActivity main = start();
        TrainApp app = (TrainApp) main.getApplication();
        View account = signIn(main, "ann@example.com");
        String ann = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertTrue(app.firestore.addFavourite(new FavouritesItem("WAT", "CLJ", false)));
        // Log-out and a second sign-in happen before the first user's document is changed
        // elsewhere; the second user's list must stay empty.
        account.findViewById(R.id.log_out).performClick();
        signIn(main, "bob@example.com");
        StandIns.waitFor(() -> true);
        // Ann changes her favourites on another phone
        FirebaseFirestore.getInstance().collection("users").document(ann)
                .update("favourites", List.of(new FavouritesBasic("PAD", null)));
        StandIns.waitFor(() -> true);
        assertEquals("[]", codes(app.firestore.favourites));
    }

    /** Signs in on the account tab with the phone's Google account and returns the tab. */
    private static View signIn(MainActivity main, String email) {
        main.findViewById(R.id.account).performClick();
        View account = fragment(main, AccountFragment.class).getView();
        // The sign-in button hands the click of the button inside it on.
        ((ViewGroup) account.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, email).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        // Waits for this email rather than any user: right after log-out, or while the previous
        // account is still current, a weaker check would pass too early.
        StandIns.waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null
                && email.equals(FirebaseAuth.getInstance().getCurrentUser().getEmail()));
        return account;
    }

    /**
     * The controller of the last started activity, kept so a test can pause and stop it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.favourites).performClick();
        // successfulLoad marks the store's first load as done; tests add and count favourites only
        // after it.
        StandIns.waitFor(() -> ((TrainApp) main.getApplication()).firestore.successfulLoad);
        return main;
    }

    /**
     * Returns the first attached fragment of the given type; an AssertionError naming the type
     * means the tab was never shown.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    /** Taps a home/work row and picks the one station the typed text finds. */
    private static void pick(MainActivity main, View station, String typed) {
        ((View) station.getParent()).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((SearchView) search.findViewById(R.id.searchField)).setQuery(typed, false);
        ListView results = search.findViewById(R.id.searchResults);
        // Exactly one result is required, so the typed text must find a single station before the
        // first row is clicked.
        StandIns.waitFor(() -> results.getCount() == 1);
        results.performItemClick(results.getChildAt(0), 0, 0);
        // Hands SearchActivity's result code and intent back to the main screen, as the system
        // would when the search finishes.
        shadowOf(main).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** The board the main screen opened, checked against the codes it should show. */
    private static Intent started(MainActivity main, String origin, String destination) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checks that the next started activity is ResultPage with the given origin and
        // destination codes, and returns its intent so a board can be built from it.
        assertEquals(ResultPage.class.getName(), intent.getComponent().getClassName());
        assertEquals(origin + " " + destination, intent.getStringExtra("StationCode") + " " + intent.getStringExtra("DestinationCode"));
        return intent;
    }

    private static ListView board(Intent intent) {
        return board(Robolectric.buildActivity(ResultPage.class, intent).setup().get());
    }

    private static ListView board(ResultPage page) {
        ListView rows = page.findViewById(R.id.departure_board);
        // A board counts as loaded once it has a row beyond its header and footer views.
        StandIns.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        return rows;
    }

    private static String codes(List<FavouritesItem> favourites) {
        StringBuilder out = new StringBuilder();
        for (FavouritesItem f : favourites) {
            // Each favourite prints as origin-destination, or as the origin alone when it has no
            // destination, for example "[WAT-CLJ, PAD]".
            out.append(out.length() == 0 ? "" : ", ").append(f.getOriginCode()).append(f.getDestCode() == null ? "" : "-" + f.getDestCode());
        }
        return "[" + out + "]";
    }

    private static Map<String, Object> document() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Takes the task's result without waiting, so callers idle the looper before reading the
        // current user's document.
        return FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().getData();
    }
}
