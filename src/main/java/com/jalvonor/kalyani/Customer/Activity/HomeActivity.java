package com.jalvonor.kalyani.Customer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvonor.kalyani.Customer.Fragment.HelpCenterFragment;
import com.jalvonor.kalyani.Customer.Fragment.HomeFragment;
import com.jalvonor.kalyani.R;
import com.jalvonor.kalyani.Vendor.Activity.VendorLoginActivity;

/**
 * The launcher: hosts HomeFragment. The options menu opens the Help Center over it (back returns
 * home) and the vendor login.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment(), "Home").commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help_center) {
            // HomeFragment is hidden rather than replaced, so its view and lists stay as loaded.
            getSupportFragmentManager().beginTransaction()
                    .hide(getSupportFragmentManager().findFragmentByTag("Home"))
                    .add(android.R.id.content, new HelpCenterFragment())
                    .addToBackStack(null).commit();
            return true;
        } else if (item.getItemId() == R.id.vendor_login) {
            startActivity(new Intent(this, VendorLoginActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
