/*
 * Builds the about screen. It sets the action bar title and up arrow, puts the installed
 * versionName into the version label through a format string, and makes the link label open the
 * about URL. The up arrow closes the screen.
 */
package com.galrevia.duniabola.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.configs.GlobalFunctions;

/**
 * Shows the app's name, version and the about link (a tap opens it in the browser).
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // getSupportActionBar returns null when the theme has no action bar; the catch then skips
        // only the title and up-arrow setup.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_about_us);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Stays empty when the package lookup fails, so the label then shows the format with no
        // version in it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.lbl_about_version)).setText(getString(R.string.text_app_version, version));

        findViewById(R.id.lbl_about_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalFunctions.openBrowser(AboutUsActivity.this, getString(R.string.about_link));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen and goes back to whatever started it, rather than to a fixed
            // parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
