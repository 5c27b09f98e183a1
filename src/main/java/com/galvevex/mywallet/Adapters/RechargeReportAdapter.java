/*
 * Shows recharge report entries as RecyclerView rows listing date, status, provider, number,
 * amount, commission, balance and tax id, most of them after a text label. onCreateViewHolder
 * inflates the report row layout, and ViewHolder finds its eight text views once. onBindViewHolder
 * fills those views from the model at the given position. The status text is also coloured by its
 * value, so failures and refunds stand apart from other outcomes. The list is kept as given, and
 * its size is the row count.
 */
package com.galvevex.mywallet.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.mywallet.R;

import java.util.ArrayList;

public class RechargeReportAdapter extends RecyclerView.Adapter<RechargeReportAdapter.ViewHolder> {
    Context context;
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> productList;
    private OnItemClickListner mListner;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    int view =-1;

    public RechargeReportAdapter(Context context, ArrayList<com.galvevex.mywallet.Models.ArrayList> productList) {
        this.context = context;
        this.productList = productList;
    }
    public void setOnItemClickListner(OnItemClickListner lisnter){
        mListner = lisnter;
    }

    @Override
    public RechargeReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rechrge_report_adapter,
                parent, false);
        return new ViewHolder(view,mListner);
    }

    @Override
    public void onBindViewHolder(RechargeReportAdapter.ViewHolder holder, final int position) {
        // Getter values are joined to their labels with string concatenation, so a null value
        // appears as the text "null" rather than failing.
        holder.rr_date.setText("Date : "+productList.get(position).getRr_date());
        holder.rr_status.setText(productList.get(position).getRr_status());
        holder.rr_provider.setText("Company : "+productList.get(position).getRr_provider());
        holder.rr_mno.setText("M.No: "+productList.get(position).getRr_number());
        holder.rr_amount.setText("Amount : \u20B9"+productList.get(position).getRr_amount());
        holder.rr_commision.setText("commisson : "+productList.get(position).getRr_commision());
        holder.rr_balace.setText("Balance : \u20B9"+productList.get(position).getRr_balance());
        holder.rr_tax.setText("Tax No : "+productList.get(position).getRr_taxid());

        view=position;
        if (position==view){
            // The comparison is exact and case-sensitive: "Failure" gets colorred, "Refunded" gets
            // colorPrimaryDark, and any other value, such as "failure", falls through to
            // colorPrimary. A null status throws here because equals is called on it.
            if (productList.get(position).getRr_status().equals("Failure")){
                holder.rr_status.setTextColor(context.getResources().getColor(R.color.colorred));
            }else if (productList.get(position).getRr_status().equals("Refunded")){
                holder.rr_status.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }else {
                // This branch is needed because holders are recycled: without it, a row reused
                // after showing a failure would keep the red colour.
                holder.rr_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }


    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView rr_date,rr_status,rr_provider,rr_mno,rr_amount,rr_commision,rr_balace,rr_tax;


        public ViewHolder(View itemView, final OnItemClickListner listner) {
            super(itemView);

            rr_date = itemView.findViewById(R.id.rr_date);
            rr_status = itemView.findViewById(R.id.rr_status);
            rr_provider = itemView.findViewById(R.id.rr_provider);
            rr_mno = itemView.findViewById(R.id.rr_mno);
            rr_amount = itemView.findViewById(R.id.rr_amount);
            rr_commision = itemView.findViewById(R.id.rr_commision);
            rr_balace = itemView.findViewById(R.id.rr_balace);
            rr_tax = itemView.findViewById(R.id.rr_tax);

        }

    }
    public interface OnItemClickListner{
        void  onDeleteClick(int position);
        void onTransferClick(int position);
    }
}
