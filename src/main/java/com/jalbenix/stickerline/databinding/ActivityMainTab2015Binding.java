/*
 * Wraps the activity_main_tab2015 layout, whose root is a CoordinatorLayout, and gives typed
 * access to its ad banner, pager and tab strip. Both inflate overloads inflate the layout and then
 * hand the root to bind. bind can also be called directly on a view that was inflated elsewhere.
 * It searches for each required child by id in a fixed order, then either builds the binding or
 * throws an exception that names the first id it could not find.
 */
package com.jalbenix.stickerline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.jalbenix.stickerline.R;

public final class ActivityMainTab2015Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ViewPager container;

  @NonNull
  public final TabLayout tabs;

  private ActivityMainTab2015Binding(@NonNull CoordinatorLayout rootView, @NonNull AdView adView,
      @NonNull ViewPager container, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.adView = adView;
    this.container = container;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTab2015Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTab2015Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so parent only supplies layout
    // parameters and attaching is done by hand just below. If attachToParent is true and parent is
    // null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main_tab2015, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTab2015Binding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives all lookups one shared failure exit. Each null result breaks out
    // while id still holds the id just searched, so the message names that exact view.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.container;
      ViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMainTab2015Binding((CoordinatorLayout) rootView, adView, container, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
