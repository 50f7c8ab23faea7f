/*
 * Wraps the fragment_list layout, whose root is a RelativeLayout, and gives typed access to a
 * banner ad view, a RecyclerView, an error text view and a progress container. Both inflate
 * overloads inflate the layout and delegate to bind. bind searches for the four children in a
 * fixed order and throws at the first one that is absent. The message names that child's resource
 * id, so a layout change that drops any of them fails at bind time rather than later.
 */
package com.jalbenix.stickerline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.jalbenix.stickerline.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adViewSecond;

  @NonNull
  public final RecyclerView carddemoListBase1;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout progressContainer;

  /**
   * The constructor is private, so a binding exists only after bind has found every field's view.
   */
  private FragmentListBinding(@NonNull RelativeLayout rootView, @NonNull AdView adViewSecond,
      @NonNull RecyclerView carddemoListBase1, @NonNull TextView errorMessage,
      @NonNull LinearLayout progressContainer) {
    this.rootView = rootView;
    this.adViewSecond = adViewSecond;
    this.carddemoListBase1 = carddemoListBase1;
    this.errorMessage = errorMessage;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and parent is used only for layout parameters;
    // attaching is a separate, explicit step.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so the shared exit after the block always reports the
    // id that failed. Example: if progressContainer is the only absent view, the first three
    // lookups succeed and the message names progressContainer.
    missingId: {
      id = R.id.adViewSecond;
      AdView adViewSecond = ViewBindings.findChildViewById(rootView, id);
      if (adViewSecond == null) {
        break missingId;
      }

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

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new FragmentListBinding((RelativeLayout) rootView, adViewSecond, carddemoListBase1,
          errorMessage, progressContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
