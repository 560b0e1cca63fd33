/*
 * Robolectric tests check which tab fragment MainActivity shows at start, after bottom-navigation
 * selections and after Back presses. shown() lists the visible fragments whose class lies in the
 * app's own package, and back() sends Back through the OnBackPressedDispatcher, so the activity's
 * registered callbacks decide what happens. One test walks from search through favourites and
 * account to location, then backs out the same way until the activity finishes. The other sets the
 * default_tab preference before launch.
 */
package uk.co.bridetix.dravato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;

/** J1: the app starts on the default tab, the bottom navigation switches tabs, Back returns to the last one. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    private static List<String> shown(MainActivity activity) {
        // Lets any pending fragment change take effect before the manager is read.
        StandIns.waitFor(() -> true);
        List<String> names = new ArrayList<>();
        // A tab that the manager still holds but has hidden fails the isHidden check and is not
        // counted, so only the tab on screen is listed.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tabs only: play-services tasks add a headless fragment of their own.
            if (!f.isHidden() && f.getClass().getName().startsWith("uk.co.bridetix")) names.add(f.getClass().getSimpleName());
        }
        return names;
    }

    private static void back(MainActivity activity) {
        // The dispatcher runs the enabled callbacks first; when none handles Back, the activity
        // falls back to finishing.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Test
    public void tabsSwitchAndBackGoesToTheLastTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The default tab is SearchFragment, recognised by its "Travelling from" text.
        assertTrue(StandIns.visibleText(activity.findViewById(R.id.fragment)).contains("Travelling from"));
        assertEquals(List.of("SearchFragment"), shown(activity));

        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        nav.setSelectedItemId(R.id.favourites);
        assertEquals(List.of("FavouritesFragment"), shown(activity));
        nav.setSelectedItemId(R.id.account);
        assertEquals(List.of("AccountFragment"), shown(activity));
        nav.setSelectedItemId(R.id.location);
        assertEquals(List.of("LocationFragment"), shown(activity));

        // Back from location returns to account, the tab visited just before it.
        back(activity);
        assertEquals(List.of("AccountFragment"), shown(activity));
        // Two more presses go back through favourites to search, and a last press from the first
        // tab finishes the activity.
        back(activity);
        back(activity);
        assertEquals(List.of("SearchFragment"), shown(activity));
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultTabPreferencePicksTheFirstTab() {
        // commit() stores the preference before onCreate reads it, so the activity opens on
        // Favourites.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("default_tab", "Favourites").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("FavouritesFragment"), shown(activity));
        assertEquals(R.id.favourites, ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).getSelectedItemId());
        // Favourites is the only tab visited, so a single Back finishes the activity.
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
