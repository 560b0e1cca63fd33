/*
 * Lets the user pick the "Default" or "Condensed" card layout and returns the choice to the
 * caller. The stored "card_type" preference selects the starting radio button. Each button and
 * each preview card sets RESULT_OK with a "Selected" extra and closes. The up arrow returns
 * RESULT_CANCELED.
 */
package uk.co.bridetix.dravato.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.bridetix.dravato.databinding.ActivityCardTypeSelectorBinding;
import uk.co.bridetix.dravato.util.TrainApp;

public class CardTypeSelector extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrainApp app = (TrainApp) getApplication();
        ActivityCardTypeSelectorBinding binding = ActivityCardTypeSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Card Type");

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Any stored value other than the two names leaves both buttons unselected.
        switch(sharedPref.getString("card_type", "Default")){
            case "Default":
                binding.defaultBtn.toggle();
                break;
            case "Condensed":
                binding.condensedBtn.toggle();
                break;
        }

        // The radio buttons and the preview cards give the same two results. This screen only
        // returns the choice; the caller stores it.
        binding.defaultBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("Selected", "Default");
            setResult(RESULT_OK, intent);
            finish();
        });
        binding.condensedBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("Selected", "Condensed");
            setResult(RESULT_OK, intent);
            finish();
        });

        binding.defaultCard.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("Selected", "Default");
            setResult(RESULT_OK, intent);
            finish();
        });
        binding.condensedCard.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("Selected", "Condensed");
            setResult(RESULT_OK, intent);
            finish();
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The caller only acts on RESULT_OK, so leaving by the up arrow keeps the current
                // card type.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
        return true;


    }
}
