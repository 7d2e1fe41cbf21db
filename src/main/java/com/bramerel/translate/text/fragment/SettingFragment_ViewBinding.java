/*
 * Binds the three settings entries to SettingFragment.viewClick when the view is bound. Each uses
 * a debouncing listener that ignores rapid repeat clicks and passes the clicked view on, so
 * viewClick can switch on its id.
 */
package com.bramerel.translate.text.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.aslkd.text.R;

public class SettingFragment_ViewBinding implements Unbinder {
  public SettingFragment_ViewBinding(final SettingFragment target, View view) {
    View feedbackView;
    View policyView;
    View privacyView;
    // findRequiredView fails when the layout lacks the id, and the given text names the method in
    // its error message.
    feedbackView = Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'");
    feedbackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    policyView = Utils.findRequiredView(view, R.id.policy, "method 'viewClick'");
    policyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    privacyView = Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'");
    privacyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  /**
   * Nothing is released here: the listeners stay set on the views.
   */
  @Override
  public void unbind() {
  }
}
