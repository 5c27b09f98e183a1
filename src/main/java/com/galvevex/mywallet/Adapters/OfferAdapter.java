/*
 * Binds a list of offer models to RecyclerView rows that each show an image loaded with Picasso, a
 * title, a description and start and end dates. onCreateViewHolder inflates the offer row layout,
 * and ViewHolder looks up its views once. onBindViewHolder fills those views for each position.
 * Each row's description starts collapsed to two lines, with a view-more and a view-less control
 * that take turns being visible. The constructor keeps the list it receives, and the list's size
 * is the item count.
 */
package com.galvevex.mywallet.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galvevex.mywallet.R;

import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {
    Context context;
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> productList;
    private OnItemClickListner mListner;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    int view =-1;

    public OfferAdapter(Context context, ArrayList<com.galvevex.mywallet.Models.ArrayList> productList) {
        this.context = context;
        this.productList = productList;
    }
    public void setOnItemClickListner(OnItemClickListner lisnter){
        mListner = lisnter;
    }

    @Override
    public OfferAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_adapter,
                parent, false);
        return new ViewHolder(view,mListner);
    }

    @Override
    public void onBindViewHolder( final OfferAdapter.ViewHolder holder, final int position) {
        // Picasso loads the image off the main thread and places it into offer_image when it is
        // ready, so the row can appear before its picture.
        Picasso.with(context).load(productList.get(position).getOff_image()).into(holder.offer_image);
        holder.title_offer_tv.setText(productList.get(position).getOff_title());
        holder.discription_tv.setText(productList.get(position).getOff_content());
        // Each date follows its label after a line break, so the start and end fields each take
        // two lines.
        holder.start_date_tv.setText("Start Date : \n"+productList.get(position).getOff_start());
        holder.end_date_tv.setText("End Date : \n"+productList.get(position).getOff_end());
        // Binding always resets the description to two lines with only view more showing, because
        // a recycled holder may still be expanded from the row it showed before.
        holder.discription_tv.setMaxLines(2);
        holder.view_more_tv.setVisibility(View.VISIBLE);
        holder.view_less_tv.setVisibility(View.GONE);


        holder.view_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding raises the cap to 100 lines rather than removing it, so a description
                // longer than 100 lines is still cut off.
                holder.discription_tv.setMaxLines(100);
                holder.view_more_tv.setVisibility(View.GONE);
                holder.view_less_tv.setVisibility(View.VISIBLE);
            }
        });

        // Collapsing restores exactly the state set at bind time, so toggling back and forth
        // leaves the row as if freshly bound.
        holder.view_less_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.discription_tv.setMaxLines(2);
                holder.view_more_tv.setVisibility(View.VISIBLE);
                holder.view_less_tv.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView discription_tv,start_date_tv,end_date_tv,title_offer_tv,view_less_tv,view_more_tv;
        ImageView offer_image;

        public ViewHolder(View itemView, final OnItemClickListner listner) {
            super(itemView);

            discription_tv = itemView.findViewById(R.id.discription_tv);
            start_date_tv = itemView.findViewById(R.id.start_date_tv);
            end_date_tv = itemView.findViewById(R.id.end_date_tv);
            title_offer_tv = itemView.findViewById(R.id.title_offer_tv);
            offer_image = itemView.findViewById(R.id.offer_image);
            view_less_tv = itemView.findViewById(R.id.view_less_tv);
            view_more_tv = itemView.findViewById(R.id.view_more_tv);

        }

    }
    public interface OnItemClickListner{
        void  onDeleteClick(int position);
        void onTransferClick(int position);
    }
}
