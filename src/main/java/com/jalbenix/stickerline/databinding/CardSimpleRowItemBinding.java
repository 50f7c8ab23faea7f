/*
 * Wraps the card_simple_row_item layout, whose root is a CardView, and gives typed access to a
 * title text view, a thumbnail image and the card itself. Both inflate overloads pass the inflated
 * root to bind. bind finds the two children by id in order and throws an exception naming the
 * first one that is absent.
 */
package com.jalbenix.stickerline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalbenix.stickerline.R;

public final class CardSimpleRowItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardMainInnerSimpleTitle;

  @NonNull
  public final ImageView cardThumbnailImg;

  /**
   * Points to the same object as rootView, because bind casts the root once for each of the two
   * arguments.
   */
  @NonNull
  public final CardView cardView;

  private CardSimpleRowItemBinding(@NonNull CardView rootView,
      @NonNull TextView cardMainInnerSimpleTitle, @NonNull ImageView cardThumbnailImg,
      @NonNull CardView cardView) {
    this.rootView = rootView;
    this.cardMainInnerSimpleTitle = cardMainInnerSimpleTitle;
    this.cardThumbnailImg = cardThumbnailImg;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSimpleRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSimpleRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here; attaching happens only through the explicit addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.card_simple_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSimpleRowItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the title is present but card_thumbnail_img is not, id holds the thumbnail id
    // when the break happens, so the message names the thumbnail.
    missingId: {
      id = R.id.card_main_inner_simple_title;
      TextView cardMainInnerSimpleTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerSimpleTitle == null) {
        break missingId;
      }

      id = R.id.card_thumbnail_img;
      ImageView cardThumbnailImg = ViewBindings.findChildViewById(rootView, id);
      if (cardThumbnailImg == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      CardView cardView = (CardView) rootView;

      return new CardSimpleRowItemBinding((CardView) rootView, cardMainInnerSimpleTitle,
          cardThumbnailImg, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
