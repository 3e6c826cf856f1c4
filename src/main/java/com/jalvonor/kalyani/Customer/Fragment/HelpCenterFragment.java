/*
 * Static help screen that only inflates the fragment_help_center layout and adds no behaviour,
 * state or listeners of its own.
 */
package com.jalvonor.kalyani.Customer.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvonor.kalyani.R;

public class HelpCenterFragment extends Fragment {


    public HelpCenterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_help_center, container, false);
        return view;
    }

}
