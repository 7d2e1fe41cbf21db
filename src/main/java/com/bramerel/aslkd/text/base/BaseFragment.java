/*
 * Base for fragments whose subclass names a layout: the view is inflated from it, ButterKnife
 * binds the fields, and then init and initViews run in that order. It also keeps the attached
 * Context and shows short tips under a view.
 */
package com.bramerel.aslkd.text.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected Context context;

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initViews() {
    }

    protected void dispatchAction() {
    }

    /**
     * triggerAction only forwards to dispatchAction, so overriding dispatchAction changes both.
     */
    protected void triggerAction() {
        dispatchAction();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so init and initViews see the bound views.
        ButterKnife.bind(this, view);
        init();
        initViews();
    }

    /** 在 view 下方显示提示，两秒后消失 */
    protected void showTipMessage(View view, String message) {
        TextView tip = new TextView(context);
        tip.setText(message);
        tip.setTextColor(Color.WHITE);
        // Alpha 0xCC is 204 of 255, black at about 80% opacity.
        tip.setBackgroundColor(0xCC000000);
        tip.setPadding(24, 12, 24, 12);
        PopupWindow popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(view);
        view.postDelayed(popup::dismiss, 2000);
    }
}
