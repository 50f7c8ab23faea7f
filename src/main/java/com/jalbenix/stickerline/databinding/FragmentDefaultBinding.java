/*
 * Wraps the fragment_default layout, whose root is a RelativeLayout, and gives typed access to its
 * single section_label text view. Both inflate overloads delegate to bind, which fails with an
 * exception naming the id if that text view cannot be found.
 */
package com.jalbenix.stickerline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalbenix.stickerline.R;

public final class FragmentDefaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView sectionLabel;

  private FragmentDefaultBinding(@NonNull RelativeLayout rootView, @NonNull TextView sectionLabel) {
    this.rootView = rootView;
    this.sectionLabel = sectionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below attaches only when asked, and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefaultBinding bind(@NonNull View rootView) {
    // Only one view is required here, so a direct null check replaces the labelled block that the
    // multi-view bindings use.
    TextView sectionLabel = ViewBindings.findChildViewById(rootView, R.id.section_label);
    if (sectionLabel == null) {
      String missingId = rootView.getResources().getResourceName(R.id.section_label);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a RelativeLayout.
    return new FragmentDefaultBinding((RelativeLayout) rootView, sectionLabel);
  }
}
