/*
 * Drives the station picker through Robolectric against the app's station list, after
 * StandIns.start() has run once for the class. One test goes from MainActivity's origin and
 * destination fields into SearchActivity and feeds the picked row back as an activity result, then
 * checks the swap and clear buttons. Another types queries and waits for the filtered list. The
 * last calls TrainApp's name and code lookups directly. The type helper sets a query, then polls
 * through StandIns.waitFor and shown until the result list equals the expected names in order.
 */
package uk.co.bridetix.dravato.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;
import uk.co.bridetix.dravato.util.TrainApp;

/** J2: the station picker, opened from the search tab's fields. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /**
     * Reads every row of the list as a String, in adapter order, so the result can be compared by
     * equals with a list of expected names.
     */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add((String) list.getItemAtPosition(i));
        return names;
    }

    /** Types the query and waits until the list shows these names. */
    private static void type(SearchActivity picker, String query, List<String> expected) {
        ((SearchView) picker.findViewById(R.id.searchField)).setQuery(query, false);
        // Filtering may finish after setQuery returns, so the list is polled rather than read
        // once. The match must be exact in names, order and count.
        ListView list = picker.findViewById(R.id.searchResults);
        StandIns.waitFor(() -> shown(list).equals(expected));
    }

    @Test
    public void pickedStationsFillTheSearchFields() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.originStation).performClick();
        // The intent MainActivity started for the picker builds the picker, and the picker's
        // result is later matched back to this same request.
        Intent request = shadowOf(main).getNextStartedActivity();
        SearchActivity picker = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
        assertEquals("Select Origin Station", picker.getTitle().toString());

        type(picker, "clapham", Arrays.asList("Clapham Junction"));
        shadowOf((ListView) picker.findViewById(R.id.searchResults)).performItemClick(0);
        // Hands the picker's result code and intent to MainActivity as the answer to that request,
        // which is how the chosen name reaches the origin field.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TextView origin = main.findViewById(R.id.originStation), dest = main.findViewById(R.id.destStation);
        assertEquals("Clapham Junction", origin.getText().toString());

        main.findViewById(R.id.destStation).performClick();
        SearchActivity destPicker = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Select Destination Station", destPicker.getTitle().toString());

        // With only the origin set, swapping moves Clapham Junction to the destination and leaves
        // the origin showing its empty hint.
        main.findViewById(R.id.swapFields).performClick();
        assertEquals("Travelling from", origin.getText().toString());
        assertEquals("Clapham Junction", dest.getText().toString());
        main.findViewById(R.id.destClear).performClick();
        assertEquals("Travelling to (optional)", dest.getText().toString());
    }

    @Test
    public void typingFiltersNamesAndShortCodes() {
        SearchActivity picker = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TrainApp app = (TrainApp) picker.getApplication();
        // Every station whose name contains lon in any case, kept in the app's order, is what the
        // query lon must show.
        List<String> withLon = app.getStations().stream()
                .filter(name -> name.toLowerCase().contains("lon")).collect(Collectors.toList());

        // up to three letters also match station codes
        type(picker, "clj", Arrays.asList("Clapham Junction"));
        type(picker, "vic", Arrays.asList("London Victoria"));
        // a longer query narrows, a shorter one starts again from every station
        type(picker, "london v", Arrays.asList("London Victoria"));
        type(picker, "lon", withLon);
        // An empty query lists every station, in the same order getStations returns them.
        type(picker, "", new ArrayList<>(app.getStations()));
    }

    @Test
    public void namesLookedUpByTheirStartTakeBracketsAsText() {
        TrainApp app = (TrainApp) Robolectric.buildActivity(SearchActivity.class).setup().get().getApplication();
        // An opening bracket with no closing one is still looked up as plain text: the unfinished
        // name gives SRA and is completed to the full name.
        assertEquals("SRA", app.codeLookup("Stratford (London"));
        assertEquals("Stratford (London)", app.getCorrectName("Stratford (London"));
        // The dot does not stand in for the space in London Victoria, so the lookup gives "error".
        assertEquals("error", app.codeLookup("London.Victoria"));
    }
}
