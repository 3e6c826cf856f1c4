/*
 * Builds the customer home screen: a label with the device's reverse-geocoded address, a snapping
 * horizontal banner list, a vertical service list and a search field. onCreateView fires the
 * banner and category requests at once, and every edit of the search field sends a search request
 * whose results replace the service list. All requests go through one shared Volley queue and one
 * shared Loader. Category and search responses both refill the same Service_* lists and install a
 * new adapter, so the last response to arrive decides what is listed. onDestroyView stops the
 * queue.
 */
package com.jalvonor.kalyani.Customer.Fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalvonor.kalyani.Customer.Adapter.BannersAdapter;
import com.jalvonor.kalyani.Customer.Adapter.ServicesAdapter;
import com.jalvonor.kalyani.GPSTracker;
import com.jalvonor.kalyani.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    RecyclerView Banners, Services;
    EditText Search;
    /**
     * Parallel banner lists kept across responses: each banner response clears and refills them,
     * and index i of BannerID belongs to image i.
     */
    ArrayList<String> BannerImage = new ArrayList<>();
    ArrayList<String> BannerID = new ArrayList<>();
    RelativeLayout Loader;
    /**
     * Shared by the category and search responses, which each clear all four before refilling;
     * Service_Desc is cleared but never filled, so it reaches ServicesAdapter empty.
     */
    ArrayList<String> Service_Name = new ArrayList<>();
    ArrayList<String> Service_Desc = new ArrayList<>();
    ArrayList<String> Service_Image = new ArrayList<>();
    ArrayList<String> Service_ID = new ArrayList<>();
    TextView LocationTxt;
    RequestQueue queue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // One Volley queue serves the screen's requests until its view is destroyed.
        queue = Volley.newRequestQueue(getContext());

        // Keeps the keyboard hidden when the screen opens, so the search field does not raise it
        // on its own.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Loader = view.findViewById(R.id.loader);
        Banners = view.findViewById(R.id.banner);

        LocationTxt = view.findViewById(R.id.location_txt);


        GPSTracker gpsTracker = new GPSTracker(getContext());
        // Without a location fix the label shows the fallback text and no geocoding is attempted.
        if (gpsTracker.canGetLocation) {
            gpsTracker.getLocation();
            List<Address> addresses = null;
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            try {
                // Asks for at most one address; an IOException leaves addresses null, which falls
                // through to the fallback text below.
                addresses = geocoder.getFromLocation(latitude,longitude,1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && !addresses.isEmpty()) {
                // Only the first line of the first address is shown.
                String address = addresses.get(0).getAddressLine(0);
                LocationTxt.setText(address);
            } else {
                LocationTxt.setText("Unabletofind");
            }
        }
        else {
            LocationTxt.setText("Unabletofind");
            System.out.println("Unable");
        }

        Search = view.findViewById(R.id.search);
        Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including when the trimmed text is empty, so typing a word
                // sends one request per character; SearchApi cancels the older ones.
                SearchApi(Search.getText().toString().trim());
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        Banners.setLayoutManager(manager);
        // The snap helper settles the banner nearest the centre into place after a scroll or
        // fling, so banners stop one at a time.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(Banners);

        Services = view.findViewById(R.id.sarvices);
        LinearLayoutManager mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        Services.setLayoutManager(mManager);

        // Both requests run concurrently and share Loader, so the first response hides it while
        // the other may still be pending.
        BannerApi();
        CategoryAPI();

        return view;
    }

    /**
     * POSTs the search key, cancelling the search still pending for an earlier key. The response
     * refills the service lists and installs a new ServicesAdapter.
     */
    private void SearchApi(final String Key) {

        Loader.setVisibility(View.VISIBLE);
        // Volley sends the map from getParams as a form-encoded POST body, so key travels in the
        // body, not in the URL.
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://shop.example/app/api/search.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Loader.setVisibility(View.GONE);
                        Log.e("Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray row = object.getJSONArray("data");
                            Service_Name.clear();
                            Service_ID.clear();
                            Service_Desc.clear();
                            Service_Image.clear();
                            // Each row must have name, id and image; a missing key throws
                            // JSONException, which ends parsing with the lists holding only the
                            // rows read so far and skips the adapter swap.
                            for (int i = 0; i < row.length(); i++) {
                                JSONObject jsonObject = row.getJSONObject(i);
                                Service_Name.add(jsonObject.getString("name"));
                                Service_ID.add(jsonObject.getString("id"));
                                Service_Image.add(jsonObject.getString("image"));
                            }

                            // A new adapter is built for each response rather than notifying the
                            // old one.
                            ServicesAdapter adapter = new ServicesAdapter(getActivity(), Service_Name,Service_Desc,Service_Image,Service_ID);
                            Services.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or server error only the loader is hidden; the current list
                        // stays.
                        Loader.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", Key);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Cancelling before tagging matters: a cancelled request delivers no response, so only the
        // newest key's results can refill the list, and the new request is not caught by its own
        // cancel.
        queue.cancelAll("search");
        request.setTag("search");
        queue.add(request);

    }

    /**
     * Loads the full category list with an empty POST; its response is parsed exactly like a
     * search response and fills the same lists, so it overwrites, or is overwritten by, any search
     * that lands after it. It carries no tag, so the search cancel never touches it.
     */
    private void CategoryAPI() {

        Loader.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://shop.example/app/api/category.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Loader.setVisibility(View.GONE);
                        Log.e("Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray row = object.getJSONArray("data");
                            Service_Name.clear();
                            Service_ID.clear();
                            Service_Desc.clear();
                            Service_Image.clear();
                            for (int i = 0; i < row.length(); i++) {
                                JSONObject jsonObject = row.getJSONObject(i);
                                Service_Name.add(jsonObject.getString("name"));
                                Service_ID.add(jsonObject.getString("id"));
                                Service_Image.add(jsonObject.getString("image"));
                            }

                            ServicesAdapter adapter = new ServicesAdapter(getActivity(), Service_Name,Service_Desc,Service_Image,Service_ID);
                            Services.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Loader.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        // The same retry settings are used by all three requests in this class.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Replaces BannerImage and BannerID with the banners of the response.
     */
    private void BannerApi() {
        Loader.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://shop.example/app/api/banner.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Loader.setVisibility(View.GONE);
                        Log.e("Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray row = object.getJSONArray("data");
                            // The banner's ID is taken from its category field, which
                            // BannersAdapter later sends to WendersActivity as the ID extra.
                            BannerID.clear();
                            BannerImage.clear();
                            for (int i = 0; i < row.length(); i++) {
                                JSONObject jsonObject = row.getJSONObject(i);
                                BannerID.add(jsonObject.getString("category"));
                                BannerImage.add(jsonObject.getString("image"));
                            }

                            // The adapter gets the fragment's own lists, so the next banner
                            // response clears the very lists it reads from.
                            BannersAdapter adapter = new BannersAdapter(getActivity(), BannerImage,BannerID);
                            Banners.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Loader.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the dispatcher threads so queued requests are not processed after the views are
        // gone; a recreated view gets a new queue from onCreateView.
        queue.stop();
    }

}
