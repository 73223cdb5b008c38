/*
 * Wires IntroViewActivity's view fields and click handlers to its inflated layout, and clears
 * those fields again on unbind. bind looks up each view in source through the finder, casts it to
 * the field's type and stores it on the target. Four of the views also get click listeners that
 * forward to the target's handler methods. Views found with findRequiredView must exist in the
 * layout, while the title and description are optional and may be left null. unbind undoes only
 * the field assignments.
 */
package com.almero.humiditrak.ui.intro;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.bsviewpager.BSViewPagerWithDuration;
import com.rd.pageindicatorview.view.PageIndicatorView;

import mehdi.sakout.fancybuttons.FancyButton;

public class IntroViewActivity$$ViewBinder<T extends IntroViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pageIndicatorView, "field 'pageIndicatorView'");
        target.pageIndicatorView = (PageIndicatorView) finder.castView(view, R.id.pageIndicatorView, "field 'pageIndicatorView'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = (BSViewPagerWithDuration) finder.castView(view, R.id.pager, "field 'pager'");
        // The description names both the field and the click method, so ButterKnife's error for a
        // missing btn_next view points at both.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onNextClick'");
        target.btn_next = (FancyButton) finder.castView(view, R.id.btn_next, "field 'btn_next'");
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, so a fast double tap does not run onNextClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
        target.right = (ImageView) finder.castView(view, R.id.right, "field 'right'");
        // right and left share the target's onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
        target.left = (ImageView) finder.castView(view, R.id.left, "field 'left'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onLogin'");
        target.btn_login = (TextView) finder.castView(view, R.id.btn_login, "field 'btn_login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onLogin takes no argument, so the clicked view is dropped here.
                target.onLogin();
            }
        });
        // The layout id logo is bound to the field named iv_intro_logo, so the two names differ
        // here.
        view = finder.findRequiredView(source, R.id.logo, "field 'iv_intro_logo'");
        target.iv_intro_logo = (ImageView) finder.castView(view, R.id.logo, "field 'iv_intro_logo'");
        view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
        target.rl_content = (RelativeLayout) finder.castView(view, R.id.rl_content, "field 'rl_content'");
        // findOptionalView gives null when the layout has no tv_title, and the cast then leaves
        // the field null instead of failing; tv_description below works the same way.
        view = finder.findOptionalView(source, R.id.tv_title, null);
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findOptionalView(source, R.id.tv_description, null);
        target.tv_description = (TextView) finder.castView(view, R.id.tv_description, "field 'tv_description'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each bound field releases the activity's hold on the views; the click listeners
        // set in bind stay attached to the views.
        target.pageIndicatorView = null;
        target.pager = null;
        target.btn_next = null;
        target.right = null;
        target.left = null;
        target.btn_login = null;
        target.iv_intro_logo = null;
        target.rl_content = null;
        target.tv_title = null;
        target.tv_description = null;
    }
}
