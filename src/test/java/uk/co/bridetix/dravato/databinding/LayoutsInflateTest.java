/*
 * Builds one AppCompat activity, gives it an empty FrameLayout as content, then calls each
 * generated binding's inflate with that frame as parent and attachToRoot false. Every layout is
 * tried even when an earlier one fails, because each RuntimeException is recorded with the
 * layout's name instead of being thrown. The single assertion at the end reports every broken
 * layout at once, in the order the map was filled.
 */
package uk.co.bridetix.dravato.databinding;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import uk.co.bridetix.dravato.R;

/**
 * Every layout inflates through its given binding class in the app theme: each id the binding
 * looks up is there with the view type it casts to, and the root has the binding's root type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflatesThroughItsBinding() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // get() returns the activity before any lifecycle call, so the theme is in place before
        // setup() drives it through create, start and resume, and views inflated later resolve
        // their attributes against it.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // the activity's inflater, so that map's <fragment> goes to its fragment manager
        LayoutInflater inflater = activity.getLayoutInflater();
        // The frame is passed only as the parent so each layout root gets FrameLayout layout
        // params; since nothing is attached, the frame stays empty across every inflation.
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        // Keys are layout file names used only to label failures; LinkedHashMap keeps insertion
        // order, so failures are listed in the order written below.
        Map<String, Function<LayoutInflater, ViewBinding>> bindings = new LinkedHashMap<>();
        bindings.put("about", i -> AboutBinding.inflate(i, parent, false));
        bindings.put("activity_card_type_selector", i -> ActivityCardTypeSelectorBinding.inflate(i, parent, false));
        bindings.put("activity_delay_repay", i -> ActivityDelayRepayBinding.inflate(i, parent, false));
        bindings.put("activity_main", i -> ActivityMainBinding.inflate(i, parent, false));
        bindings.put("activity_plus", i -> ActivityPlusBinding.inflate(i, parent, false));
        bindings.put("activity_scheduled_alert", i -> ActivityScheduledAlertBinding.inflate(i, parent, false));
        bindings.put("activity_search", i -> ActivitySearchBinding.inflate(i, parent, false));
        bindings.put("alert_item", i -> AlertItemBinding.inflate(i, parent, false));
        bindings.put("announcement_card", i -> AnnouncementCardBinding.inflate(i, parent, false));
        bindings.put("announcement_screen", i -> AnnouncementScreenBinding.inflate(i, parent, false));
        bindings.put("board_list", i -> BoardListBinding.inflate(i, parent, false));
        bindings.put("calling_point_list_header", i -> CallingPointListHeaderBinding.inflate(i, parent, false));
        bindings.put("calling_point_list_new", i -> CallingPointListNewBinding.inflate(i, parent, false));
        bindings.put("delay_repay", i -> DelayRepayBinding.inflate(i, parent, false));
        bindings.put("detail_overview", i -> DetailOverviewBinding.inflate(i, parent, false));
        bindings.put("dialog_notifications", i -> DialogNotificationsBinding.inflate(i, parent, false));
        bindings.put("favourites_list", i -> FavouritesListBinding.inflate(i, parent, false));
        bindings.put("favourites_list_item", i -> FavouritesListItemBinding.inflate(i, parent, false));
        bindings.put("fragment_account", i -> FragmentAccountBinding.inflate(i, parent, false));
        bindings.put("fragment_favourites_header", i -> FragmentFavouritesHeaderBinding.inflate(i, parent, false));
        bindings.put("fragment_location", i -> FragmentLocationBinding.inflate(i, parent, false));
        bindings.put("fragment_search", i -> FragmentSearchBinding.inflate(i, parent, false));
        bindings.put("map", i -> MapBinding.inflate(i, parent, false));
        bindings.put("nationalrail", i -> NationalrailBinding.inflate(i, parent, false));
        bindings.put("nearby_station", i -> NearbyStationBinding.inflate(i, parent, false));
        bindings.put("no_services_text", i -> NoServicesTextBinding.inflate(i, parent, false));
        bindings.put("result_list_item", i -> ResultListItemBinding.inflate(i, parent, false));
        bindings.put("result_list_item_condensed", i -> ResultListItemCondensedBinding.inflate(i, parent, false));
        bindings.put("search_suggestion", i -> SearchSuggestionBinding.inflate(i, parent, false));
        bindings.put("see_previous_services_header", i -> SeePreviousServicesHeaderBinding.inflate(i, parent, false));
        bindings.put("see_upcoming_services_footer", i -> SeeUpcomingServicesFooterBinding.inflate(i, parent, false));

        // Collected rather than thrown so that one broken layout does not hide faults in the
        // layouts after it.
        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, Function<LayoutInflater, ViewBinding>> e : bindings.entrySet()) {
            try {
                e.getValue().apply(inflater);
            } catch (RuntimeException ex) {
                // Each entry is the layout name, a colon, then the exception's toString, which
                // gives its class and message.
                failures.add(e.getKey() + ": " + ex);
            }
        }
        // The failures, one per line, form the assertion message; with none the list is empty and
        // the test passes.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
