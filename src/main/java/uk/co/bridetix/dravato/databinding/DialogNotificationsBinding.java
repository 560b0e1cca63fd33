/*
 * Gives typed access to an inflated dialog_notifications layout: a root LinearLayout, one TextView
 * and four CheckBoxes in final fields. Each inflate overload inflates the layout and passes the
 * root to bind. bind looks the five children up in order and constructs an instance only once all
 * are present, so every field is non-null. Nothing here reads or sets the checked state of the
 * boxes.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class DialogNotificationsBinding implements ViewBinding {
  /**
   * Exposed only via getRoot; bind casts its argument to LinearLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final CheckBox optionArrival;

  @NonNull
  public final CheckBox optionDelay;

  @NonNull
  public final CheckBox optionDeparture;

  @NonNull
  public final CheckBox optionPlatform;

  /**
   * Private, so bind's null checks are the only path to an instance.
   */
  private DialogNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull CheckBox optionArrival,
      @NonNull CheckBox optionDelay, @NonNull CheckBox optionDeparture,
      @NonNull CheckBox optionPlatform) {
    this.rootView = rootView;
    this.description = description;
    this.optionArrival = optionArrival;
    this.optionDelay = optionDelay;
    this.optionDeparture = optionDeparture;
    this.optionPlatform = optionPlatform;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off here so that the returned view is the new root rather than parent,
    // which bind then searches.
    View root = inflater.inflate(R.layout.dialog_notifications, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported below.
    int id;
    // A break leaves the block with id still naming the child just looked up, which is the first
    // one absent.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.option_arrival;
      CheckBox optionArrival = ViewBindings.findChildViewById(rootView, id);
      if (optionArrival == null) {
        break missingId;
      }

      id = R.id.option_delay;
      CheckBox optionDelay = ViewBindings.findChildViewById(rootView, id);
      if (optionDelay == null) {
        break missingId;
      }

      id = R.id.option_departure;
      CheckBox optionDeparture = ViewBindings.findChildViewById(rootView, id);
      if (optionDeparture == null) {
        break missingId;
      }

      id = R.id.option_platform;
      CheckBox optionPlatform = ViewBindings.findChildViewById(rootView, id);
      if (optionPlatform == null) {
        break missingId;
      }

      return new DialogNotificationsBinding((LinearLayout) rootView, description, optionArrival,
          optionDelay, optionDeparture, optionPlatform);
    }
    // Example: if description and option_arrival are found but option_delay is not, the message
    // names id/option_delay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
