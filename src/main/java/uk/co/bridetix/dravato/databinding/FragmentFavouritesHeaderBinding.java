/*
 * Gives typed access to the eleven child views of the fragment_favourites_header layout, whose
 * root is a LinearLayout. Both inflate overloads inflate that layout and then hand the result to
 * bind, and bind can also be called on a view inflated elsewhere. bind finds each child in a fixed
 * order and throws on the first absent id. An instance therefore exists only when every field
 * refers to a real view.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;

import uk.co.bridetix.dravato.R;

/**
 * Most fields keep their layout ids as written, such as homeToWork and workClear. sign_in_button
 * and station_name become signInButton and stationName.
 */
public final class FragmentFavouritesHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull

    public final LinearLayout buttonFrame;

    @NonNull

    public final ImageButton homeClear;

    @NonNull

    public final TextView homeStation;

    @NonNull

    public final Button homeToWork;

    @NonNull

    public final LinearLayout noFavourites;

    @NonNull

    public final LinearLayout notLoggedIn;

    @NonNull

    public final SignInButton signInButton;

    @NonNull

    public final TextView stationName;

    @NonNull

    public final ImageButton workClear;

    @NonNull

    public final TextView workStation;

    @NonNull

    public final Button workToHome;

    /**
     * Only bind calls this, after every child has been found, so no argument is ever null here.
     */
    private FragmentFavouritesHeaderBinding(
      @NonNull LinearLayout rootView, 
      @NonNull LinearLayout buttonFrame, 
      @NonNull ImageButton homeClear, 
      @NonNull TextView homeStation, 
      @NonNull Button homeToWork, 
      @NonNull LinearLayout noFavourites, 
      @NonNull LinearLayout notLoggedIn, 
      @NonNull SignInButton signInButton, 
      @NonNull TextView stationName, 
      @NonNull ImageButton workClear, 
      @NonNull TextView workStation, 
      @NonNull Button workToHome
  ) {
      this.rootView = rootView;
      this.buttonFrame = buttonFrame;
      this.homeClear = homeClear;
      this.homeStation = homeStation;
      this.homeToWork = homeToWork;
      this.noFavourites = noFavourites;
      this.notLoggedIn = notLoggedIn;
      this.signInButton = signInButton;
      this.stationName = stationName;
      this.workClear = workClear;
      this.workStation = workStation;
      this.workToHome = workToHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
      return rootView;
  }

  @NonNull

  public static FragmentFavouritesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes no parent and no attachment, so the root's layout_ attributes from XML are not
      // applied until the caller adds it somewhere.
      return inflate(inflater, null, false);
  }

  @NonNull

  public static FragmentFavouritesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false so that inflate returns the header's own LinearLayout; with true
      // it would return parent, and the cast in bind would fail.
      View root = inflater.inflate(R.layout.fragment_favourites_header, parent, false);
      // parent must be non-null whenever attachToParent is true.
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull

  public static FragmentFavouritesHeaderBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first missing child view.
      int id;
      // Success returns inside the block, so falling out of it always means a break, with id set
      // to the missing view.
      missingId: {
          id = R.id.buttonFrame;
          LinearLayout buttonFrame = ViewBindings.findChildViewById(rootView, id);
          if (buttonFrame == null) {
              break missingId;
          }

          id = R.id.homeClear;
          ImageButton homeClear = ViewBindings.findChildViewById(rootView, id);
          if (homeClear == null) {
              break missingId;
          }

          id = R.id.homeStation;
          TextView homeStation = ViewBindings.findChildViewById(rootView, id);
          if (homeStation == null) {
              break missingId;
          }

          id = R.id.homeToWork;
          Button homeToWork = ViewBindings.findChildViewById(rootView, id);
          if (homeToWork == null) {
              break missingId;
          }

          id = R.id.noFavourites;
          LinearLayout noFavourites = ViewBindings.findChildViewById(rootView, id);
          if (noFavourites == null) {
              break missingId;
          }

          id = R.id.notLoggedIn;
          LinearLayout notLoggedIn = ViewBindings.findChildViewById(rootView, id);
          if (notLoggedIn == null) {
              break missingId;
          }

          // If the view with this id is not a SignInButton, the assignment throws
          // ClassCastException before the null check runs.
          id = R.id.sign_in_button;
          SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
          if (signInButton == null) {
              break missingId;
          }

          id = R.id.station_name;
          TextView stationName = ViewBindings.findChildViewById(rootView, id);
          if (stationName == null) {
              break missingId;
          }

          id = R.id.workClear;
          ImageButton workClear = ViewBindings.findChildViewById(rootView, id);
          if (workClear == null) {
              break missingId;
          }

          id = R.id.workStation;
          TextView workStation = ViewBindings.findChildViewById(rootView, id);
          if (workStation == null) {
              break missingId;
          }

          id = R.id.workToHome;
          Button workToHome = ViewBindings.findChildViewById(rootView, id);
          if (workToHome == null) {
              break missingId;
          }

          // rootView must be a LinearLayout, or this cast throws even when all children were
          // found.
          return new FragmentFavouritesHeaderBinding((LinearLayout) rootView, buttonFrame,
              homeClear, homeStation, homeToWork, noFavourites, notLoggedIn, signInButton,
              stationName, workClear, workStation, workToHome);
      }
      // Builds a readable name such as package:id/workToHome from the numeric id, for the
      // exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
