/*
 * Adds VendorProfileFragment only on first creation. After recreation the fragment manager
 * restores the existing one, so a second profile is never stacked on top.
 */
package com.jalvonor.kalyani.Vendor.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalvonor.kalyani.Vendor.Fragment.VendorProfileFragment;

/**
 * The logged-in vendor's home: hosts VendorProfileFragment, which finishes it on logout.
 */
public class VendorHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VendorProfileFragment()).commit();
        }
    }
}
