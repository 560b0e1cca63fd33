/*
 * Gives typed access to the five child views of R.layout.alert_item. The binding is created either
 * by inflate, which builds the layout and passes its root on, or by bind directly on a root that
 * already exists. bind looks up each child in order and constructs the instance only after all are
 * found, so every public field is non-null. On the first missing view it throws with that view's
 * resource name.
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

public final class AlertItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertColour;

  @NonNull
  public final TextView alertName;

  @NonNull
  public final TextView delayLength;

  @NonNull
  public final TextView platform;

  /**
   * A LinearLayout, not a button type; the lookup in bind casts to this class, so the layout's
   * view with this ID must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout removeAlert;

  private AlertItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertColour,
      @NonNull TextView alertName, @NonNull TextView delayLength, @NonNull TextView platform,
      @NonNull LinearLayout removeAlert) {
    this.rootView = rootView;
    this.alertColour = alertColour;
    this.alertName = alertName;
    this.delayLength = delayLength;
    this.platform = platform;
    this.removeAlert = removeAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are created from the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false leaves the view detached. A non-null parent is still used to build
    // LayoutParams, and attaching happens below, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.alert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so breaking out leaves it set to the first view not
    // found. If alert_name and platform are both absent, alert_name is reported.
    missingId: {
      id = R.id.alert_colour;
      ImageView alertColour = ViewBindings.findChildViewById(rootView, id);
      if (alertColour == null) {
        break missingId;
      }

      id = R.id.alert_name;
      TextView alertName = ViewBindings.findChildViewById(rootView, id);
      if (alertName == null) {
        break missingId;
      }

      id = R.id.delay_length;
      TextView delayLength = ViewBindings.findChildViewById(rootView, id);
      if (delayLength == null) {
        break missingId;
      }

      id = R.id.platform;
      TextView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.removeAlert;
      LinearLayout removeAlert = ViewBindings.findChildViewById(rootView, id);
      if (removeAlert == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new AlertItemBinding((LinearLayout) rootView, alertColour, alertName, delayLength,
          platform, removeAlert);
    }
    // For example, a missing removeAlert gives "Missing required view with ID:
    // uk.co.bridetix.dravato:id/removeAlert".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
