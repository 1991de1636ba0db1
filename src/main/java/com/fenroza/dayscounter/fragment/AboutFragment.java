/*
 * Shows the about screen with the build's version name and two links, each of which pushes a
 * nested fragment over it. Tapping a link adds that fragment to the main_frame container and
 * records it on the back stack, so Back returns to this screen. Each nested fragment sets the
 * activity title when its view is created. The licenses fragment lets a header tap show or hide
 * the license text, while the privacy fragment only displays its text.
 */
package com.fenroza.dayscounter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenroza.dayscounter.BuildConfig;
import com.fenroza.dayscounter.R;

public class AboutFragment extends Fragment {

    public final static String TAG = AboutFragment.class.getCanonicalName();

    public static class AboutLicensesFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The title is set each time the view is built, so it is set again when the fragment
            // comes back from the back stack.
            getActivity().setTitle(getActivity().getString(R.string.about_licenses));
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.about_licenses, container, false);

            // Line breaks in the string resource are swapped for the platform line separator
            // before display.
            String text = getActivity().getString(R.string.apache_license2_text).replace("\n",
            System.getProperty("line.separator"));
            final TextView apache_license2_text_tv = view.findViewById(R.id.apache_license2_text_tv);
            apache_license2_text_tv.setText(text);

            final TextView apache_license2 = view.findViewById(R.id.apache_license2_tv);
            apache_license2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips between GONE and VISIBLE, and any other state, such as
                    // INVISIBLE, becomes GONE.
                    apache_license2_text_tv.setVisibility(apache_license2_text_tv.
                            getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            });

            return view;
        }
    }

    public static class AboutPrivacyFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            getActivity().setTitle(getActivity().getString(R.string.about_privacy));
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.about_privacy, container, false);

            // Same line-break conversion as the license text.
            String text = getActivity().getString(R.string.privacy_text).replace("\n",
                    System.getProperty("line.separator"));

            final TextView privacy_text_tv = view.findViewById(R.id.privacy_text_tv);
            privacy_text_tv.setText(text);
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.about, container, false);

        TextView appversion = view.findViewById(R.id.app_version);
        // The version shown is the version name compiled into the build config.
        appversion.setText(BuildConfig.VERSION_NAME);

        view.findViewById(R.id.tv_about_licenses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is added rather than replaced, so the about view stays underneath
                // it in main_frame, and the back-stack entry lets Back pop it.
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.main_frame, new AboutLicensesFragment(), "licenses")
                        .addToBackStack("licenses")
                        .commit();
            }
        });

        view.findViewById(R.id.tv_about_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.main_frame, new AboutPrivacyFragment(), "privacy")
                        .addToBackStack("privacy")
                        .commit();
            }
        });

        return view;
    }
}
