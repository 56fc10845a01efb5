/*
 * Binds MainActivity's drawer, root layout, ad container and navigation view from the given source
 * hierarchy, and clears those fields again on reset.
 */
package com.obsalio.spanishlistening.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obsalio.spanishlistening.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required, so a missing id fails here with the quoted field name in
   * the error. The view is then cast to the field's declared type before assignment.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.layout_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.layout_root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.adsContainer, "field 'containerLayout'");
    target.containerLayout = finder.castView(view, R.id.adsContainer, "field 'containerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.navigation_view, "field 'navigationView'");
  }

  /**
   * Sets the same four fields to null so the activity stops holding its views after unbinding.
   */
  @Override public void reset(T target) {
    target.drawerLayout = null;
    target.rootLayout = null;
    target.containerLayout = null;
    target.navigationView = null;
  }
}
