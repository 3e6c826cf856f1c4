/*
 * Builds the detail screen from its intent alone. The header reads the name and image extras
 * directly, and the whole extras bundle becomes AboutFragment's arguments.
 */
package com.jalvonor.kalyani.Vendor.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvonor.kalyani.Customer.Fragment.AboutFragment;
import com.jalvonor.kalyani.R;

/**
 * One vendor's name and image, with AboutFragment below, given the intent's Vendor_* extras as its
 * arguments.
 */
public class VendorDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_detail);
        ((TextView) findViewById(R.id.vendor_name)).setText(getIntent().getStringExtra("Vendor_Name"));
        Glide.with(this).load(getIntent().getStringExtra("Vendor_Image")).into((ImageView) findViewById(R.id.vendor_image));

        // On recreation the fragment manager restores the earlier AboutFragment, so a new one is
        // added only on first creation. The header is set again from the intent every time.
        if (savedInstanceState == null) {
            AboutFragment fragment = new AboutFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.about_container, fragment).commit();
        }
    }
}
