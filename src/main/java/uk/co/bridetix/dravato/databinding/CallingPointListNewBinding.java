/*
 * Gives typed access to an inflated calling_point_list_new layout: its root LinearLayout plus
 * eleven children held in final fields, so callers skip repeated id lookups. Both inflate
 * overloads inflate the layout and pass the new root to bind, and bind can also wrap a view
 * inflated elsewhere. bind reaches the private constructor only once every child id has been
 * found, so each field of a returned instance is non-null. Instances hold no other state, and
 * nothing here changes a field after construction.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class CallingPointListNewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the view it is given to LinearLayout, so a root of
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view below is filled in bind from the child with the matching id; removing any of
   * those ids from the layout makes bind throw instead of leaving a field null.
   */
  @NonNull
  public final FrameLayout background;

  @NonNull
  public final TextView callingPointEtd;

  @NonNull
  public final TextView callingPointName;

  @NonNull
  public final TextView callingPointStd;

  @NonNull
  public final LinearLayout detailTimeLayout;

  @NonNull
  public final TextView length;

  @NonNull
  public final TextView platform;

  @NonNull
  public final TextView serviceProvider;

  @NonNull
  public final ImageView statusAfter;

  @NonNull
  public final ImageView statusBefore;

  @NonNull
  public final ImageView statusStation;

  /**
   * Private, so bind is the only caller, and the non-null guarantee of the fields rests on its
   * checks.
   */
  private CallingPointListNewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout background, @NonNull TextView callingPointEtd,
      @NonNull TextView callingPointName, @NonNull TextView callingPointStd,
      @NonNull LinearLayout detailTimeLayout, @NonNull TextView length, @NonNull TextView platform,
      @NonNull TextView serviceProvider, @NonNull ImageView statusAfter,
      @NonNull ImageView statusBefore, @NonNull ImageView statusStation) {
    this.rootView = rootView;
    this.background = background;
    this.callingPointEtd = callingPointEtd;
    this.callingPointName = callingPointName;
    this.callingPointStd = callingPointStd;
    this.detailTimeLayout = detailTimeLayout;
    this.length = length;
    this.platform = platform;
    this.serviceProvider = serviceProvider;
    this.statusAfter = statusAfter;
    this.statusBefore = statusBefore;
    this.statusStation = statusStation;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallingPointListNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallingPointListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here: with true, inflate would return parent rather
    // than the new root, and bind would search the wrong view. parent still supplies LayoutParams
    // for the root.
    View root = inflater.inflate(R.layout.calling_point_list_new, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallingPointListNewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported below.
    int id;
    // Every failed lookup breaks out of this labeled block with id holding the id that was not
    // found; the return inside is the only other way out.
    missingId: {
      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.callingPoint_etd;
      TextView callingPointEtd = ViewBindings.findChildViewById(rootView, id);
      if (callingPointEtd == null) {
        break missingId;
      }

      id = R.id.callingPoint_name;
      TextView callingPointName = ViewBindings.findChildViewById(rootView, id);
      if (callingPointName == null) {
        break missingId;
      }

      id = R.id.callingPoint_std;
      TextView callingPointStd = ViewBindings.findChildViewById(rootView, id);
      if (callingPointStd == null) {
        break missingId;
      }

      id = R.id.detailTimeLayout;
      LinearLayout detailTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailTimeLayout == null) {
        break missingId;
      }

      id = R.id.length;
      TextView length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = R.id.platform;
      TextView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.serviceProvider;
      TextView serviceProvider = ViewBindings.findChildViewById(rootView, id);
      if (serviceProvider == null) {
        break missingId;
      }

      id = R.id.status_after;
      ImageView statusAfter = ViewBindings.findChildViewById(rootView, id);
      if (statusAfter == null) {
        break missingId;
      }

      id = R.id.status_before;
      ImageView statusBefore = ViewBindings.findChildViewById(rootView, id);
      if (statusBefore == null) {
        break missingId;
      }

      id = R.id.status_station;
      ImageView statusStation = ViewBindings.findChildViewById(rootView, id);
      if (statusStation == null) {
        break missingId;
      }

      return new CallingPointListNewBinding((LinearLayout) rootView, background,
          callingPointEtd, callingPointName, callingPointStd, detailTimeLayout, length, platform,
          serviceProvider, statusAfter, statusBefore, statusStation);
    }
    // Example: if background is found but callingPoint_etd is not, the break after that lookup
    // leaves id as R.id.callingPoint_etd, and getResourceName turns it into a name ending in
    // id/callingPoint_etd, prefixed by the app package, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
