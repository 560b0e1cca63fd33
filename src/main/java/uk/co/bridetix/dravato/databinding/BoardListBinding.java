/*
 * Gives typed access to the ten child views of R.layout.board_list, among them a Google Mobile Ads
 * AdView, a SwipeRefreshLayout and several LinearLayouts. inflate builds the layout and passes its
 * root to bind. bind looks up each child in a fixed order and calls the private constructor only
 * after all ten are found, so no public field can be null. The first missing ID stops the search,
 * and its resource name goes into the thrown NullPointerException.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import uk.co.bridetix.dravato.R;

public final class BoardListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the Mobile Ads AdView, so the view with this ID in the layout must be that class or a
   * subclass of it; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final ListView departureBoard;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final LinearLayout expiredService;

  @NonNull
  public final RelativeLayout listBackground;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final LinearLayout noDepartures;

  @NonNull
  public final LinearLayout noInternet;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  /**
   * error, expiredService, noDepartures and noInternet are all LinearLayouts, as is the root.
   * Their order in the call from bind must match this list, because swapping any two would compile
   * and bind the wrong views.
   */
  private BoardListBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull ListView departureBoard, @NonNull LinearLayout error,
      @NonNull LinearLayout expiredService, @NonNull RelativeLayout listBackground,
      @NonNull ProgressBar loadingSpinner, @NonNull Toolbar myToolbar,
      @NonNull LinearLayout noDepartures, @NonNull LinearLayout noInternet,
      @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.adView = adView;
    this.departureBoard = departureBoard;
    this.error = error;
    this.expiredService = expiredService;
    this.listBackground = listBackground;
    this.loadingSpinner = loadingSpinner;
    this.myToolbar = myToolbar;
    this.noDepartures = noDepartures;
    this.noInternet = noInternet;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view while still letting a non-null parent
    // supply LayoutParams. The manual attach below needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.board_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardListBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run from adView to swiperefresh, and id is set before each search. A break
    // leaves id as the first missing ID, so if adView and noInternet are both absent, adView is
    // reported.
    missingId: {
      id = R.id.adView;
      // The generic lookup is cast to AdView on assignment; a view of another class with this ID
      // throws ClassCastException instead of reaching the missing-ID path.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.departure_board;
      ListView departureBoard = ViewBindings.findChildViewById(rootView, id);
      if (departureBoard == null) {
        break missingId;
      }

      id = R.id.error;
      LinearLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.expiredService;
      LinearLayout expiredService = ViewBindings.findChildViewById(rootView, id);
      if (expiredService == null) {
        break missingId;
      }

      id = R.id.list_background;
      RelativeLayout listBackground = ViewBindings.findChildViewById(rootView, id);
      if (listBackground == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.noDepartures;
      LinearLayout noDepartures = ViewBindings.findChildViewById(rootView, id);
      if (noDepartures == null) {
        break missingId;
      }

      id = R.id.noInternet;
      LinearLayout noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new BoardListBinding((LinearLayout) rootView, adView, departureBoard, error,
          expiredService, listBackground, loadingSpinner, myToolbar, noDepartures, noInternet,
          swiperefresh);
    }
    // getResourceName turns the int ID into package:type/entry, e.g.
    // "uk.co.bridetix.dravato:id/swiperefresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
