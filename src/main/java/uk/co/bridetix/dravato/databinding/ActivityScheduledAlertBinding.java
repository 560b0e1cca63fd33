/*
 * Gives typed access to the fifteen child views of R.layout.activity_scheduled_alert. inflate
 * creates the layout and hands its root to bind. bind looks up each child in a fixed order and
 * stops at the first one it cannot find, throwing with that view's resource name. Only when every
 * lookup succeeds does it construct the binding, so no public field is ever null. Callers keep the
 * instance and reach the root through getRoot.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class ActivityScheduledAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout betaWarning;

  @NonNull
  public final CardView confirm;

  @NonNull
  public final TextView confirmTxt;

  @NonNull
  public final FrameLayout date;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final FrameLayout dest;

  @NonNull
  public final TextView destTxt;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final FrameLayout operator;

  @NonNull
  public final Spinner operatorSpinner;

  @NonNull
  public final FrameLayout origin;

  @NonNull
  public final TextView originTxt;

  @NonNull
  public final TextView seePreviousText;

  @NonNull
  public final FrameLayout time;

  @NonNull
  public final TextView timeTxt;

  /**
   * Private, so bind is the only way to obtain an instance. Several parameters share a type: six
   * TextViews and five FrameLayouts. Swapping two of them in the call below would still compile
   * but would bind the wrong views, so argument order must match the field order.
   */
  private ActivityScheduledAlertBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout betaWarning, @NonNull CardView confirm, @NonNull TextView confirmTxt,
      @NonNull FrameLayout date, @NonNull TextView dateTxt, @NonNull FrameLayout dest,
      @NonNull TextView destTxt, @NonNull Toolbar myToolbar, @NonNull FrameLayout operator,
      @NonNull Spinner operatorSpinner, @NonNull FrameLayout origin, @NonNull TextView originTxt,
      @NonNull TextView seePreviousText, @NonNull FrameLayout time, @NonNull TextView timeTxt) {
    this.rootView = rootView;
    this.betaWarning = betaWarning;
    this.confirm = confirm;
    this.confirmTxt = confirmTxt;
    this.date = date;
    this.dateTxt = dateTxt;
    this.dest = dest;
    this.destTxt = destTxt;
    this.myToolbar = myToolbar;
    this.operator = operator;
    this.operatorSpinner = operatorSpinner;
    this.origin = origin;
    this.originTxt = originTxt;
    this.seePreviousText = seePreviousText;
    this.time = time;
    this.timeTxt = timeTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduledAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are generated from the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduledAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; the parent is still used to build
    // LayoutParams. The manual addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_scheduled_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduledAlertBinding bind(@NonNull View rootView) {
    int id;
    // The fifteen lookups run top to bottom, and id is set before each one. After a break, id is
    // the first missing ID. If both confirm and timeTxt are absent, confirm is the one reported.
    missingId: {
      id = R.id.beta_warning;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this ID but of another class throws ClassCastException here rather than breaking
      // out.
      LinearLayout betaWarning = ViewBindings.findChildViewById(rootView, id);
      if (betaWarning == null) {
        break missingId;
      }

      id = R.id.confirm;
      CardView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirm_txt;
      TextView confirmTxt = ViewBindings.findChildViewById(rootView, id);
      if (confirmTxt == null) {
        break missingId;
      }

      id = R.id.date;
      FrameLayout date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // ID names mix styles, such as confirm_txt beside dateTxt, but the fields are camelCase
      // either way. Each reference here must match the layout's ID exactly, or R.id has no such
      // member and the code will not compile.
      id = R.id.dateTxt;
      TextView dateTxt = ViewBindings.findChildViewById(rootView, id);
      if (dateTxt == null) {
        break missingId;
      }

      id = R.id.dest;
      FrameLayout dest = ViewBindings.findChildViewById(rootView, id);
      if (dest == null) {
        break missingId;
      }

      id = R.id.destTxt;
      TextView destTxt = ViewBindings.findChildViewById(rootView, id);
      if (destTxt == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.operator;
      FrameLayout operator = ViewBindings.findChildViewById(rootView, id);
      if (operator == null) {
        break missingId;
      }

      id = R.id.operatorSpinner;
      Spinner operatorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (operatorSpinner == null) {
        break missingId;
      }

      id = R.id.origin;
      FrameLayout origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.originTxt;
      TextView originTxt = ViewBindings.findChildViewById(rootView, id);
      if (originTxt == null) {
        break missingId;
      }

      // The resource name seePrevious_text maps to the field seePreviousText.
      id = R.id.seePrevious_text;
      TextView seePreviousText = ViewBindings.findChildViewById(rootView, id);
      if (seePreviousText == null) {
        break missingId;
      }

      id = R.id.time;
      FrameLayout time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeTxt;
      TextView timeTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityScheduledAlertBinding((LinearLayout) rootView, betaWarning, confirm,
          confirmTxt, date, dateTxt, dest, destTxt, myToolbar, operator, operatorSpinner, origin,
          originTxt, seePreviousText, time, timeTxt);
    }
    // id is the ID whose lookup returned null, e.g. R.id.timeTxt gives
    // "uk.co.bridetix.dravato:id/timeTxt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
