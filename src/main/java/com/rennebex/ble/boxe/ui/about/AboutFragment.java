/*
 * Builds an about screen from a preference XML resource and fills in three of its entries: one
 * opens the open-source licence list, one shows a version summary and one shows a link.
 */
package com.rennebex.ble.boxe.ui.about;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.rennebex.ble.boxe.R;

public class AboutFragment extends PreferenceFragmentCompat {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.setting);
        // findPreference looks the entry up by the key in a string resource; the listener starts
        // the licence activity and returns true to mark the click as handled.
        findPreference(getString(R.string.key_about_open_source_licenses)).setOnPreferenceClickListener(preference -> {
            Intent i = new Intent(getActivity(), OssLicensesMenuActivity.class);
            getActivity().startActivity(i);
            return true;
        });
        // The summary is the localised version label followed by fixed text in parentheses.
        String version = getString(R.string.fragment_about_version) + " (1.22)";
        findPreference(getString(R.string.key_about_app_version)).setSummary(version);
        // Html.fromHtml turns the anchor markup into styled text, so the summary shows as a link.
        findPreference(getString(R.string.key_about_app_link)).setSummary(Html.fromHtml("<a href=\'https://www.company.example/\'>https://www.company.example</a>"));
    }
}
