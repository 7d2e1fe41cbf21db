/*
 * Entry screen for camera, voice and picture-based translation. Each button stores an action code
 * in actionType and calls triggerAction. dispatchAction posts a Runnable to the picture button,
 * and that Runnable starts the matching screen: the camera after permissions are granted, voice
 * directly, or the media picker. The picker launcher is registered in onAttach, and the path of a
 * picked image is forwarded to DistinguishActivity. Views come from a per-fragment id map that is
 * cleared when the view is destroyed.
 */
package com.bramerel.translate.text.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.bramerel.aslkd.text.R;
import com.bramerel.aslkd.text.ViewIds;
import com.bramerel.aslkd.text.activity.DistinguishActivity;
import com.bramerel.aslkd.text.activity.PhotographActivity;
import com.bramerel.aslkd.text.activity.TranslateVoiceActivity;
import com.bramerel.aslkd.text.base.BaseFragment;
import com.bramerel.aslkd.text.entity.PickerMediaContract;
import com.bramerel.aslkd.text.entity.PickerMediaParameter;
import com.bramerel.aslkd.text.entity.PickerMediaResult;
import com.bramerel.aslkd.text.util.PermissionUtil;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class TranslateFragment extends BaseFragment {
    /**
     * Pending action code: 0 camera, 1 voice, 2 pick a picture.
     */
    private int actionType;
    /**
     * Set in onAttach and null before that, which the launch site checks.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    private HashMap viewCache;

    public static final int getActionType(TranslateFragment fragment) {
        return fragment.actionType;
    }

    public static final ActivityResultLauncher getPickerLauncher(TranslateFragment fragment) {
        return fragment.pickerLauncher;
    }

    public static final void setActionType(TranslateFragment fragment, int type) {
        fragment.actionType = type;
    }

    /**
     * Called after actionType is set, so the base-class action flow sees the new code.
     */
    public static final void refreshData(TranslateFragment fragment) {
        fragment.triggerAction();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_translate;
    }

    @Override
    protected void initViews() {
        getCachedView(ViewIds.btn_camera).setOnClickListener(new View.OnClickListener() {
            /**
             * 相机拍照
             */
            @Override
            public final void onClick(View v) {
                TranslateFragment.setActionType(TranslateFragment.this, 0);
                TranslateFragment.refreshData(TranslateFragment.this);
            }
        });
        getCachedView(ViewIds.btn_voice).setOnClickListener(new View.OnClickListener() {
            /**
             * 语音输入
             */
            @Override
            public final void onClick(View v) {
                TranslateFragment.setActionType(TranslateFragment.this, 1);
                TranslateFragment.refreshData(TranslateFragment.this);
            }
        });
        getCachedView(ViewIds.btn_picture).setOnClickListener(new View.OnClickListener() {
            /**
             * 照片导入
             */
            @Override
            public final void onClick(View v) {
                TranslateFragment.setActionType(TranslateFragment.this, 2);
                TranslateFragment.refreshData(TranslateFragment.this);
            }
        });
    }

    @Override
    protected void dispatchAction() {
        // Posting to the button defers starting another screen until the click has been handled.
        getCachedView(ViewIds.btn_picture).post(new Runnable() {
            @Override
            public final void run() {
                if (TranslateFragment.getActionType(TranslateFragment.this) == 0) {
                    // The camera screen is started only from onGranted, with TYPE set to 1 in its
                    // extras.
                    PermissionUtil.requestPermissions(TranslateFragment.this, new PermissionUtil.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            AnkoInternals.internalStartActivity(TranslateFragment.this.requireActivity(), PhotographActivity.class, new Pair[]{TuplesKt.to("TYPE", 1)});
                        }
                    }, "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
                } else {
                    // 语音
                    if (TranslateFragment.getActionType(TranslateFragment.this) == 1) {
                        AnkoInternals.internalStartActivity(TranslateFragment.this.requireActivity(), TranslateVoiceActivity.class, new Pair[0]);
                    } else {
                        // 相册
                        if (TranslateFragment.getActionType(TranslateFragment.this) == 2) {
                            ActivityResultLauncher launcher = TranslateFragment.getPickerLauncher(TranslateFragment.this);
                            if (launcher != null) {
                                // Request code 1 tags this launch; the result callback ignores any
                                // other code.
                                launcher.launch(new PickerMediaParameter().picture().requestCode(1));
                            }
                       }
                   }
                }

            }
        });
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // registerForActivityResult must be called before the fragment is created, so registration
        // happens in onAttach, once for each attach.
        this.pickerLauncher = this.registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            /**
             * @param result 回调结果
             */
            @Override
            public final void onActivityResult(PickerMediaResult result) {
                // Only a completed pick with request code 1 is handled. The path of the first
                // picked item goes into the PicturePath extra, and any further items are ignored.
                if (result.isPicker() && result.getRequestCode() == 1) {
                    Intent intent = new Intent(context, DistinguishActivity.class);
                    intent.putExtra("PicturePath", result.getResultData().get(0).getPath());
                    TranslateFragment.this.startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied so views of a destroyed hierarchy are never handed out after the view is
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
     * Lazily creates the id-to-view map and returns null while the fragment has no view. A missing
     * id is stored as null, so it is looked up again on each call.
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
