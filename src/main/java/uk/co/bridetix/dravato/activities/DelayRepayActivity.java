/*
 * Explains Delay Repay compensation for one journey, using the DelayRepayEligibility passed in the
 * "Information" extra. The operator-specific data comes from app.dr: compensation percentages for
 * the delay, the minimum delay and the claim URL. The text changes depending on whether the train
 * has arrived, was cancelled or is only predicted to be late. The claim button opens the
 * operator's URL and tracks the claim.
 */
package uk.co.bridetix.dravato.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.bridetix.dravato.databinding.ActivityDelayRepayBinding;
import uk.co.bridetix.dravato.util.DelayRepayEligibility;
import uk.co.bridetix.dravato.util.TrainApp;

public class DelayRepayActivity extends AppCompatActivity {

    private TrainApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (TrainApp) getApplication();
        ActivityDelayRepayBinding binding = ActivityDelayRepayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle("Delay Repay");

        setSupportActionBar(binding.myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The "Information" extra must hold a DelayRepayEligibility; without it, the calls below
        // fail.
        DelayRepayEligibility eligibility = (DelayRepayEligibility) intent.getSerializableExtra("Information");
        // Index 0 holds the single-ticket percentage and index 1 the return; -1 in either means no
        // figure is known.
        double[] compensation = app.dr.getCompensationForThisLevel(eligibility.getOperator(), eligibility.getLength());

        // After arrival the delay is final, so the text tells the user to claim. Before arrival it
        // only explains the operator's minimum delay needed to qualify.
        if(eligibility.hasArrived()){
            if(eligibility.getDelayedCancelled().equals("Cancelled")){
                binding.info1.setText("This service was cancelled. \nRetain your ticket and file a claim by heading to "+ eligibility.getOperator() +"'s website.");
            }else{
                binding.info1.setText("This train was late arriving at your destination by " + eligibility.getLength() + " minutes. " +
                        "\nRetain your ticket and file a claim by heading to " + eligibility.getOperator() + "'s website.");
            }
        }else{
            binding.info1.setText("This train is set to arrive at " +  eligibility.getDestination() + " "+ eligibility.getLength() +" minutes late. " +
                    "You may therefore be eligible to claim. " +
                    "\nIf this train arrives at " + eligibility.getDestination() + " more than "+app.dr.getMinimumDelay(eligibility.getOperator())+" minutes late, you'll be eligible for compensation.");
        }

        // Both figures are needed. For example, {50.0, 25.0} shows "50.0% of the single ticket
        // price or" and "25.0% of the return ticket price."; a single -1 shows the fallback
        // message.
        if(compensation[0] != -1 && compensation[1] != -1){
            binding.compensationSingle.setText(compensation[0] + "% of the single ticket price or");
            binding.compensationReturn.setText(compensation[1] + "% of the return ticket price.");
        }else{
            binding.compensation.setText("We couldn't calculate how much you're due automatically. Please file a claim below");
            binding.compensationSingle.setVisibility(View.GONE);
            binding.compensationReturn.setVisibility(View.GONE);
        }

        binding.operator.setText(eligibility.getOperator());
        String url = app.dr.getUrl(eligibility.getOperator());
        String opp = eligibility.getOperator();

        // With no URL for the operator, the claim button is hidden, and nothing is tracked.
        if(url != null) {
            binding.makeclaim.setOnClickListener(view -> {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                app.analyticsService.trackDelayRepay(opp);
            });
        }else{
            binding.makeclaim.setVisibility(View.GONE);
        }

    }
}
