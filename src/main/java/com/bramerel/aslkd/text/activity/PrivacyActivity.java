/*
 * Shows one of two text pages, the type extra picking the same index in the page_titles and
 * page_texts arrays.
 */
package com.bramerel.aslkd.text.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.aslkd.text.R;

/** Shows the privacy policy (type 0) or the user agreement (type 1). */
public class PrivacyActivity extends AppCompatActivity {

    /**
     * start(context, 1) opens the second entry of both arrays.
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Without the extra the type is 0; a type past either array's end throws
        // ArrayIndexOutOfBoundsException.
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getStringArray(R.array.page_titles)[type]);
        ((TextView) findViewById(R.id.tv_content)).setText(getResources().getStringArray(R.array.page_texts)[type]);
    }
}
