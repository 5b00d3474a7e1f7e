/*
 * Connects MainActivity's six view fields to views in its layout and clears them again, in the
 * form that ButterKnife.bind and unbind find by the $$ViewBinder class name.
 */
package com.lanterex.jd;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up in source and fails, naming the
   * quoted field, when the view is absent; castView then casts the view to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = finder.castView(view, R.id.background, "field 'background'");
    view = finder.findRequiredView(source, R.id.tri_hourly_list, "field 'triHourlyList'");
    target.triHourlyList = finder.castView(view, R.id.tri_hourly_list, "field 'triHourlyList'");
    view = finder.findRequiredView(source, R.id.daily_list, "field 'dailyList'");
    target.dailyList = finder.castView(view, R.id.daily_list, "field 'dailyList'");
    view = finder.findRequiredView(source, R.id.temp, "field 'temp'");
    target.temp = finder.castView(view, R.id.temp, "field 'temp'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
  }

  /**
   * Nulls the same six fields so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.background = null;
    target.triHourlyList = null;
    target.dailyList = null;
    target.temp = null;
    target.city = null;
    target.description = null;
  }
}
