/*
 * Gives typed access to an inflated favourites_list layout: a root FrameLayout holding a ListView
 * and a ProgressBar. The inflate overloads inflate the layout and pass the root to bind, which
 * finds both children by id and builds an instance only when both exist.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class FavouritesListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final ProgressBar loadingSpinner2;

  private FavouritesListBinding(@NonNull FrameLayout rootView, @NonNull ListView list,
      @NonNull ProgressBar loadingSpinner2) {
    this.rootView = rootView;
    this.list = list;
    this.loadingSpinner2 = loadingSpinner2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the new root, not parent; parent, when non-null,
    // still supplies LayoutParams.
    View root = inflater.inflate(R.layout.favourites_list, parent, false);
    // parent must be non-null if attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported below.
    int id;
    missingId: {
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_spinner2;
      ProgressBar loadingSpinner2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner2 == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other type throws ClassCastException.
      return new FavouritesListBinding((FrameLayout) rootView, list, loadingSpinner2);
    }
    // Example: list is found but loading_spinner2 is missing, which leaves id at
    // R.id.loading_spinner2, so the message names id/loading_spinner2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
