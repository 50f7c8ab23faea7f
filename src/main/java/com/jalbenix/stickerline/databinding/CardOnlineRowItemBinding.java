/*
 * Wraps the card_online_row_item layout, whose root is a CardView, and gives typed fields for its
 * ten text views, its thumbnail image and the card itself. Both inflate overloads inflate the
 * layout and pass the root to bind, which can also be called directly on an existing view. bind
 * searches for the children in a fixed order and stops at the first absent one, throwing an
 * exception that names that id. Otherwise it builds an immutable holder in which every field is
 * non-null.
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

public final class CardOnlineRowItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardMainInnerCountryCode;

  @NonNull
  public final TextView cardMainInnerGameTag1;

  @NonNull
  public final TextView cardMainInnerHasAnimation;

  @NonNull
  public final TextView cardMainInnerHasNametext;

  @NonNull
  public final TextView cardMainInnerHasPopup;

  @NonNull
  public final TextView cardMainInnerHasSound;

  @NonNull
  public final TextView cardMainInnerHasStickertext;

  @NonNull
  public final TextView cardMainInnerPlatform;

  @NonNull
  public final TextView cardMainInnerSimpleMessage;

  @NonNull
  public final TextView cardMainInnerSimpleTitle;

  @NonNull
  public final ImageView cardThumbnailImg;

  /**
   * This is the same object as rootView, because bind passes the root, cast to CardView, for both
   * arguments. It exposes the root under the name callers expect for the card.
   */
  @NonNull
  public final CardView cardView;

  /**
   * The constructor is private, so the only way to get an instance is through bind, and only after
   * every child view has been found.
   */
  private CardOnlineRowItemBinding(@NonNull CardView rootView,
      @NonNull TextView cardMainInnerCountryCode, @NonNull TextView cardMainInnerGameTag1,
      @NonNull TextView cardMainInnerHasAnimation, @NonNull TextView cardMainInnerHasNametext,
      @NonNull TextView cardMainInnerHasPopup, @NonNull TextView cardMainInnerHasSound,
      @NonNull TextView cardMainInnerHasStickertext, @NonNull TextView cardMainInnerPlatform,
      @NonNull TextView cardMainInnerSimpleMessage, @NonNull TextView cardMainInnerSimpleTitle,
      @NonNull ImageView cardThumbnailImg, @NonNull CardView cardView) {
    this.rootView = rootView;
    this.cardMainInnerCountryCode = cardMainInnerCountryCode;
    this.cardMainInnerGameTag1 = cardMainInnerGameTag1;
    this.cardMainInnerHasAnimation = cardMainInnerHasAnimation;
    this.cardMainInnerHasNametext = cardMainInnerHasNametext;
    this.cardMainInnerHasPopup = cardMainInnerHasPopup;
    this.cardMainInnerHasSound = cardMainInnerHasSound;
    this.cardMainInnerHasStickertext = cardMainInnerHasStickertext;
    this.cardMainInnerPlatform = cardMainInnerPlatform;
    this.cardMainInnerSimpleMessage = cardMainInnerSimpleMessage;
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
  public static CardOnlineRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout parameters from any parent.
    // A caller that places the card inside a list should use the three-argument form with the list
    // as parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardOnlineRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here; when attachToParent is true the view is added to parent
    // separately, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.card_online_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOnlineRowItemBinding bind(@NonNull View rootView) {
    int id;
    // The eleven lookups run in this order. Example: if card_main_inner_has_popup is absent, the
    // first four lookups succeed, id then holds the has_popup id, the break skips the remaining
    // six searches, and the thrown message names has_popup. To add a required view, add a lookup
    // with its own id assignment and null break, so that the message stays accurate.
    missingId: {
      id = R.id.card_main_inner_country_code;
      TextView cardMainInnerCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerCountryCode == null) {
        break missingId;
      }

      id = R.id.card_main_inner_game_tag_1;
      TextView cardMainInnerGameTag1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerGameTag1 == null) {
        break missingId;
      }

      id = R.id.card_main_inner_has_animation;
      TextView cardMainInnerHasAnimation = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerHasAnimation == null) {
        break missingId;
      }

      id = R.id.card_main_inner_has_nametext;
      TextView cardMainInnerHasNametext = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerHasNametext == null) {
        break missingId;
      }

      id = R.id.card_main_inner_has_popup;
      TextView cardMainInnerHasPopup = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerHasPopup == null) {
        break missingId;
      }

      id = R.id.card_main_inner_has_sound;
      TextView cardMainInnerHasSound = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerHasSound == null) {
        break missingId;
      }

      id = R.id.card_main_inner_has_stickertext;
      TextView cardMainInnerHasStickertext = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerHasStickertext == null) {
        break missingId;
      }

      id = R.id.card_main_inner_platform;
      TextView cardMainInnerPlatform = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerPlatform == null) {
        break missingId;
      }

      id = R.id.card_main_inner_simple_message;
      TextView cardMainInnerSimpleMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerSimpleMessage == null) {
        break missingId;
      }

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

      // Reached only when all children were found. The cast requires the layout root to be a
      // CardView; otherwise it throws ClassCastException instead of the missing-view exception.
      CardView cardView = (CardView) rootView;

      return new CardOnlineRowItemBinding((CardView) rootView, cardMainInnerCountryCode,
          cardMainInnerGameTag1, cardMainInnerHasAnimation, cardMainInnerHasNametext,
          cardMainInnerHasPopup, cardMainInnerHasSound, cardMainInnerHasStickertext,
          cardMainInnerPlatform, cardMainInnerSimpleMessage, cardMainInnerSimpleTitle,
          cardThumbnailImg, cardView);
    }
    // getResourceName converts the numeric id into its full package:type/name form, so the
    // exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
