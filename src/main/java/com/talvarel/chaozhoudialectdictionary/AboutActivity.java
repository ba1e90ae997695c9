/*
 * Shows a single line built from the app name and the installed package's version name.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String version;
        try {
            // If the package lookup fails, the version is left empty so the text is still built.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.about_text, getString(R.string.app_name), version));
    }
}
