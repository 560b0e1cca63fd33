/*
 * Shows every station and narrows the list as the user types, returning the tapped station name to
 * the caller as the "result" extra with RESULT_OK. Each text change starts a DoFilter task, which
 * filters currentMatches by name and, for short queries, by station code. previousQuery and
 * currentMatches carry over between tasks so a query that only extends the last one narrows the
 * previous result instead of scanning every station. processFinished puts each task's output into
 * the list adapter.
 */
package uk.co.bridetix.dravato.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.regex.Pattern;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.databinding.ActivitySearchBinding;
import uk.co.bridetix.dravato.util.TrainApp;

/**
 * The search interface which allows users to select their desired stations for scheduled alerts,
 * home and work stations, etc.
 */
public class SearchActivity extends AppCompatActivity {

    private TrainApp app;
    private ActivitySearchBinding binding;

    private ArrayAdapter<String> adapter;
    private int querySize = 0;
    /**
     * Station names mapped to codes that still match the query, in the order getNamesToCodes
     * supplies them.
     */
    private LinkedHashMap<String, String> currentMatches;
    private String previousQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (TrainApp) getApplication();
        binding = ActivitySearchBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        Toolbar myToolbar = binding.myToolbar;
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Picks the title from the caller's request code; -1 when the extra is missing, or any
        // other value, keeps the default title.
        int request = getIntent().getIntExtra("requestCode", -1);
        switch (request) {
            case 0:
                setTitle("Select Origin Station");
                break;
            case 1:
                setTitle("Select Destination Station");
                break;
            case 2:
                setTitle("Select Home Station");
                break;
            case 3:
                setTitle("Select Work Station");
                break;
        }

        // Copied so the adapter's clear and addAll act on this list and not on the app's station
        // collection.
        ArrayList<String> suggestions = new ArrayList<>(app.getStations());

        adapter = new ArrayAdapter<String>(this, R.layout.search_suggestion, suggestions);
        binding.searchResults.setAdapter(adapter);

        binding.searchResults.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Intent returnIntent = new Intent();
            // The shown text is a station name, which the caller maps back to a code.
            String station = parent.getItemAtPosition(position).toString();
            returnIntent.putExtra("result", station);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });

        binding.searchField.setIconified(false);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        binding.searchField.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        binding.searchField.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                querySize = newText.length(); // How long is the search query?
                // Each keystroke starts a new task, and execute runs AsyncTasks one after another
                // on the default serial executor, so tasks read and update the shared match state
                // in typing order.
                new DoFilter().execute(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Replaces every row with the filtered names; the adapter refreshes the list view itself.
     */
    public void processFinished(ArrayList<String> output) {
        adapter.clear();
        adapter.addAll(output);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) { // Handle app bar up button
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
        return true;
    }

    public class DoFilter extends AsyncTask<String, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            Trace myTrace;
            // A performance trace is started only for one-character queries, and the stop below is
            // guarded by the same test, so myTrace is never stopped while null.
            if (params[0].length() == 1) {
                // Start a Firebase performance trace for the first character of search
                myTrace = FirebasePerformance.getInstance().newTrace("firstSearch");
                myTrace.start();
            } else {
                myTrace = null;
            }
            ArrayList<String> output;

            String newQuery = params[0].toLowerCase();

            // Start again from all stations unless the new query only extends the previous one
            LinkedHashMap<String, String> codesToNames = app.getCodesToNames();
            // Reuses the previous matches only when the new query is the previous one followed by
            // characters in the range A to z. For example "lon" then "lond" narrows the earlier
            // result, while deleting a character or typing a space rebuilds from all stations.
            if (previousQuery == null || !newQuery.matches(Pattern.quote(previousQuery) + "[A-z]*")) {
                previousQuery = newQuery;
                currentMatches = new LinkedHashMap<>();
                currentMatches.putAll(app.getNamesToCodes());
            }

            String query = newQuery.toLowerCase();

            // Iterate over a copy of current matches rather than
            // current matches directly
            HashSet<String> copy = new HashSet<>(currentMatches.keySet());
            HashSet<String> toBeRemoved = new HashSet<>();

            for (String element : copy) {
                // Ignoring case, does each element match the updated query?
                if (!element.toLowerCase().contains(query)) { // If not:
                    toBeRemoved.add(element); // Add it to toBeRemoved...
                }
            }

            // For queries of up to three characters a station is also kept when its code contains
            // the query, even though its name does not; this only rescues stations still in
            // currentMatches.
            if (query.length() <= 3) {
                // Search codes to names if query length is 3 or less
                Set<String> possibleCodes = new HashSet<>(currentMatches.values());

                for (String code : possibleCodes) {
                    if (code.toLowerCase().contains(query)) {
                        // 'code' matches 'query'
                        String station = codesToNames.get(code);
                        if (toBeRemoved.contains(station)) {
                            // If this station has been given with a
                            // possible code, reinstate it
                            toBeRemoved.remove(station);
                        }
                    }
                }
            }

            // Remove elements in toBeRemoved from currentMatches
            for (String s : toBeRemoved) {
                currentMatches.remove(s);
            }

            // Saved so the next keystroke can test whether it only extends this query.
            previousQuery = query;
            // Keys come out in the map's insertion order, so results keep the order of the full
            // station map.
            output = new ArrayList<>(currentMatches.keySet());

            if (params[0].length() == 1) {
                myTrace.stop();
            }
            return output;
        }

        @Override
        protected void onPostExecute(ArrayList<String> output) {
            if (output != null) {
                processFinished(output);
            }
        }
    }
}
