/*
 * Displays fund report entries as RecyclerView rows and colours each entry's status text by its
 * value. onBindViewHolder maps model getters to labelled fields by position, then picks a colour
 * resource from the status string. The view field is overwritten with the bound position on every
 * bind.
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

public class FundReportAdapter extends RecyclerView.Adapter<FundReportAdapter.ViewHolder> {
    Context context;
    private java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> productList;
    private OnItemClickListner mListner;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    int view = -1;

    public FundReportAdapter(Context context, java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> productList) {
        this.context = context;
        this.productList = productList;
    }

    public void setOnItemClickListner(OnItemClickListner listner) {
        mListner = listner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fund_report_adapter,
                parent, false);
        return new ViewHolder(view, mListner);
    }

    @Override
    public void onBindViewHolder(@NonNull final FundReportAdapter.ViewHolder holder, int position) {
        // Field labels and getters do not line up by name: the date comes from getSenderAccount,
        // the status from getSenderMobile, the amount from getSenderId and the method from
        // getSenderIfs.
        holder.fra_date.setText("Date : " + productList.get(position).getSenderAccount());
        holder.fra_status.setText(productList.get(position).getSenderMobile());
        holder.fra_bank_name.setText("Bank Name : " + productList.get(position).getSenderBank());
        holder.fra_amount.setText("Amount : \u20B9" + productList.get(position).getSenderId());
        holder.fra_payMethod.setText("Method : " + productList.get(position).getSenderIfs());

        view = position;
        if (position == view) {
            // Matching is exact and case-sensitive: "Failure" gets colorred, "Success" gets
            // colorPrimaryDark, and anything else, such as "Pending" or "failure", gets
            // colorPrimary. Every branch sets a colour, so a recycled holder never keeps the
            // colour of its previous row. A null status throws NullPointerException because equals
            // is called on it.
            if ((productList.get(position).getSenderMobile()).equals("Failure")) {
                holder.fra_status.setTextColor(context.getResources().getColor(R.color.colorred));
            } else if ((productList.get(position).getSenderMobile()).equals("Success")) {
                holder.fra_status.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            } else {
                holder.fra_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Holds the five row text views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView fra_date, fra_status, fra_bank_name, fra_amount, fra_payMethod;


        public ViewHolder(@NonNull View itemView, final OnItemClickListner listner) {
            super(itemView);
            fra_date = itemView.findViewById(R.id.fra_date);
            fra_status = itemView.findViewById(R.id.fra_status);
            fra_bank_name = itemView.findViewById(R.id.fra_bank_name);
            fra_amount = itemView.findViewById(R.id.fra_amount);
            fra_payMethod = itemView.findViewById(R.id.fra_payMethod);
        }
    }

    public interface OnItemClickListner {
        void onDeleteClick(int position);

        void onTransferClick(int position);
    }
}
