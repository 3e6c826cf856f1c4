/*
 * A tap on Login checks the field, then LoginApi POSTs the mobile through this activity's own
 * Volley queue. The reply is parsed on the main thread. It either stores the mobile and replaces
 * this screen with VendorHomeActivity, or shows a refusal toast. onDestroy stops the queue created
 * in onCreate.
 */
package com.jalvonor.kalyani.Vendor.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalvonor.kalyani.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vendor login by mobile number. When the server answers "1" the mobile is kept in
 * SharedPreferences "Vender_Login" under "Vender_Mobile", where VendorProfileFragment reads it, and
 * VendorHomeActivity opens.
 */
public class VendorLoginActivity extends AppCompatActivity {
    EditText Mobile;
    Button Login;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_login);
        // The queue must exist before any tap can reach LoginApi.
        queue = Volley.newRequestQueue(this);
        Mobile = findViewById(R.id.mobile);
        Login = findViewById(R.id.login);

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same checks as the mobile field of VendorProfileFragment.
                if (Mobile.getText().toString().equalsIgnoreCase("")) {
                    Mobile.setError("Enter Your Mobile Number");

                } else if (Mobile.length() < 10) {
                    // length() counts characters. "98765" (5 characters) gets this error, and any
                    // text of ten or more characters passes on to LoginApi.
                    Mobile.setError("Enter Valid Mobile Number");

                } else {
                    // The text is sent exactly as typed.
                    LoginApi(Mobile.getText().toString());
                }
            }
        });
    }

    private void LoginApi(final String mobile) {
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, "http://vendorportal.example/app/api/vendor_login.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a "success" of "1", in any letter case, logs in; any other
                            // value shows the toast. A reply that is not JSON, or lacks the key,
                            // ends in the catch with no toast and no navigation.
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                // apply() writes to disk later but updates the in-memory
                                // preferences at once, so the profile started next can read the
                                // mobile.
                                getSharedPreferences("Vender_Login", Context.MODE_PRIVATE).edit()
                                        .putString("Vender_Mobile", mobile).apply();
                                startActivity(new Intent(VendorLoginActivity.this, VendorHomeActivity.class));
                                // finish() removes the login screen, so pressing back on
                                // VendorHomeActivity does not return here.
                                finish();
                            } else {
                                Toast.makeText(VendorLoginActivity.this, "Mobile Number Not Registered", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                stringStringMap.put("mobile", mobile);
                return stringStringMap;
            }
        };
        // Same settings as the vendor list request: a zero initial timeout with the default retry
        // count and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue made in onCreate.
        queue.stop();
    }
}
