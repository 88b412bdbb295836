/*
 * Attaches the edit screen's views and tap handlers to a GalaryEditPage instance. bind looks up
 * each required view by id in the source, stores three of them in the target's fields, and gives
 * four views debouncing click listeners that call adMusic, adPhoto, settings and confirmDialog on
 * the target. unbind only clears the three stored fields; the listeners stay on their views.
 */
package com.quavivik.photomoviecreate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.skydoves.elasticviews.ElasticImageView;

public class GalaryEditPage$$ViewBinder<T extends GalaryEditPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titletext, "field 'titletext'");
    target.titletext = finder.castView(view, R.id.titletext, "field 'titletext'");
    view = finder.findRequiredView(source, R.id.musicLayout, "field 'musicLayout'");
    target.musicLayout = finder.castView(view, R.id.musicLayout, "field 'musicLayout'");
    // One lookup of the adMusic view serves two uses: the stored field and the click listener.
    view = finder.findRequiredView(source, R.id.adMusic, "field 'adMusic_' and method 'adMusic'");
    target.adMusic_ = finder.castView(view, R.id.adMusic, "field 'adMusic_'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.adMusic();
      }
    });
    view = finder.findRequiredView(source, R.id.adPhoto, "method 'adPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.adPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.settings, "method 'settings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settings();
      }
    });
    // The convert button's id is routed to confirmDialog, so a tap checks the selection before any
    // rendering starts.
    view = finder.findRequiredView(source, R.id.convert, "method 'confirmDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirmDialog();
      }
    });
  }

  /**
   * After unbind the three fields are null, so target code must not touch them until the next
   * bind.
   */
  @Override public void unbind(T target) {
    target.titletext = null;
    target.musicLayout = null;
    target.adMusic_ = null;
  }
}
