/*
 * Adds three tab fragments to one container and switches between them from a radio group. Each
 * switch hides every fragment, then shows the one whose tag is the checked button's position in
 * the group.
 */
package com.bramerel.aslkd.text;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bramerel.translate.text.fragment.HomeFragment;
import com.bramerel.translate.text.fragment.SettingFragment;
import com.bramerel.translate.text.fragment.TranslateFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager manager = getSupportFragmentManager();
        // After a recreation the fragment manager restores the fragments with their tags, so they
        // are added only once. commitNow makes them findable before the listener first runs.
        if (savedInstanceState == null) {
            manager.beginTransaction().add(R.id.container, new HomeFragment(), "0")
                    .add(R.id.container, new TranslateFragment(), "1")
                    .add(R.id.container, new SettingFragment(), "2").commitNow();
        }
        RadioGroup tabs = findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : manager.getFragments()) {
                transaction.hide(fragment);
            }
            // The checked button's index among the group's children is the tag: the second child
            // gives "1", the TranslateFragment.
            String tag = String.valueOf(group.indexOfChild(group.findViewById(checkedId)));
            transaction.show(manager.findFragmentByTag(tag)).commit();
        });
        tabs.check(R.id.tab_home);
    }
}
