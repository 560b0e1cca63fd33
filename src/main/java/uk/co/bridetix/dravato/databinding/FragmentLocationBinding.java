/*
 * Binds the fragment_location layout, a FrameLayout root, to eight typed fields, seven of which
 * are child views found by id. The inflate overloads create the layout and pass it to bind. bind
 * resolves each child in turn and throws, naming the first id that is missing. locationFragment is
 * not searched for: it is the root itself, so it and getRoot return the same object.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class FragmentLocationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull

    public final LinearLayout error;

    @NonNull

    public final ProgressBar loadingSpinner;

    /**
     * Refers to the same FrameLayout as rootView, giving the root a public field name as well as
     * getRoot.
     */
    @NonNull

    public final FrameLayout locationFragment;

    @NonNull

    public final ListView locationList;

    @NonNull

    public final LinearLayout noLocation;

    @NonNull

    public final LinearLayout requestPermission;

    @NonNull

    public final Button requestPermissionBtn;

    @NonNull

    public final SwipeRefreshLayout swiperefresh;

    private FragmentLocationBinding(
      @NonNull FrameLayout rootView, 
      @NonNull LinearLayout error, 
      @NonNull ProgressBar loadingSpinner, 
      @NonNull FrameLayout locationFragment, 
      @NonNull ListView locationList, 
      @NonNull LinearLayout noLocation, 
      @NonNull LinearLayout requestPermission, 
      @NonNull Button requestPermissionBtn, 
      @NonNull SwipeRefreshLayout swiperefresh
  ) {
      this.rootView = rootView;
      this.error = error;
      this.loadingSpinner = loadingSpinner;
      this.locationFragment = locationFragment;
      this.locationList = locationList;
      this.noLocation = noLocation;
      this.requestPermission = requestPermission;
      this.requestPermissionBtn = requestPermissionBtn;
      this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
      return rootView;
  }

  @NonNull

  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
  }

  @NonNull

  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so the FrameLayout root comes back rather than parent; attaching, if
      // requested, happens on the next lines.
      View root = inflater.inflate(R.layout.fragment_location, parent, false);
      // A null parent together with attachToParent true throws a NullPointerException at addView.
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull

  public static FragmentLocationBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first missing child view.
      int id;
      // Only a break leaves this block normally; success returns from inside it.
      missingId: {
          id = R.id.error;
          LinearLayout error = ViewBindings.findChildViewById(rootView, id);
          if (error == null) {
              break missingId;
          }

          id = R.id.loading_spinner;
          ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
          if (loadingSpinner == null) {
              break missingId;
          }

          // The root is cast rather than looked up, because findChildViewById searches only
          // beneath the view it is given. A lookup of the root's own id would therefore return
          // null and abort the bind. No null check is needed since rootView is non-null.
          FrameLayout locationFragment = (FrameLayout) rootView;

          id = R.id.locationList;
          ListView locationList = ViewBindings.findChildViewById(rootView, id);
          if (locationList == null) {
              break missingId;
          }

          id = R.id.noLocation;
          LinearLayout noLocation = ViewBindings.findChildViewById(rootView, id);
          if (noLocation == null) {
              break missingId;
          }

          id = R.id.requestPermission;
          LinearLayout requestPermission = ViewBindings.findChildViewById(rootView, id);
          if (requestPermission == null) {
              break missingId;
          }

          // The id requestPermission_btn maps to the field requestPermissionBtn.
          id = R.id.requestPermission_btn;
          Button requestPermissionBtn = ViewBindings.findChildViewById(rootView, id);
          if (requestPermissionBtn == null) {
              break missingId;
          }

          id = R.id.swiperefresh;
          SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
          if (swiperefresh == null) {
              break missingId;
          }

          // The root is passed twice, once as rootView and once as locationFragment, so both
          // fields hold the same view.
          return new FragmentLocationBinding((FrameLayout) rootView, error, loadingSpinner,
              locationFragment, locationList, noLocation, requestPermission, requestPermissionBtn,
              swiperefresh);
      }
      // Turns the numeric id into a name such as package:id/swiperefresh for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
