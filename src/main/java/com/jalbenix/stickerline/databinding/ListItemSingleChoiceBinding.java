/*
 * Wraps the list_item_single_choice layout, whose root is itself a CheckedTextView. The text1
 * field refers to that same root view, not to a child. Both inflate overloads delegate to bind,
 * which only null-checks and casts the root.
 */
package com.jalbenix.stickerline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalbenix.stickerline.R;

public final class ListItemSingleChoiceBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * This is the same object as rootView, because bind casts the root once and passes it for both
   * arguments.
   */
  @NonNull
  public final CheckedTextView text1;

  private ListItemSingleChoiceBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching happens only through addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_single_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSingleChoiceBinding bind(@NonNull View rootView) {
    // The annotation is not checked when the code runs, so a null root is rejected here with a
    // named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a CheckedTextView; any other view type throws ClassCastException.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new ListItemSingleChoiceBinding((CheckedTextView) rootView, text1);
  }
}
