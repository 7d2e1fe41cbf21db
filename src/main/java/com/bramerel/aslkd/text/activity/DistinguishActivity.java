/*
 * Sends a picture file to the service for text recognition, then shows the recognized text as the
 * title and its English translation below it.
 */
package com.bramerel.aslkd.text.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.aslkd.text.R;
import com.bramerel.aslkd.text.util.translate.Translator;

import java.io.File;

/** 识别图片文字并翻译 */
public class DistinguishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // The caller must put the picture's path under "PicturePath"; without it new File gets
        // null and throws.
        Translator.recognize(this, new File(getIntent().getStringExtra("PicturePath")), text -> showTranslation(this, text));
    }

    /**
     * Shared with TranslateVoiceActivity, so both screens need tv_title and tv_content; the source
     * is "auto" and the target "en".
     */
    static void showTranslation(AppCompatActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.tv_title)).setText(text);
        TextView translation = activity.findViewById(R.id.tv_content);
        Translator.translate(activity, text, "auto", "en", translation::setText);
    }
}
