package com.bramerel.aslkd.text.view;

import android.content.Context;
import android.content.DialogInterface;

import com.bramerel.aslkd.text.entity.LanguageModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

/** A list of languages; a click leaves the dialog open until the listener dismisses it. */
public class LanguageDialog extends QMUIDialog.MenuDialogBuilder {
    public LanguageDialog(Context context) {
        super(context);
    }

    public LanguageDialog addItems(List<LanguageModel> languages, DialogInterface.OnClickListener listener) {
        for (LanguageModel language : languages) {
            addItem(language.getTitle(), listener);
        }
        return this;
    }
}
