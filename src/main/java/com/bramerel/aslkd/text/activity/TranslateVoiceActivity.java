/*
 * Starts the system speech recognizer and shows the first recognized phrase with its English
 * translation, reusing DistinguishActivity's layout and display code; it closes when nothing was
 * recognized.
 */
package com.bramerel.aslkd.text.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.aslkd.text.R;

import java.util.List;

/** 语音识别并翻译 */
public class TranslateVoiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ActivityResultLauncher<Intent> recognizer = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled recognizer may return no Intent, so a null result and an empty list both
            // count as nothing said.
            List<String> said = result.getData() == null ? null : result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (said == null || said.isEmpty()) {
                finish();
            } else {
                DistinguishActivity.showTranslation(this, said.get(0));
            }
        });
        // Launching only on the first creation keeps a recreated screen from starting a second
        // recognition.
        if (savedInstanceState == null) {
            recognizer.launch(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
        }
    }
}
