/*
 * Wraps the fragment_online layout, whose root is a SwipeRefreshLayout, and gives typed access to
 * a RecyclerView, an error text view, a progress container and the refresh layout itself. Both
 * inflate overloads delegate to bind. bind finds the three children in order and throws, naming
 * the id, at the first one it cannot find. If all are present, it returns a holder whose fields
 * are all non-null.
 */
package com.jalbenix.stickerline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalbenix.stickerline.R;

public final class FragmentOnlineBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView carddemoListBase1;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout progressContainer;

  /**
   * This is the same object as rootView, because bind casts the root and passes it for both
   * arguments.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshWidget;

  private FragmentOnlineBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView carddemoListBase1, @NonNull TextView errorMessage,
      @NonNull LinearLayout progressContainer,
      @NonNull SwipeRefreshLayout swipeRefreshWidget) {
    this.rootView = rootView;
    this.carddemoListBase1 = carddemoListBase1;
    this.errorMessage = errorMessage;
    this.progressContainer = progressContainer;
    this.swipeRefreshWidget = swipeRefreshWidget;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false; attaching is done by addView below only when attachToParent is
    // true, and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnlineBinding bind(@NonNull View rootView) {
    int id;
    // Example: if error_message is absent, the RecyclerView lookup succeeds, id is set to
    // error_message's value, and the break skips progressContainer, so the message names
    // error_message.
    missingId: {
      id = R.id.carddemo_list_base1;
      RecyclerView carddemoListBase1 = ViewBindings.findChildViewById(rootView, id);
      if (carddemoListBase1 == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // The root must be a SwipeRefreshLayout, or this cast throws ClassCastException.
      SwipeRefreshLayout swipeRefreshWidget = (SwipeRefreshLayout) rootView;

      return new FragmentOnlineBinding((SwipeRefreshLayout) rootView, carddemoListBase1,
          errorMessage, progressContainer, swipeRefreshWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
