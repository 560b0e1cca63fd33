/*
 * Gives typed access to the views of R.layout.activity_plus. Either inflate builds the layout and
 * passes its root to bind, or bind is handed a root that already exists. bind finds the four child
 * views by ID and only then calls the private constructor, so each public field is non-null for
 * the life of the object.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class ActivityPlusBinding implements ViewBinding {
  /**
   * Held privately and reached through getRoot; its LinearLayout type depends on the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView buy;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final TextView upgradetxt;

  private ActivityPlusBinding(@NonNull LinearLayout rootView, @NonNull CardView buy,
      @NonNull Toolbar myToolbar, @NonNull TextView stationName, @NonNull TextView upgradetxt) {
    this.rootView = rootView;
    this.buy = buy;
    this.myToolbar = myToolbar;
    this.stationName = stationName;
    this.upgradetxt = upgradetxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no LayoutParams from the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies LayoutParams for the root. Attaching is done by hand below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlusBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first view
    // not found. If both buy and upgradetxt are absent, the error names buy.
    missingId: {
      id = R.id.buy;
      CardView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.station_name;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.upgradetxt;
      TextView upgradetxt = ViewBindings.findChildViewById(rootView, id);
      if (upgradetxt == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityPlusBinding((LinearLayout) rootView, buy, myToolbar, stationName,
          upgradetxt);
    }
    // Resource names read package:type/entry, for example "uk.co.bridetix.dravato:id/buy".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
