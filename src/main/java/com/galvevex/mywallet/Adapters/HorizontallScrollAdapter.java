/*
 * Renders a horizontal strip of icon and label tiles and turns a tap on a tile into the launch of
 * a fixed screen. Destinations are chosen purely by adapter position, not by the tile's data, so
 * the order of dataSet must match the order of screens. Two public static flags carry the transfer
 * mode, and the click handler sets them just before starting MoneyTransfer.
 */
package com.galvevex.mywallet.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galvevex.mywallet.MoneyTransfer;
import com.galvevex.mywallet.PanCardFront;
import com.galvevex.mywallet.PayActivity;
import com.galvevex.mywallet.Payout;
import com.galvevex.mywallet.R;

public class HorizontallScrollAdapter extends RecyclerView.Adapter<HorizontallScrollAdapter.MyViewHolder> {

    /**
     * Both start as null and are written only when tile 1 or tile 2 is tapped; exactly one of them
     * is true after either tap.
     */
    public static Boolean deposit, moneyTransfer;
    private java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> dataSet;
    Context context;

    public HorizontallScrollAdapter(Context context, java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> data) {
        this.context = context;
        this.dataSet = data;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;
        ImageView imageViewIcon;
        RelativeLayout hory_rl;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.textViewName = itemView.findViewById(R.id.hori_tv);
            this.imageViewIcon = itemView.findViewById(R.id.hsa_img);
            hory_rl = itemView.findViewById(R.id.hory_rl);
            hory_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position mapping: 0 opens PayActivity, 1 and 2 both open MoneyTransfer with
                    // deposit or moneyTransfer set true respectively, 3 opens PanCardFront, 4
                    // opens Payout, and any other position does nothing.
                    if (MyViewHolder.this.getPosition() == 0) {
                        Intent intent = new Intent(v.getContext(), PayActivity.class);
                        v.getContext().startActivity(intent);
                    }
                    if (MyViewHolder.this.getPosition() == 1) {
                        Intent intent = new Intent(v.getContext(), MoneyTransfer.class);
                        // The flags are set before startActivity, so they already hold the chosen
                        // mode when MoneyTransfer is launched.
                        deposit = true;
                        moneyTransfer = false;
                        v.getContext().startActivity(intent);
                    }
                    if (MyViewHolder.this.getPosition() == 2) {
                        Intent intent = new Intent(v.getContext(), MoneyTransfer.class);
                        deposit = false;
                        moneyTransfer = true;
                        v.getContext().startActivity(intent);
                    }
                    if (MyViewHolder.this.getPosition() == 3) {
                        Intent intent = new Intent(v.getContext(), PanCardFront.class);
                        v.getContext().startActivity(intent);
                    }
                    if (MyViewHolder.this.getPosition() == 4) {
                        Intent intent = new Intent(v.getContext(), Payout.class);
                        v.getContext().startActivity(intent);
                    }

                }
            });

        }
    }

    @Override
    public HorizontallScrollAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.horzonscroll_item,
                parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HorizontallScrollAdapter.MyViewHolder holder, final int listPosition) {

        TextView textViewName = holder.textViewName;
        ImageView imageView = holder.imageViewIcon;

        // The image is first requested through Picasso from getHoriBannerImage, then set directly
        // from the same value with setImageResource.
        Picasso.with(context).load(dataSet.get(listPosition).getHoriBannerImage()).into(imageView);


        textViewName.setText(dataSet.get(listPosition).getBannerId());
        imageView.setImageResource(dataSet.get(listPosition).getHoriBannerImage());
    }

    @Override
    public int getItemCount() {
        // Tile count equals dataSet size, so a sixth tile or any later one is shown but opens
        // nothing when tapped.
        return dataSet.size();
    }
}
