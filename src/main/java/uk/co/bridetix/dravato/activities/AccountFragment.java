/*
 * Runs the account and settings screen, which handles Google sign-in on top of Firebase and edits
 * app preferences. When the view is created, an anonymous Firebase user is made if nobody is
 * signed in, so onLogIn can show the right panel. Each toggle, the tab spinner and the card type
 * result writes to the default SharedPreferences, then asks app.firestore to sync. A Google
 * sign-in result goes through firebaseAuthWithGoogle to linkCredentials or signIn, and both end in
 * onLogIn. The fragment registers with app.firestore, so onFavouritesChanged reloads the controls
 * from the stored preferences.
 */
package uk.co.bridetix.dravato.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.database.FirestoreManager;
import uk.co.bridetix.dravato.databinding.FragmentAccountBinding;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.util.AnalyticsService;
import uk.co.bridetix.dravato.util.QuickUtils;
import uk.co.bridetix.dravato.util.TrainApp;

public class AccountFragment extends Fragment implements TrainApp.FirebaseKeyListener, FirestoreManager.FirestoreFavouritesChangedListener{

    /**
     * Set in onCreateView; every click handler and callback reaches the views through it, so none
     * of them may run before onCreateView.
     */
    private FragmentAccountBinding binding;
    private final int RC_SIGN_IN = 1;
    /**
     * Both the card type and Plus screens are launched with this code, so their results share the
     * non-sign-in branch of onActivityResult.
     */
    private final int CHOOSE_BOARD = 2;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private SharedPreferences sharedPref;
    /**
     * Position i of the tab spinner maps to tabNames.get(i), so the spinner entries must stay in
     * the order Search, Favourites, Location.
     */
    private ArrayList<String> tabNames;
    private TrainApp app;
    private AnalyticsService analyticsService;

    /**
     * Refreshes the signed-in panel each time the fragment is shown again; mAuth is only assigned
     * in onCreateView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            if(mAuth.getCurrentUser() != null){
                onLogIn();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (TrainApp) getActivity().getApplication();
        analyticsService = app.analyticsService;

        binding = FragmentAccountBinding.inflate(inflater, container, false);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The ID token is requested because firebaseAuthWithGoogle turns acct.getIdToken() into
        // the Firebase credential; without it, sign-in cannot be exchanged.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        binding.signInButton.setSize(SignInButton.SIZE_WIDE);
        binding.signInButton.setOnClickListener(v -> {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        });


        // mAuth must be assigned before the onLogIn call below, which reads the current user from
        // it.
        mAuth = FirebaseAuth.getInstance();

        // With no current user this shows the logged-out panel; the anonymous sign-in below calls
        // onLogIn again once it succeeds.
        onLogIn();
        if(mAuth.getCurrentUser() == null){
            // Listeners on app.firestore are notified whether or not the anonymous sign-in
            // succeeded; only success leads to onLogIn.
            mAuth.signInAnonymously().addOnCompleteListener(task -> {
                app.firestore.notifyListeners();
                if(task.isSuccessful()){
                    System.out.println("Signed user in anonymously with ID " + task.getResult().getUser().getUid());
                    onLogIn();
                }
            });
        }else{
            // Passes this fragment as the FirebaseKeyListener, with a null request object.
            app.getFirebaseToken(this, null);
        }

        // Any failure while reading the package version shows "Unknown" instead of failing the
        // screen.
        try{
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            binding.version.setText("App Version: " +version);
        }catch(Exception e){
            binding.version.setText("App Version: Unknown");
        }
        binding.version.setOnClickListener(v -> startActivity(new Intent(getActivity(), AboutActivity.class)));


        // A failed review request is only printed; the user sees nothing.
        binding.rateapp.setOnClickListener(v -> {
            ReviewManager manager = ReviewManagerFactory.create(getContext());
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                        // Nothing to do once the flow has finished
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                    System.out.println(task.getException());
                }
            });
        });

        // If the version lookup fails, the email opens without a subject. It is only started when
        // some app can handle the intent, but the click is tracked either way.
        binding.sendfeedback.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
            try {
                String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Train Track" + " (v"+versionName+")");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
            analyticsService.trackPreferenceClick("Feedback");
        });

        // This first state comes from the current night mode; updateFromSharedPreferences at the
        // end of onCreateView then sets it again from the "dark_mode" preference.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        binding.darkmodetoggle.setChecked(nightMode == AppCompatDelegate.MODE_NIGHT_YES);

        // The preference is written before syncWithFirestore and updateDarkMode run, so both are
        // called after the new value is stored.
        binding.darkmodetoggle.setOnClickListener(view -> {
            boolean isChecked = binding.darkmodetoggle.isChecked();
            sharedPref.edit().putBoolean("dark_mode", isChecked).apply();
            analyticsService.trackSettingChange("dark_mode", String.valueOf(isChecked));
            app.firestore.syncWithFirestore();
            app.updateDarkMode(isChecked);
        });

        binding.datasavertoggle.setOnClickListener(view -> {
            sharedPref.edit().putBoolean("data_saver", binding.datasavertoggle.isChecked()).apply();
            analyticsService.trackSettingChange("data_saver", String.valueOf(binding.datasavertoggle.isChecked()));
            app.firestore.syncWithFirestore();
        });

        tabNames = new ArrayList<>();
        tabNames.add("Search");
        tabNames.add("Favourites");
        tabNames.add("Location");

        binding.tabspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into tabNames, so the stored default_tab is always one
                // of its three names.
                String tabName = tabNames.get(position);
                sharedPref.edit().putString("default_tab", tabName).apply();
                analyticsService.trackSettingChange("default_tab", tabName);
                app.firestore.syncWithFirestore();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The chosen card type comes back as the "Selected" extra and is stored in
        // onActivityResult.
        binding.cardtype.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CardTypeSelector.class);
            startActivityForResult(intent, CHOOSE_BOARD);
        });

        binding.plus.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), PlusActivity.class);
            startActivityForResult(intent, CHOOSE_BOARD);
        });

        binding.privacy.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/privacy")));
        });

        // The short Plus text comes from the remote config key "plus_short_text".
        binding.plusText.setText(app.mFirebaseRemoteConfig.getString("plus_short_text"));

        binding.logOut.setOnClickListener(view -> logOut());

        binding.sync.setOnClickListener(view -> app.firestore.syncWithFirestore());

        // Registering makes onFavouritesChanged run when app.firestore reports changes, which
        // keeps these controls in step with the synced preferences.
        app.firestore.registerCallback(this);

        updateFromSharedPreferences();


        return binding.getRoot();
    }

    /**
     * Falls back to the defaults false, "Default" and "Search"; a stored tab name outside the
     * three cases leaves the spinner where it is.
     */
    private void updateFromSharedPreferences() {
        binding.darkmodetoggle.setChecked(sharedPref.getBoolean("dark_mode", false));
        binding.datasavertoggle.setChecked(sharedPref.getBoolean("data_saver", false));
        binding.cardtypeText.setText(sharedPref.getString("card_type", "Default"));
        switch(sharedPref.getString("default_tab", "Search")){
            case "Search":
                binding.tabspinner.setSelection(0);
                break;
            case "Favourites":
                binding.tabspinner.setSelection(1);
                break;
            case "Location":
                binding.tabspinner.setSelection(2);
                break;
        }
    }

    /**
     * After signOut the current user is null, so later onLogIn calls keep the logged-out panel
     * until the user signs in again.
     */
    private void logOut() {
        FirebaseAuth.getInstance().signOut();
        binding.loggedout.setVisibility(View.VISIBLE);
        binding.loggedin.setVisibility(View.GONE);
        app.firestore.logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // getResult throws ApiException when Google sign-in failed or was cancelled; that case is
        // only logged.
        if(requestCode == RC_SIGN_IN) {
            System.out.println("AccountFragment Request returned");
            System.out.println("AccountFragment: " + resultCode);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w("AccountFragment", "Google sign in failed", e);
            }
        }else{
            // Every non-sign-in request lands here, and its "Selected" extra is stored as card_type.
            if(resultCode == Activity.RESULT_OK){
                String type = data.getStringExtra("Selected");
                sharedPref.edit().putString("card_type", type).apply();
                analyticsService.trackSettingChange("card_type", type);
                // The trailing space matches the text set in onFavouritesChanged.
                binding.cardtypeText.setText(type + " ");
                app.firestore.syncWithFirestore();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("AccountFragment", "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // An anonymous user is upgraded by linking, so it keeps its account; any other state signs
        // in with the credential directly.
        if(mAuth.getCurrentUser() != null && mAuth.getCurrentUser().isAnonymous()){
            linkCredentials(credential);
        }else {
            signIn(credential);
        }
    }

    /**
     * If linking fails, the same credential is used for a plain sign-in, which switches to the
     * Google account's user.
     */
    private void linkCredentials(AuthCredential credential) {
        mAuth.getCurrentUser().linkWithCredential(credential)
                .addOnCompleteListener(getActivity(), task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        Log.d("AccountFragment", "signInWithCredential:success");
                        onLogIn();
                    } else {
                        // Linking failed, fall back to a plain sign-in.
                        Log.w("AccountFragment", "signInWithCredential:failure", task.getException());
                        signIn(credential);
                    }
                });
    }

    /**
     * On failure a Snackbar is shown on this fragment's view; the current user stays as it was.
     */
    private void signIn(AuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        Log.d("FavouritesFragment", "signInWithCredential:success");
                        onLogIn();
                    } else {
                        // If sign in fails, display a message to the user.
                        Log.w("FavouritesFragment", "signInWithCredential:failure", task.getException());
                        Snackbar.make(getView(), "Authentication Failed.", Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Anonymous users get the logged-out panel but still load server data. Only a non-anonymous
     * user sets hasEverLoggedIn and fills in the email and profile picture.
     */
    private void onLogIn() {
        FirebaseUser user = mAuth.getCurrentUser();
        QuickUtils.showEitherViewBasedOnTruth(user == null || user.isAnonymous(), binding.loggedout, binding.loggedin);
        if(user != null){
            app.firestore.loadFromServer();
            System.out.println("Uid: " + user.getUid());
            if(!user.isAnonymous()) {
                System.out.println("LOG IN");
                sharedPref.edit().putBoolean("hasEverLoggedIn", true).apply();
                binding.email.setText(user.getEmail());

                Picasso.get().load(user.getPhotoUrl()).into(binding.profileImage);
            }
        }
    }

    @Override
    public void onFirebaseKeyGenerated(String key, RequestObject requestObject) {
        System.out.println("Firebase key generated");
    }

    @Override
    public void onFavouritesChanged() {
        String cardType = sharedPref.getString("card_type", "Default");
        binding.cardtypeText.setText(cardType + " ");
        String defaultTab = sharedPref.getString("default_tab", "Search");
        binding.tabspinner.setSelection(tabNames.indexOf(defaultTab));

        boolean dataSaver = sharedPref.getBoolean("data_saver", false);
        binding.datasavertoggle.setChecked(dataSaver);
    }
}
