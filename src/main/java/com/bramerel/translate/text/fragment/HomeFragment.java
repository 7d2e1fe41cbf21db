/*
 * Drives the text-translation screen: it holds the chosen source and target language codes and
 * re-translates the input whenever the text or either language changes. The target-language, swap,
 * copy and share handlers each store an action code in actionType and call triggerAction. Copy and
 * share also first snapshot the shown result into resultText. dispatchAction posts a Runnable to
 * the top bar that branches on that code. The source-language dialog, by contrast, is opened
 * straight from its click handler. Views are found through getCachedView, whose map is emptied in
 * onDestroyView so a recreated hierarchy is looked up afresh.
 */
package com.bramerel.translate.text.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.aslkd.text.App;
import com.bramerel.aslkd.text.R;
import com.bramerel.aslkd.text.ViewIds;
import com.bramerel.aslkd.text.base.BaseFragment;
import com.bramerel.aslkd.text.entity.LanguageModel;
import com.bramerel.aslkd.text.util.LanguageUtil;
import com.bramerel.aslkd.text.util.ShareUtil;
import com.bramerel.aslkd.text.util.translate.TranslateCallback;
import com.bramerel.aslkd.text.util.translate.TranslateCallbacks;
import com.bramerel.aslkd.text.util.translate.Translator;
import com.bramerel.aslkd.text.view.LanguageDialog;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.Objects;

public final class HomeFragment extends BaseFragment {
    /**
     * Pending action code read by dispatchAction: 1 copy, 2 choose target language, 3 share, 4
     * swap languages.
     */
    private int actionType;
    /**
     * Maps view ids to found views; created lazily by getCachedView and cleared when the view is
     * destroyed.
     */
    private HashMap viewCache;
    /**
     * Source language code; "auto" is the starting value and the one value for which a swap is
     * refused.
     */
    private String sourceLang = "auto";
    private String targetLang = "en";
    /**
     * Copy of the shown translation taken when copy or share is clicked; an empty string means
     * there is nothing to copy or share.
     */
    private String resultText = "";

    /** 绑定语言选择、按钮和输入框的监听 */
    private void initListeners() {
        // The source-language dialog is shown right here rather than through an action code.
        getCachedView(ViewIds.tv_language1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                new LanguageDialog(getContext()).addItems(LanguageUtil.getSourceLanguages(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // 选择结果是目标语言
                        LanguageModel data = LanguageUtil.getSourceLanguages().get(which);
                        // A source equal to the current target is refused: a toast is shown,
                        // dismiss is not called, and no state changes.
                        if (Objects.equals(HomeFragment.getTargetLang(HomeFragment.this), data.getCode())) {
                            Toast.makeText(HomeFragment.getHostContext(HomeFragment.this), "请选择不同语言进行翻译！", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            // The code is stored before translate runs, so the new request already
                            // uses the new source.
                            HomeFragment.setSourceLang(HomeFragment.this, data.getCode());
                            TextView tv_language1 = (TextView) HomeFragment.this.getCachedView(ViewIds.tv_language1);
                            tv_language1.setText(data.getTitle());
                            HomeFragment.translate(HomeFragment.this);
                        }
                    }
                }).show();
            }
        });

        getCachedView(ViewIds.tv_language2).setOnClickListener(new View.OnClickListener() {
            /**
             * 选择 目标语言
             */
            @Override
            public final void onClick(View v) {
                // Target selection goes through dispatchAction with code 2.
                HomeFragment.setActionType(HomeFragment.this, 2);
                HomeFragment.refreshData(HomeFragment.this);
            }
        });

        // Swap goes through code 4; the "auto" check and the exchange happen in dispatchAction.
        getCachedView(ViewIds.btn_swap).setOnClickListener(new View.OnClickListener() {
            /**
             * 语言转换操作
             */
            @Override
            public final void onClick(View v) {
                HomeFragment.setActionType(HomeFragment.this, 4);
                HomeFragment.refreshData(HomeFragment.this);
            }
        });

        // Every edit, including clearing the field, re-runs the translation; an emptied field
        // makes doTranslate blank the result.
        EditText et_translate = (EditText) getCachedView(ViewIds.et_translate);
        et_translate.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                HomeFragment.translate(HomeFragment.this);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int after, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        getCachedView(ViewIds.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The result is read from the view at click time, so copy acts on whatever
                // translation is shown at that moment.
                TextView tv_translate = (TextView) HomeFragment.this.getCachedView(ViewIds.tv_translate);
                HomeFragment.setResultText(HomeFragment.this, tv_translate.getText().toString());
                HomeFragment.setActionType(HomeFragment.this, 1);
                HomeFragment.refreshData(HomeFragment.this);
            }
        });
        getCachedView(ViewIds.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TextView tv_translate = (TextView) HomeFragment.this.getCachedView(ViewIds.tv_translate);
                HomeFragment.setResultText(HomeFragment.this, tv_translate.getText().toString());
                HomeFragment.setActionType(HomeFragment.this, 3);
                HomeFragment.refreshData(HomeFragment.this);
            }
        });
    }

    /**
     * Translates the current input with the current language pair and writes the result into
     * tv_translate. Empty input is never sent; the result view is just cleared.
     */
    private void doTranslate() {
        EditText et_translate = (EditText) getCachedView(ViewIds.et_translate);
        String inputText = et_translate.getText().toString();
        if (inputText.length() == 0) {
            TextView tv_translate = (TextView) this.getCachedView(ViewIds.tv_translate);
            tv_translate.setText("");
        } else {
            // The pair is read at call time; a later language change starts a fresh call rather
            // than altering this one.
            Translator.translate(this, inputText, sourceLang, targetLang, new TranslateCallback() {
                /**
                 * 数据回调
                 * @param resultText 处理后的字符串
                 */
                @Override
                public final void onSuccess(String resultText) {
                    TextView tv_translate = (TextView) HomeFragment.this.getCachedView(ViewIds.tv_translate);
                    tv_translate.setText(resultText);
                }

                @Override
                public void onError(String message) {
                    // Errors are handed to TranslateCallbacks.onError together with this callback;
                    // the result view keeps its old text.
                    TranslateCallbacks.onError(this, message);
                }
            });
        }
    }

    /**
     * Static accessors through which the anonymous listeners read and write the fragment's state.
     */
    public static final int getActionType(HomeFragment fragment) {
        return fragment.actionType;
    }

    public static final String getResultText(HomeFragment fragment) {
        return fragment.resultText;
    }

    public static final String getSourceLang(HomeFragment fragment) {
        return fragment.sourceLang;
    }

    public static final String getTargetLang(HomeFragment fragment) {
        return fragment.targetLang;
    }

    public static final Context getHostContext(HomeFragment fragment) {
        return fragment.context;
    }

    public static final void setActionType(HomeFragment fragment, int type) {
        fragment.actionType = type;
    }

    public static final void setResultText(HomeFragment fragment, String text) {
        fragment.resultText = text;
    }

    public static final void setSourceLang(HomeFragment fragment, String lang) {
        fragment.sourceLang = lang;
    }

    public static final void setTargetLang(HomeFragment fragment, String lang) {
        fragment.targetLang = lang;
    }

    /**
     * Shows the message anchored to the given view through the base class's showTipMessage.
     */
    public static final void showTip(HomeFragment fragment, View view, String message) {
        fragment.showTipMessage(view, message);
    }

    /**
     * Starts the base-class action flow; callers set actionType first.
     */
    public static final void refreshData(HomeFragment fragment) {
        fragment.triggerAction();
    }

    public static final void translate(HomeFragment fragment) {
        fragment.doTranslate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout)this.getCachedView(ViewIds.topbar)).addLeftTextButton("翻译", R.id.top_bar_left_text);
        initListeners();
    }

    @Override
    protected void dispatchAction() {
        // The work is posted to the top bar's queue, so it runs after the current click has been
        // handled rather than inside triggerAction.
        this.getCachedView(ViewIds.topbar).post(new Runnable() {
            public final void handleAction() {
                int action = HomeFragment.getActionType(HomeFragment.this);
                // 复制
                if (action == 1) {
                    // Only non-empty text is copied; otherwise a tip is anchored to the top bar.
                    if (HomeFragment.getResultText(HomeFragment.this).length() > 0) {
                        App.getContext().copy(HomeFragment.getResultText(HomeFragment.this));
                    } else {
                        QMUITopBarLayout topbar = (QMUITopBarLayout) HomeFragment.this.getCachedView(ViewIds.topbar);
                        HomeFragment.showTip(HomeFragment.this, topbar, "没有可以复制的内容");
                    }
                // 目标语言
                } else if (HomeFragment.getActionType(HomeFragment.this) == 2) {
                    // Mirror of the source dialog: a target equal to the current source is refused
                    // with a toast and dismiss is not called.
                    new LanguageDialog(HomeFragment.this.getContext()).addItems(LanguageUtil.getTargetLanguages(), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // 选择结果是原始语言
                            LanguageModel data = LanguageUtil.getTargetLanguages().get(which);
                            if (Objects.equals(HomeFragment.getSourceLang(HomeFragment.this), data.getCode())) {
                                Toast.makeText(HomeFragment.getHostContext(HomeFragment.this), "请选择不同语言进行翻译！", Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.dismiss();
                                HomeFragment.setTargetLang(HomeFragment.this, data.getCode());
                                TextView tv_language2 = (TextView) HomeFragment.this.getCachedView(ViewIds.tv_language2);
                                tv_language2.setText(data.getTitle());
                                HomeFragment.translate(HomeFragment.this);
                            }
                        }
                    }).show();
                } else {
                    if (HomeFragment.getActionType(HomeFragment.this) == 3) {
                        if (HomeFragment.getResultText(HomeFragment.this).length() > 0) {
                            ShareUtil.shareText(HomeFragment.this.getContext(), HomeFragment.getResultText(HomeFragment.this));
                        } else {
                            QMUITopBarLayout topbar = (QMUITopBarLayout) HomeFragment.this.getCachedView(ViewIds.topbar);
                            HomeFragment.showTip(HomeFragment.this, topbar, "没有可以分享的内容");
                        }
                    } else {
                        // 开启语言转换 {如果自动模式不能转换}
                        if (HomeFragment.getActionType(HomeFragment.this) == 4) {
                            // A swap needs a concrete source code, so "auto" shows a tip and
                            // leaves everything as it is.
                            if (Objects.equals(HomeFragment.getSourceLang(HomeFragment.this), "auto")) {
                                QMUITopBarLayout topbar = (QMUITopBarLayout) HomeFragment.this.getCachedView(ViewIds.topbar);
                                HomeFragment.showTip(HomeFragment.this, topbar, "自动模式下不能进行转换");
                            } else {
                                // The old source is saved first because setSourceLang overwrites
                                // it. Example: source "fr", target "en" becomes source "en",
                                // target "fr", the two labels trade text, and the input is
                                // translated again.
                                String sourceLang = HomeFragment.getSourceLang(HomeFragment.this);
                                TextView tv_language1 = (TextView) HomeFragment.this.getCachedView(ViewIds.tv_language1);
                                TextView tv_language2 = (TextView) HomeFragment.this.getCachedView(ViewIds.tv_language2);
                                String sourceTitle = tv_language1.getText().toString();
                                tv_language1.setText(tv_language2.getText());
                                tv_language2.setText(sourceTitle);
                                HomeFragment home = HomeFragment.this;
                                HomeFragment.setSourceLang(home, HomeFragment.getTargetLang(home));
                                HomeFragment.setTargetLang(HomeFragment.this, sourceLang);
                                HomeFragment.translate(HomeFragment.this);
                            }
                        }
                    }
                }
            }

            // run only delegates to handleAction.
            @Override
            public void run() {
                this.handleAction();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied so views of the destroyed hierarchy are never returned after the view is
        // recreated.
        this.clearViewCache();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns the view with this id, looking it up under getView once and then serving it from the
     * map. Returns null while the fragment has no view. A null lookup result is stored too, but
     * since get then yields null, the lookup is repeated on the next call.
     */
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(viewId);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cached = root.findViewById(viewId);
            this.viewCache.put(viewId, cached);
        }

        return cached;
    }

}
