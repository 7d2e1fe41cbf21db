/*
 * Collects the ids of the fragments' views in one class, each field holding the same value as the
 * R.id field of the same name; the tests find views through these constants.
 */
package com.bramerel.aslkd.text;

/** The fragments' view ids, equal to the R.id of the same name. */
public final class ViewIds {
    public static final int topbar = R.id.topbar;
    public static final int tv_language1 = R.id.tv_language1;
    public static final int tv_language2 = R.id.tv_language2;
    public static final int btn_swap = R.id.btn_swap;
    public static final int et_translate = R.id.et_translate;
    public static final int tv_translate = R.id.tv_translate;
    public static final int btn_copy = R.id.btn_copy;
    public static final int btn_share = R.id.btn_share;
    public static final int btn_camera = R.id.btn_camera;
    public static final int btn_voice = R.id.btn_voice;
    public static final int btn_picture = R.id.btn_picture;
}
