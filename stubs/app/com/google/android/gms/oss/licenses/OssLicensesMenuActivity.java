// Stand-in for Google Play services' OssLicensesMenuActivity (play-services-oss-licenses), which
// the registries here do not serve: a titled screen listing the libraries the app uses with
// their licence names.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class OssLicensesMenuActivity extends AppCompatActivity {

    /**
     * Fixed entries; the real activity lists those the licenses Gradle plugin generates.
     */
    private static final String[] LIBRARIES = {
            "AndroidX (appcompat, fragment, lifecycle, preference, recyclerview, swiperefreshlayout) - Apache License 2.0",
            "Material Components for Android - Apache License 2.0",
            "Butter Knife - Apache License 2.0",
            "Dagger - Apache License 2.0",
            "RxJava - Apache License 2.0",
            "RxAndroid - Apache License 2.0",
            "javax.inject - Apache License 2.0"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle("Open source licences");
        layout.addView(toolbar);
        ListView listView = new ListView(this);
        // No click handling; the real one opens the tapped library's licence text.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        layout.addView(listView);
        setContentView(layout);
    }
}
