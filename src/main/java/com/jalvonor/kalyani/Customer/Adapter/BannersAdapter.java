/*
 * Turns two parallel string lists into banner rows: each row shows the image at its position,
 * loaded by Glide from BannerImage, and a tap on the row starts WendersActivity with the BannerID
 * entry at the same position as the "ID" extra. The row count comes from BannerImage alone, so
 * BannerID must be at least as long or a tap throws IndexOutOfBoundsException.
 */
package com.jalvonor.kalyani.Customer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvonor.kalyani.Customer.Activity.WendersActivity;
import com.jalvonor.kalyani.R;

import java.util.ArrayList;

public class BannersAdapter extends RecyclerView.Adapter<BannersAdapter.ViewHolder> {
    Context context;
    ArrayList<String> BannerImage = new ArrayList<>();
    ArrayList<String> BannerID = new ArrayList<>();

    /**
     * Keeps the caller's list objects rather than copies, so entries the caller adds or clears
     * show up when rows are next bound.
     */
    public BannersAdapter(FragmentActivity activity, ArrayList<String> bannerImage, ArrayList<String> bannerID) {
        context = activity;
        BannerImage = bannerImage;
        BannerID = bannerID;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_lay,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        Glide.with(context).load(BannerImage.get(position)).into(holder.Banner);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, WendersActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // position is the value captured at bind time; if the lists change without a
                // rebind, the tap reads whatever now sits at that index.
                i.putExtra("ID",BannerID.get(position));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return BannerImage.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView Banner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Banner = itemView.findViewById(R.id.banner);
        }
    }
}
