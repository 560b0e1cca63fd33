/*
 * Lists the announcement strings passed in the "Messages" extra by putting them in an
 * AnnouncementAdapter on the list view. The toolbar's up arrow acts as back.
 */
package uk.co.bridetix.dravato.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import uk.co.bridetix.dravato.databinding.AnnouncementScreenBinding;
import uk.co.bridetix.dravato.listAdapters.AnnouncementAdapter;
import uk.co.bridetix.dravato.util.TrainApp;

public class AnnouncementScreen extends AppCompatActivity {

    private AnnouncementScreenBinding binding;
    private ArrayList<String> messages;
    private AnnouncementAdapter announcementAdap;
    private TrainApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (TrainApp) getApplication();
        binding = AnnouncementScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The launching intent must carry extras with a "Messages" string list; the list is handed
        // to the adapter as it is.
        Bundle b = intent.getExtras();
        messages = b.getStringArrayList("Messages");

        announcementAdap = new AnnouncementAdapter(this, messages);
        binding.announcementList.setAdapter(announcementAdap);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item is reported as handled, but only the up arrow does something.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;


    }
}
