/*
 * Shows and edits a vendor's profile. On creation it queues requests for the city list, the
 * category list and the stored profile, then fills the spinners and text fields from the JSON
 * answers. On submit it validates the form and posts it back. Each spinner is backed by parallel
 * name and id lists, so a selected index maps to the id the edit request sends. After a successful
 * edit the profile is fetched again. All requests share one queue that is created in onCreateView
 * and cancelled and stopped in onDestroyView.
 */
package com.jalvonor.kalyani.Vendor.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jalvonor.kalyani.R;
import com.jalvonor.kalyani.Vendor.Activity.VendorLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorProfileFragment extends Fragment {
    /**
     * Every request shows this when it starts and each response or error hides it, so with several
     * requests in flight it can vanish before the others finish.
     */
    RelativeLayout Loader;
    EditText Name, Email, Mobile;
    EditText Services, MinimumPrice, PaymentPolicy, Exp, AboutWork, Address;
    Button Submit, Logout;
    /**
     * City names and ids are added in the same loop, so index i of City_List and index i of
     * City_ID describe one city; the category lists keep the same pairing.
     */
    ArrayList<String> City_List = new ArrayList<>();
    ArrayList<String> City_ID = new ArrayList<>();
    MaterialSpinner City_Spinner;
    /**
     * Empty until the user picks a city or the profile fetch selects one; submit refuses to post
     * while it is empty.
     */
    String City = "";
    String City_Id = "";
    ArrayList<String> Category_List = new ArrayList<>();
    ArrayList<String> Category_ID = new ArrayList<>();
    MaterialSpinner Category_Spinner;
    /**
     * Empty until the user picks a category or the profile fetch selects one; submit refuses to
     * post while it is empty.
     */
    String Category = "";
    String Category_Id = "";
    ImageView ProfileImage;
    String IMAGE = "";
    RequestQueue queue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vendor_profile, container, false);
        // One network thread answers the city, category and profile requests in the order that
        // they are made, so the profile selects its category and city from lists already loaded.
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
        // The queue sends nothing until started; onDestroyView stops it, and each new view builds
        // and starts a fresh one.
        queue.start();
        Loader = view.findViewById(R.id.loader);
        Name = view.findViewById(R.id.name);
        Email = view.findViewById(R.id.email);
        Mobile = view.findViewById(R.id.mobile);
        ProfileImage = view.findViewById(R.id.profile_image);
        Address = view.findViewById(R.id.address);
        Services = view.findViewById(R.id.services);
        MinimumPrice = view.findViewById(R.id.min_price);
        PaymentPolicy = view.findViewById(R.id.payment_policy);
        Exp = view.findViewById(R.id.exp);
        AboutWork = view.findViewById(R.id.about_work);
        City_Spinner = view.findViewById(R.id.spin_city);
        Submit = view.findViewById(R.id.submit);
        Logout = view.findViewById(R.id.logout);

        Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; "No" only dismisses the dialog.
                new AlertDialog.Builder(getContext())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Logout!!!")


                        .setMessage("Are you sure you want to Logout your account?")


                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The login screen starts as a new task and the host activity is
                                // finished, so it leaves the back stack.
                                Intent login_intent = new Intent(getContext(), VendorLoginActivity.class);
                                login_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Toast.makeText(getContext(), "Logout Done!!!", Toast.LENGTH_SHORT).show();

                                startActivity(login_intent);
                                getActivity().finish();

                            }

                        })



                        .setNegativeButton("No", null)
                        .show();
            }
        });
        // The adapter wraps the still-empty list; the city response later hands the filled list to
        // the spinner through setItems.
        ArrayAdapter<String> cityadapter = new ArrayAdapter<>(getContext(),
                R.layout.ms__list_item, City_List);
        cityadapter.setDropDownViewResource(R.layout.ms__list_item);
        City_Spinner.setAdapter(cityadapter);
        City_Spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, Object city) {
                // Index i is read from both parallel lists: with a city reply of id "7" named
                // "Pune" at position 0, choosing the first entry sets City to "Pune" and City_Id
                // to "7".
                Toast.makeText(getContext(), "You Selected " + City_List.get(i), Toast.LENGTH_SHORT).show();
                City = City_List.get(i);
                City_Id = City_ID.get(i);
            }
        });

        CITY_API();

        Category_Spinner = view.findViewById(R.id.spin_category);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.ms__list_item, Category_List);
        adapter.setDropDownViewResource(R.layout.ms__list_item);
        Category_Spinner.setAdapter(adapter);
        Category_Spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, Object category) {
                // Same index pairing as the city spinner, reading Category_List and Category_ID.
                Toast.makeText(getContext(), "You Selected " + Category_List.get(i), Toast.LENGTH_SHORT).show();
                Category = Category_List.get(i);
                Category_Id = Category_ID.get(i);
            }
        });

        CATEGORY_API();

        Profile_fetchApi();
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failing field, which alone gets the error; about-work
                // and payment policy are not checked and may be sent empty.
                if (Name.getText().toString().equalsIgnoreCase("")) {
                    Name.setError("Enter Your Name");

                } else if (Email.getText().toString().equalsIgnoreCase("")) {
                    Email.setError("Enter Your Email");

                } else if (Mobile.getText().toString().equalsIgnoreCase("")) {
                    Mobile.setError("Enter Your Mobile Number");

                } else if (Mobile.length() < 10) {
                    Mobile.setError("Enter Valid Mobile Number");

                } else if (Address.getText().toString().equalsIgnoreCase("")) {
                    Address.setError("Enter Full Address");

                } else if (MinimumPrice.getText().toString().equalsIgnoreCase("")) {
                    MinimumPrice.setError("Enter MinimumPrice");

                } else if (Exp.getText().toString().equalsIgnoreCase("")) {
                    Exp.setError("Enter your Experiance");

                } else if (Services.getText().toString().equalsIgnoreCase("")) {
                    Services.setError("Enter your Services");

                } else if (Category.equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Select Your Category", Toast.LENGTH_SHORT).show();
                } else if (City.equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Select Your Location", Toast.LENGTH_SHORT).show();
                } else {
                    EditApi();
                }
            }
        });

        return view;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A response that came after this would need the context that the fragment loses.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // Stopping ends the queue's dispatcher threads; onCreateView builds a new queue for the
        // next view.
        queue.stop();
    }

    /**
     * Posts the whole form to the edit endpoint. A success value of "1" refetches the profile so
     * the fields show what the server stored. "0", a reply that does not parse, or a network error
     * each show a toast. Any other success value does nothing beyond hiding the loader.
     */
    private void EditApi() {
        Loader.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, "http://vendorportal.example/app/api/vendor_profile_edit.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Loader.setVisibility(View.GONE);
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // getString throws JSONException when the key is missing, which lands
                            // in the catch below and shows the same toast as a "0" reply.
                            String Success = jsonObject.getString("success");
                            if (Success.equalsIgnoreCase("0")) {
                                Toast.makeText(getContext(), "Something Want Wrong", Toast.LENGTH_SHORT).show();
                            } else if (Success.equalsIgnoreCase("1")) {

                                Profile_fetchApi();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Something Want Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Loader.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Something Want Wrong", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                stringStringMap.put("name", Name.getText().toString());
                Log.e("NAME", "NAME:-" + Name.getText().toString());
                stringStringMap.put("email", Email.getText().toString());
                stringStringMap.put("mobile", Mobile.getText().toString());
                // Ids rather than names are sent, taken from the id lists by the last spinner
                // selection or by the profile fetch.
                stringStringMap.put("city", City_Id);
                stringStringMap.put("category", Category_Id);
                stringStringMap.put("address", Address.getText().toString());
                stringStringMap.put("about", AboutWork.getText().toString());
                // The fetch reads this same key from the reply, so a rename has to change both
                // places.
                stringStringMap.put("payment_poilicy", PaymentPolicy.getText().toString());
                stringStringMap.put("work_exp", Exp.getText().toString());
                stringStringMap.put("minimum_amount", MinimumPrice.getText().toString());
                stringStringMap.put("services", Services.getText().toString());

                return stringStringMap;
            }
        };
        // An initial timeout of zero is handed to the HTTP connection, where zero means waiting
        // without limit; the retry count and backoff keep Volley's defaults.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);


    }

    /**
     * Asks the server for the logged-in vendor's profile and copies it into the form. It runs once
     * when the view is built and again after each successful edit.
     */
    private void Profile_fetchApi() {
        Loader.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, "http://vendorportal.example/app/api/vendor_profile_fetch.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Loader.setVisibility(View.GONE);
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The profile fields sit in an object under "success". A missing key
                            // throws JSONException and stops filling at that field, leaving the
                            // later fields unchanged.
                            jsonObject = jsonObject.getJSONObject("success");
                            Name.setText(jsonObject.getString("name"));
                            Email.setText(jsonObject.getString("email"));
                            Mobile.setText(jsonObject.getString("mobile"));
                            Address.setText(jsonObject.getString("address"));
                            Services.setText(jsonObject.getString("services"));
                            MinimumPrice.setText(jsonObject.getString("minimum_amount"));
                            PaymentPolicy.setText(jsonObject.getString("payment_poilicy"));
                            Exp.setText(jsonObject.getString("work_exp"));
                            AboutWork.setText(jsonObject.getString("about"));
                            // Glide loads the image from the value under "image" into the profile
                            // view.
                            Glide.with(getContext()).load(jsonObject.getString("image")).into(ProfileImage);
                            // Selection runs in its own try so that the text fields already filled
                            // above are kept even if matching an id fails; a failure on the
                            // category skips the city as well.
                            try {
                                // The profile holds an id, and its position in the id list is also
                                // its position in the spinner. indexOf yields -1 when the category
                                // list lacks that id, for example when the category reply failed.
                                Category_Spinner.setSelectedIndex(Category_ID.indexOf(jsonObject.getString("category")));
                                // The name comes from the spinner's shown text, so the submit
                                // check sees a non-empty Category without the user touching the
                                // spinner.
                                Category = Category_Spinner.getText().toString();
                                Category_Id = jsonObject.getString("category");
                                // Same lookup for the city: the stored id is matched against
                                // City_ID to find the spinner position.
                                City_Spinner.setSelectedIndex(City_ID.indexOf(jsonObject.getString("city")));
                                City = City_Spinner.getText().toString();
                                City_Id = jsonObject.getString("city");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Loader.setVisibility(View.GONE);

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                // The mobile saved under "Vender_Login" identifies the vendor; if none is stored,
                // an empty string is sent.
                stringStringMap.put("mobile", getContext().getSharedPreferences("Vender_Login", Context.MODE_PRIVATE).
                        getString("Vender_Mobile", ""));


                return stringStringMap;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);


    }

    /**
     * Loads categories from the server into the parallel name and id lists and then into the
     * spinner. Each successful call appends to the lists without clearing them.
     */
    private void CATEGORY_API() {
        Loader.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, "http://vendorportal.example/app/api/category.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Loader.setVisibility(View.GONE);
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Each entry adds its name and id at the same index, keeping the pair
                            // aligned; a malformed entry throws and stops the loop, so the entries
                            // before it stay added but the spinner is not updated.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject subdata = jsonArray.getJSONObject(i);
                                Category_List.add(subdata.getString("name"));
                                Category_ID.add(subdata.getString("id"));
                            }
                            // The spinner gets the filled list here, because filling the list
                            // alone does not refresh it.
                            Category_Spinner.setItems(Category_List);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the loader is hidden; the list stays empty, so the
                        // profile cannot select a category and the user cannot pick one.
                        Loader.setVisibility(View.GONE);

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // The request carries no form fields.
                return new HashMap<>();
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);


    }

    /**
     * Loads cities the same way categories are loaded: parallel name and id lists, then setItems
     * on the city spinner. Each successful call appends to the lists.
     */
    private void CITY_API() {
        Loader.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, "http://vendorportal.example/app/api/city.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Loader.setVisibility(View.GONE);
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // A reply of {"data":[{"id":"3","name":"A"},{"id":"9","name":"B"}]}
                            // yields City_List ["A","B"] and City_ID ["3","9"].
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject subdata = jsonArray.getJSONObject(i);
                                City_List.add(subdata.getString("name"));
                                City_ID.add(subdata.getString("id"));
                            }
                            City_Spinner.setItems(City_List);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure leaves the city list empty, so the profile's city cannot be
                        // selected and submit keeps asking for a location.
                        Loader.setVisibility(View.GONE);

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);


    }
}
