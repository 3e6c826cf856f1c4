/*
 * Binds HomeFragment's service lists into rows. The adapter stores the caller's lists by
 * reference, not as copies, so later changes the caller makes are what later binds read. The name
 * list alone sets the row count. The image and id lists must therefore be index-aligned with it
 * and at least as long.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvonor.kalyani.Customer.Activity.WendersActivity;
import com.jalvonor.kalyani.R;

import java.util.ArrayList;

/**
 * Vertical list of services, each with its name and image; tapping one opens WendersActivity with
 * that service's id. The description list is not shown: HomeFragment never fills it.
 */
public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {
    Context context;
    ArrayList<String> Service_Name = new ArrayList<>();
    ArrayList<String> Service_Image = new ArrayList<>();
    ArrayList<String> Service_ID = new ArrayList<>();

    public ServicesAdapter(FragmentActivity activity, ArrayList<String> service_Name, ArrayList<String> service_Desc,
                           ArrayList<String> service_Image, ArrayList<String> service_ID) {
        // The activity is kept as the context for Glide loads and for startActivity.
        context = activity;
        Service_Name = service_Name;
        Service_Image = service_Image;
        Service_ID = service_ID;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        // The row's position is read here and captured by the click listener, so a tap sends the
        // id that was at that index when the row was bound.
        holder.Name.setText(Service_Name.get(position));
        Glide.with(context).load(Service_Image.get(position)).into(holder.Image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, WendersActivity.class);
                // With FLAG_ACTIVITY_NEW_TASK the start does not depend on the context being an
                // activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ID", Service_ID.get(position));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: three names give three rows, and binding row 2 reads index 2 of the image and
        // id lists as well.
        return Service_Name.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Name;
        ImageView Image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused each time the holder is rebound.
            Name = itemView.findViewById(R.id.name);
            Image = itemView.findViewById(R.id.image);
        }
    }
}
