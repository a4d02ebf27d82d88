/*
 * Binds the ten views that MainActivity needs onto its fields by resource id, and clears them
 * again. inject looks up each id in the source through ButterKnife's Finder, casts the view to the
 * field's declared type and assigns it. reset sets the same fields back to null. MainActivity
 * reaches inject through ButterKnife.inject in onCreate, after its layout has been set.
 */
package com.dalvidor.du.carobject;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvidor.du.carobject.view.NoScrollViewPager;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalvidor.du.carobject.MainActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so a layout missing any of these ids stops injection at that point.
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    // The cast must match the view class in the layout; a different class throws
    // ClassCastException here.
    target.flContent = (NoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.rb_local, "field 'rbLocal'");
    target.rbLocal = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rb_company, "field 'rbCompany'");
    target.rbCompany = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rb_group, "field 'rbGroup'");
    target.rbGroup = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_home, "field 'ivhome'");
    target.ivhome = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tv_home'");
    target.tv_home = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_zhuangtai, "field 'iv_zhuangtai'");
    target.iv_zhuangtai = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_zhuangtai, "field 'tv_zhuangtai'");
    target.tv_zhuangtai = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_me, "field 'iv_me'");
    target.iv_me = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_me, "field 'tv_me'");
    target.tv_me = (TextView) view;
  }

  public static void reset(com.dalvidor.du.carobject.MainActivity target) {
    // Nulls exactly the fields inject filled, so the activity's view fields must not be used again
    // until inject runs.
    target.flContent = null;
    target.rbLocal = null;
    target.rbCompany = null;
    target.rbGroup = null;
    target.ivhome = null;
    target.tv_home = null;
    target.iv_zhuangtai = null;
    target.tv_zhuangtai = null;
    target.iv_me = null;
    target.tv_me = null;
  }
}
