/*
 * Binds the nearby_station layout: a LinearLayout root plus four child views that must all be
 * present. inflate builds the layout and hands its root to bind, which looks each child up by id
 * in a fixed order and constructs the binding only once every lookup succeeds. If any lookup
 * fails, bind throws rather than returning a partly filled binding, so every public field of an
 * existing instance is non-null.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class NearbyStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final LinearLayout locationCard;

  @NonNull
  public final LinearLayout stationDepartures;

  /**
   * Bound from R.id.station_name, so the field and the resource id are spelled differently;
   * renaming the id means changing the lookup in bind.
   */
  @NonNull
  public final TextView stationName;

  private NearbyStationBinding(@NonNull LinearLayout rootView, @NonNull ImageView expand,
      @NonNull LinearLayout locationCard, @NonNull LinearLayout stationDepartures,
      @NonNull TextView stationName) {
    this.rootView = rootView;
    this.expand = expand;
    this.locationCard = locationCard;
    this.stationDepartures = stationDepartures;
    this.stationName = stationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearbyStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate against parent without attaching so the root takes parent's layout parameters, then
    // attach by hand so the bound value is the inflated root rather than parent.
    View root = inflater.inflate(R.layout.nearby_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyStationBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so on break it still holds the id that came back null.
    // For example, a layout lacking locationCard leaves id at R.id.locationCard, and the
    // stationDepartures and station_name lookups never run.
    missingId: {
      id = R.id.expand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.locationCard;
      LinearLayout locationCard = ViewBindings.findChildViewById(rootView, id);
      if (locationCard == null) {
        break missingId;
      }

      id = R.id.stationDepartures;
      LinearLayout stationDepartures = ViewBindings.findChildViewById(rootView, id);
      if (stationDepartures == null) {
        break missingId;
      }

      id = R.id.station_name;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      return new NearbyStationBinding((LinearLayout) rootView, expand, locationCard,
          stationDepartures, stationName);
    }
    // getResourceName gives the qualified package:type/entry form, so the message names the exact
    // missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
