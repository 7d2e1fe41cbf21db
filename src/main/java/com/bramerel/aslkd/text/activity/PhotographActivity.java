/*
 * Opens the camera to write a photo into a cache file and, when a photo was taken, starts
 * DistinguishActivity with its path; it finishes either way.
 */
package com.bramerel.aslkd.text.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/** 拍照，交给 DistinguishActivity 识别 */
public class PhotographActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One fixed name, so each photo replaces the last.
        File picture = new File(getCacheDir(), "photo.jpg");
        ActivityResultLauncher<Uri> camera = registerForActivityResult(new ActivityResultContracts.TakePicture(), taken -> {
            if (taken) {
                startActivity(new Intent(this, DistinguishActivity.class).putExtra("PicturePath", picture.getPath()));
            }
            finish();
        });
        // Registering runs on every creation so a recreated screen still gets the result, but
        // launching only on the first avoids opening the camera twice.
        if (savedInstanceState == null) {
            camera.launch(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picture));
        }
    }
}
