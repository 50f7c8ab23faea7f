/*
 * Shows a static settings screen: onCreateView only inflates fragment_setting without attaching it
 * to the container and keeps the root view in rootView; nothing else is set up here.
 */
package com.jalbenix.stickerline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentSetting extends Fragment {
    public static final String ARG_SECTION_NUMBER = "section_number";
    View rootView;

    private Fragment mFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container,
                false);

        return rootView;
    }
}
