/*
 * Settings screen whose three entries open the feedback page or the privacy page in one of two
 * modes; the clicks reach viewClick through the generated binding class.
 */
package com.bramerel.translate.text.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.bramerel.aslkd.text.R;
import com.bramerel.aslkd.text.activity.FeedbackActivity;
import com.bramerel.aslkd.text.activity.PrivacyActivity;
import com.bramerel.aslkd.text.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
    }

    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {

            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;

            // Both privacy entries open PrivacyActivity and differ only in the mode number passed,
            // 0 here and 1 for policy.
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
        }
    }
}
