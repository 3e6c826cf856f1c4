/*
 * Lists the vendors of one category. onCreate builds this activity's own Volley queue, sets up the
 * list, and passes the intent's category id to VendorApi. VendorApi shows the loader and POSTs the
 * id. On the main thread the reply is parsed into the parallel lists, one entry per vendor in
 * each, and all of them go to a new VendorsAdapter. Either listener hides the loader, and
 * onDestroy stops the queue that onCreate made.
 */
package com.jalvonor.kalyani.Customer.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalvonor.kalyani.Customer.Adapter.VendorsAdapter;
import com.jalvonor.kalyani.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vendors of the category given as extra "ID", loaded from the server into twelve parallel lists
 * and shown with VendorsAdapter.
 */
public class WendersActivity extends AppCompatActivity {

    RecyclerView Vendors;
    RelativeLayout Loader;
    /**
     * The twelve lists stay index-aligned: entry i of each belongs to row i of the server's "data"
     * array, and VendorsAdapter receives them in this order. They are only ever appended to, and
     * VendorApi is called from onCreate alone, so they hold a single load's rows.
     */
    ArrayList<String> Vendor_Name = new ArrayList<>();
    ArrayList<String> Vendor_Location = new ArrayList<>();
    ArrayList<String> Vendor_Price = new ArrayList<>();
    ArrayList<String> Vendor_Image = new ArrayList<>();
    ArrayList<String> Vendor_ID = new ArrayList<>();
    ArrayList<String> Vendor_Address = new ArrayList<>();
    ArrayList<String> Vendor_Email = new ArrayList<>();
    ArrayList<String> Vendor_Mobile = new ArrayList<>();
    ArrayList<String> Vendor_About = new ArrayList<>();
    ArrayList<String> Vendor_PaymentPolicy = new ArrayList<>();
    ArrayList<String> Vendor_Services = new ArrayList<>();
    ArrayList<String> Vendor_Exp = new ArrayList<>();
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenders);
        // The queue must exist before VendorApi runs, since VendorApi adds its request to it;
        // onDestroy stops it.
        queue = Volley.newRequestQueue(this);
        Loader = findViewById(R.id.loader);
        Vendors = findViewById(R.id.vendors);
        Vendors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        VendorApi(getIntent().getStringExtra("ID"));
    }

    /**
     * POSTs the category id as "category"; the response fills the lists in step and installs the
     * adapter.
     */
    private void VendorApi(final String ID) {
        // The loader is shown before the request is queued and hidden by whichever listener
        // answers first.
        Loader.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://shop.example/app/api/vendor_list.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Loader.setVisibility(View.GONE);
                        Log.e("Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // A reply that is not JSON, or has no "data" array, throws
                            // JSONException here, so no adapter is set and the list stays empty.
                            JSONArray row = object.getJSONArray("data");
                            for (int i = 0; i < row.length(); i++) {
                                JSONObject jsonObject = row.getJSONObject(i);
                                // getString throws when a row lacks a key. The loop then stops
                                // part way through that row, and setAdapter is never reached.
                                Vendor_Name.add(jsonObject.getString("name"));
                                Vendor_Location.add(jsonObject.getString("location"));
                                Vendor_Price.add(jsonObject.getString("minimum_amount"));
                                Vendor_Image.add(jsonObject.getString("image"));
                                Vendor_ID.add(jsonObject.getString("id"));
                                Vendor_Address.add(jsonObject.getString("address"));
                                Vendor_Email.add(jsonObject.getString("email"));
                                Vendor_Mobile.add(jsonObject.getString("mobile"));
                                Vendor_About.add(jsonObject.getString("about"));
                                // The reply key is read exactly as "payment_poilicy" and fills the
                                // payment policy list.
                                Vendor_PaymentPolicy.add(jsonObject.getString("payment_poilicy"));
                                Vendor_Services.add(jsonObject.getString("services"));
                                Vendor_Exp.add(jsonObject.getString("work_exp"));
                            }

                            // The adapter is built once, after the loop. An empty "data" array
                            // therefore gives an adapter with zero rows rather than no adapter.
                            VendorsAdapter adapter = new VendorsAdapter(WendersActivity.this, Vendor_Name, Vendor_Location,
                                    Vendor_Price, Vendor_Image, Vendor_ID, Vendor_Address, Vendor_Email, Vendor_Mobile,
                                    Vendor_About, Vendor_PaymentPolicy, Vendor_Services, Vendor_Exp);
                            Vendors.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed request only hides the loader; the RecyclerView keeps no
                        // adapter.
                        Loader.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body and form-encodes each entry.
                Map<String, String> map = new HashMap<>();
                map.put("category", ID);
                return map;
            }
        };
        // The initial timeout is 0 ms; the default retry count and backoff multiplier are kept.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue this activity created in onCreate.
        queue.stop();
    }
}
