/*
 * Shows one card per vendor from twelve parallel string lists, all indexed by the same position:
 * the card displays name, location, a labelled starting price and a Glide-loaded image. Tapping a
 * card copies all twelve values at that position into an Intent for VendorDetailActivity, each
 * under a key equal to its field name. It also puts them into a Bundle that is set as the
 * arguments of a new AboutFragment. getItemCount follows Vendor_Name, so every other list must be
 * at least that long.
 */
package com.jalvonor.kalyani.Customer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvonor.kalyani.Customer.Fragment.AboutFragment;
import com.jalvonor.kalyani.R;
import com.jalvonor.kalyani.Vendor.Activity.VendorDetailActivity;

import java.util.ArrayList;

public class VendorsAdapter extends RecyclerView.Adapter<VendorsAdapter.ViewHolder> {
    Context context;
    /**
     * Index i of every list describes the same vendor; a shorter list throws
     * IndexOutOfBoundsException when row i is bound or tapped.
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

    public VendorsAdapter(Context activity, ArrayList<String> vendor_Name, ArrayList<String> vendor_Location,
                          ArrayList<String> vendor_Price, ArrayList<String> vendor_Image, ArrayList<String> vendor_ID,
                          ArrayList<String> vendor_Address, ArrayList<String> vendor_Email,
                          ArrayList<String> vendor_Mobile, ArrayList<String> vendor_About,
                          ArrayList<String> vendor_PaymentPolicy, ArrayList<String> vendor_Services,
                          ArrayList<String> vendor_Exp) {
        // The adapter holds the caller's lists themselves, so later changes the caller makes to
        // them appear on the next bind.
        context = activity;
        Vendor_Name = vendor_Name;
        Vendor_Location = vendor_Location;
        Vendor_Price = vendor_Price;
        Vendor_Image = vendor_Image;
        Vendor_ID = vendor_ID;
        Vendor_Address = vendor_Address;
        Vendor_Email = vendor_Email;
        Vendor_Mobile = vendor_Mobile;
        Vendor_About = vendor_About;
        Vendor_PaymentPolicy = vendor_PaymentPolicy;
        Vendor_Services = vendor_Services;
        Vendor_Exp = vendor_Exp;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vendors_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        holder.Name.setText(Vendor_Name.get(position));
        holder.Location.setText(Vendor_Location.get(position));
        // The price string is appended after a fixed label, so a value of 1500 shows as Starting
        // Price : ₹ 1500; no number formatting is applied.
        holder.Price.setText("Starting Price : ₹ " + Vendor_Price.get(position));
        Glide.with(context).load(Vendor_Image.get(position)).into(holder.Image);

        // Only the CardView with id card takes the tap; the listener is replaced on every bind so
        // it carries that bind's position.
        holder.Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, VendorDetailActivity.class);
                // The context may be any Context, not only an activity, and starting an activity
                // from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("Vendor_Name", Vendor_Name.get(position));
                i.putExtra("Vendor_Location", Vendor_Location.get(position));
                i.putExtra("Vendor_Price", Vendor_Price.get(position));
                i.putExtra("Vendor_Image", Vendor_Image.get(position));
                i.putExtra("Vendor_ID", Vendor_ID.get(position));
                i.putExtra("Vendor_Address", Vendor_Address.get(position));
                i.putExtra("Vendor_Email", Vendor_Email.get(position));
                i.putExtra("Vendor_Mobile", Vendor_Mobile.get(position));
                i.putExtra("Vendor_About", Vendor_About.get(position));
                i.putExtra("Vendor_PaymentPolicy", Vendor_PaymentPolicy.get(position));
                i.putExtra("Vendor_Services", Vendor_Services.get(position));
                i.putExtra("Vendor_Exp", Vendor_Exp.get(position));

                // The Bundle repeats the Intent extras under the same keys that
                // AboutFragment.onCreate reads, where Vendor_Address and Vendor_Location are
                // joined into one address.
                Bundle b = new Bundle();
                b.putString("Vendor_Name", Vendor_Name.get(position));
                b.putString("Vendor_Location", Vendor_Location.get(position));
                b.putString("Vendor_Price", Vendor_Price.get(position));
                b.putString("Vendor_Image", Vendor_Image.get(position));
                b.putString("Vendor_ID", Vendor_ID.get(position));
                b.putString("Vendor_Address", Vendor_Address.get(position));
                b.putString("Vendor_Email", Vendor_Email.get(position));
                b.putString("Vendor_Mobile", Vendor_Mobile.get(position));
                b.putString("Vendor_About", Vendor_About.get(position));
                b.putString("Vendor_PaymentPolicy", Vendor_PaymentPolicy.get(position));
                b.putString("Vendor_Services",Vendor_Services.get(position));
                b.putString("Vendor_Exp",Vendor_Exp.get(position));

                AboutFragment fragment = new AboutFragment();
                fragment.setArguments(b);
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Vendor_Name alone sets the row count.
        return Vendor_Name.size();
    }

    /**
     * Looks up the five row views once when a row is inflated, so each bind only sets text, image
     * and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Name, Location, Price;
        ImageView Image;
        CardView Card;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.name);
            Location = itemView.findViewById(R.id.location);
            Price = itemView.findViewById(R.id.price);
            Image = itemView.findViewById(R.id.image);
            Card = itemView.findViewById(R.id.card);
        }
    }
}
