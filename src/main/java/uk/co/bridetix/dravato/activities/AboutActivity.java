/*
 * Shows the static about screen from the about layout, opened from the version text on the account
 * settings screen.
 */
package uk.co.bridetix.dravato.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.util.TrainApp;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrainApp app = (TrainApp) getApplication();
        setContentView(R.layout.about);
    }
}
