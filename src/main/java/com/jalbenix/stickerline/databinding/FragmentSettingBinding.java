/*
 * Wraps the fragment_setting layout, whose root is a LinearLayout with no required child views.
 * bind therefore only checks that the root is non-null and casts it. Both inflate overloads
 * inflate the layout and delegate to bind.
 */
package com.jalbenix.stickerline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalbenix.stickerline.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentSettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced when the code runs, so this explicit check makes a
    // null root fail with a named exception instead of a silent null binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSettingBinding((LinearLayout) rootView);
  }
}
