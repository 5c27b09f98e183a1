/*
 * Lists providers in a RecyclerView, showing each one's name and a Picasso-loaded image, and
 * reports taps back by adapter position. A caller registers an OnItemClickListner, which every
 * holder created afterwards captures. A tap resolves the holder's current position and forwards it
 * to onProClick.
 */
package com.galvevex.mywallet.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galvevex.mywallet.Models.ProviderItem;
import com.galvevex.mywallet.R;

public class MYProviderAdapter extends RecyclerView.Adapter<MYProviderAdapter.ViewHolder> {
    Context context;
    private java.util.ArrayList<ProviderItem> productList;
    private OnItemClickListner mListner;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    int view = -1;

    public MYProviderAdapter(Context context, java.util.ArrayList<ProviderItem> productList) {
        this.context = context;
        this.productList = productList;
    }

    /**
     * Set this before the list is first laid out, because holders already created keep whatever
     * listener they were built with, possibly null.
     */
    public void setOnItemClickListner(OnItemClickListner listner) {
        mListner = listner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_my_provider,
                parent, false);
        return new ViewHolder(view, mListner);
    }

    @Override
    public void onBindViewHolder(@NonNull final MYProviderAdapter.ViewHolder holder, final int position) {
        holder.mp_name_tv.setText(productList.get(position).getBankName());
        // The value from getBankIfsc is passed to Picasso as the image source and loaded
        // asynchronously into mp_iv.
        Picasso.with(context).load(productList.get(position).getBankIfsc()).into(holder.mp_iv);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mp_name_tv;
        ImageView mp_iv;
        RelativeLayout pro_adp_rl;

        public ViewHolder(@NonNull View itemView, final OnItemClickListner listner) {
            super(itemView);
            mp_name_tv = itemView.findViewById(R.id.mp_name_tv);
            mp_iv = itemView.findViewById(R.id.mp_iv);
            pro_adp_rl = itemView.findViewById(R.id.pro_adp_rl);

            // The whole row is the click target, not just pro_adp_rl.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap is ignored. getAdapterPosition returns NO_POSITION
                    // while the item is being removed or the layout is pending, and such taps are
                    // dropped rather than forwarded as -1.
                    if (listner != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listner.onProClick(position);
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListner {

        void onProClick(int position);
    }
}
