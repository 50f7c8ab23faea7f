/*
 * Wraps the eu_consent layout, whose root is a ScrollView, and gives typed access to three
 * buttons, a LinearLayout container and a text view. Both inflate overloads inflate the layout and
 * delegate to bind. bind checks the five children one by one in a fixed order. The first one that
 * cannot be found stops the search and raises a NullPointerException that names its resource id. A
 * successful bind returns a holder whose fields are all non-null and never reassigned.
 */
package com.jalbenix.stickerline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalbenix.stickerline.R;

public final class EuConsentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnEuConsentNo;

  @NonNull
  public final Button btnEuConsentRemoveAds;

  @NonNull
  public final Button btnEuConsentYes;

  @NonNull
  public final LinearLayout llEuConsent;

  @NonNull
  public final TextView tvEuLearnMore;

  /**
   * The constructor is private, so instances come only from bind after all five views have been
   * located.
   */
  private EuConsentBinding(@NonNull ScrollView rootView, @NonNull Button btnEuConsentNo,
      @NonNull Button btnEuConsentRemoveAds, @NonNull Button btnEuConsentYes,
      @NonNull LinearLayout llEuConsent, @NonNull TextView tvEuLearnMore) {
    this.rootView = rootView;
    this.btnEuConsentNo = btnEuConsentNo;
    this.btnEuConsentRemoveAds = btnEuConsentRemoveAds;
    this.btnEuConsentYes = btnEuConsentYes;
    this.llEuConsent = llEuConsent;
    this.tvEuLearnMore = tvEuLearnMore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EuConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EuConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation; the explicit addView below does any attaching, so
    // attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.eu_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EuConsentBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id gets reported when several are missing. Example: with both
    // btn_eu_consent_yes and tv_eu_learn_more absent, the search stops at btn_eu_consent_yes, and
    // only that id appears in the message.
    missingId: {
      id = R.id.btn_eu_consent_no;
      Button btnEuConsentNo = ViewBindings.findChildViewById(rootView, id);
      if (btnEuConsentNo == null) {
        break missingId;
      }

      id = R.id.btn_eu_consent_remove_ads;
      Button btnEuConsentRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnEuConsentRemoveAds == null) {
        break missingId;
      }

      id = R.id.btn_eu_consent_yes;
      Button btnEuConsentYes = ViewBindings.findChildViewById(rootView, id);
      if (btnEuConsentYes == null) {
        break missingId;
      }

      id = R.id.ll_eu_consent;
      LinearLayout llEuConsent = ViewBindings.findChildViewById(rootView, id);
      if (llEuConsent == null) {
        break missingId;
      }

      id = R.id.tv_eu_learn_more;
      TextView tvEuLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvEuLearnMore == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after every child was found, so a wrong root type
      // raises ClassCastException rather than the missing-view message.
      return new EuConsentBinding((ScrollView) rootView, btnEuConsentNo, btnEuConsentRemoveAds,
          btnEuConsentYes, llEuConsent, tvEuLearnMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
