/*
 * Binds the learn-more layout's views to the fragment's fields, and sends clicks on the back,
 * forward and refresh icons to the fragment's handlers. unbind clears the three view fields again.
 */
package com.almero.humiditrak.ui.learn_more;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class LearnMoreFragment$$ViewBinder<T extends LearnMoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id. The quoted text names the
    // field in that error.
    view = (View) finder.findRequiredView(source, R.id.cl_learn_more_container, "field 'cl_learn_more_container'");
    target.cl_learn_more_container = (ConstraintLayout) finder.castView(view, R.id.cl_learn_more_container, "field 'cl_learn_more_container'");
    view = (View) finder.findRequiredView(source, R.id.wv_learn_more, "field 'wv_learn_more'");
    target.wv_learn_more = (WebView) finder.castView(view, R.id.wv_learn_more, "field 'wv_learn_more'");
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The three navigation icons are not kept in fields. Only a click listener is attached, so
    // unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.iv_webview_back, "method 'onWebViewBack'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWebViewBack(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_webview_forward, "method 'onWebViewForward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWebViewForward(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_webview_refresh, "method 'onWebViewRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWebViewRefresh(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled. The click listeners stay on the views and still point at the
    // fragment.
    target.cl_learn_more_container = null;
    target.wv_learn_more = null;
    target.progressBar = null;
  }
}
