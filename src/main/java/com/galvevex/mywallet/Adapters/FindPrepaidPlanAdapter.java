/*
 * Shows prepaid plan records as RecyclerView rows, each with price, description, validity and date
 * text read from the model by position. Rows are built from find_prepaid_plan_layout and bound
 * from the list the caller passed in.
 */
package com.galvevex.mywallet.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.mywallet.R;

public class FindPrepaidPlanAdapter extends RecyclerView.Adapter<FindPrepaidPlanAdapter.ViewHolder> {
    Context context;
    private java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> productList;
    private OnItemClickListner mListner;

    /**
     * The listener is captured by onCreateViewHolder, so it must be set before the first rows are
     * created to reach their holders.
     */
    public void setOnItemClickListner(OnItemClickListner listner) {
        mListner = listner;
    }

    public FindPrepaidPlanAdapter(Context context, java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> productList) {
        this.context = context;
        this.productList = productList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.find_prepaid_plan_layout,
                parent, false);
        return new ViewHolder(view, mListner);
    }

    @Override
    public void onBindViewHolder(@NonNull FindPrepaidPlanAdapter.ViewHolder holder, int position) {
        // Each field is shown with a fixed label prefix, and the price gets the rupee sign, so a
        // plan_rs of 199 reads as ₹199.
        holder.plan_rs.setText("\u20B9" + productList.get(position).getPlan_rs());
        holder.plan_dis.setText("Discription :" + productList.get(position).getPlan_disc());
        holder.plan_validity.setText("Validity :" + productList.get(position).getPlan_validity());
        holder.plan_date.setText("Date :" + productList.get(position).getPlan_date());
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, and a null list throws NullPointerException here.
        return productList.size();
    }

    /**
     * Caches the four text views found once per inflated row, so binding does no repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView plan_rs, plan_dis, plan_date, plan_validity;


        public ViewHolder(@NonNull View itemView, final OnItemClickListner listner) {
            super(itemView);
            plan_rs = itemView.findViewById(R.id.plan_rs);
            plan_dis = itemView.findViewById(R.id.plan_dis);
            plan_date = itemView.findViewById(R.id.plan_date);
            plan_validity = itemView.findViewById(R.id.plan_validity);
        }
    }

    public interface OnItemClickListner {

        void onCatProductClick(int position);
    }


}
