/*
 * Shows one vendor's details: onCreate copies strings from the fragment's arguments into fields,
 * and onCreateView, which the framework calls afterwards, writes them into text views. A Show row
 * toggles the OrderDetail panel, which starts hidden. Both expand and collapse drive the panel's
 * height through slideAnimator. collapse sets the panel GONE at the end, and that is the state the
 * toggle tests to pick the next direction.
 */
package com.jalvonor.kalyani.Customer.Fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvonor.kalyani.R;

public class AboutFragment extends Fragment {

    TextView Address,Email,Phone,Exp,About,Payment_Policy,Price,Services;
    /**
     * Each defaults to an empty string, which is what the views show when the fragment has no
     * arguments.
     */
    String Address_Str = "",Email_Str = "",Phone_Str = "",Exp_Str = "",About_Str = "",Payment_Policy_Str = "",Price_Str = "",Services_Str = "";
    RelativeLayout Show;
    LinearLayout OrderDetail;
    TextView more_less;
    ImageView UP,Down;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Address and location become two lines, e.g. A and B give A, a newline, then B; a
            // missing key reads as null, which string concatenation prints as the text null.
            Address_Str = getArguments().getString("Vendor_Address") + "\n" +  getArguments().getString("Vendor_Location");
            Email_Str = getArguments().getString("Vendor_Email");
            Phone_Str = getArguments().getString("Vendor_Mobile");
            Exp_Str = getArguments().getString("Vendor_Exp");
            About_Str = getArguments().getString("Vendor_About");
            Payment_Policy_Str = getArguments().getString("Vendor_PaymentPolicy");
            Price_Str = getArguments().getString("Vendor_Price");
            Services_Str = getArguments().getString("Vendor_Services");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        Address = view.findViewById(R.id.address);
        Address.setText(Address_Str);

        Email = view.findViewById(R.id.email);
        Email.setText(Email_Str);

        Phone = view.findViewById(R.id.phone);
        Phone.setText(Phone_Str);

        Exp = view.findViewById(R.id.exp);
        // The experience value is shown with a fixed suffix, so 5 becomes 5 followed by the
        // years-of-experience text.
        Exp.setText(Exp_Str + " Years Of Work Experiance");

        About = view.findViewById(R.id.about);
        About.setText(About_Str);

        Payment_Policy = view.findViewById(R.id.payment_policy);
        Payment_Policy.setText(Payment_Policy_Str);

        Price = view.findViewById(R.id.min_price);
        Price.setText("Starting Price : ₹ " + Price_Str);

        Services = view.findViewById(R.id.services);
        Services.setText(Services_Str);

        Show = view.findViewById(R.id.show);
        OrderDetail = view.findViewById(R.id.order_detail);
        more_less = view.findViewById(R.id.more_less);
        UP = view.findViewById(R.id.up);
        Down = view.findViewById(R.id.down);

        // Starts collapsed with the down arrow shown; the arrows use INVISIBLE rather than GONE,
        // so swapping them keeps the row's layout unchanged.
        OrderDetail.setVisibility(View.GONE);
        more_less.setText("SHOW MORE");
        Down.setVisibility(View.VISIBLE);
        UP.setVisibility(View.INVISIBLE);

        Show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The direction is chosen from visibility alone: collapse leaves the panel VISIBLE
                // until its animation ends, so a second tap during a collapse runs collapse again
                // from the current height, while the label already reads SHOW MORE.
                if (OrderDetail.getVisibility() == View.GONE){
                    more_less.setText("SHOW LESS");
                    UP.setVisibility(View.VISIBLE);
                    Down.setVisibility(View.INVISIBLE);
                    expand(OrderDetail);
                }
                else {
                    more_less.setText("SHOW MORE");
                    Down.setVisibility(View.VISIBLE);
                    UP.setVisibility(View.INVISIBLE);
                    collapse(OrderDetail);
                }
            }
        });

        return view;
    }

    /**
     * Measures at the width that the parent gives it, with an UNSPECIFIED height, to get the natural
     * height with wrapped lines, then animates from 0 to it. For example, a measured 240 px gives
     * heights 0 to 240. The height stays a fixed 240 px afterwards instead of wrapping its content.
     */
    private void expand(LinearLayout card) {
        card.setVisibility(View.VISIBLE);
        View parent = (View) card.getParent();
        // The width is the parent's inner width, e.g. a 1080 px parent with 32 px padding on each
        // side gives an exact 1016 px, so text wraps as it will when shown.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        card.measure(widthSpec, heightSpec);
        ValueAnimator mAnimator = slideAnimator(0, card.getMeasuredHeight(), card);
        mAnimator.start();
    }

    /**
     * Animates an int from start to end over ValueAnimator's default duration and writes each
     * value into the panel's layout height, so the panel resizes frame by frame and its parent
     * lays out again.
     */
    private ValueAnimator slideAnimator(int start, int end, final LinearLayout card) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = card.getLayoutParams();
                layoutParams.height = value;
                card.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    private void collapse(final LinearLayout card) {
        ValueAnimator mAnimator = slideAnimator(card.getHeight(), 0, card);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Setting GONE at the end is what lets the next tap take the expand branch; the 0
                // height left in the layout params does not matter there, because expand measures
                // with its own specs.
                card.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimator.start();
    }

}
