/*
 * Shows money transfer report entries as RecyclerView rows, one per list element, with eleven
 * labelled fields and a status coloured red on failure. Binding reads every field from the model
 * at the given position and resets the status colour each time. The view field is overwritten with
 * the bound position on every bind.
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

public class MoneyTransferAdapter extends RecyclerView.Adapter<MoneyTransferAdapter.ViewHolder> {
    Context context;
    private java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> productList;
    private OnItemClickListner mListner;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    int view = -1;

    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it to
     * keep rows and getItemCount in step.
     */
    public MoneyTransferAdapter(Context context, java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> productList) {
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
                R.layout.money_transfer_report_adapter,
                parent, false);
        return new ViewHolder(view, mListner);
    }

    @Override
    public void onBindViewHolder(@NonNull final MoneyTransferAdapter.ViewHolder holder, int position) {
        // Each text view gets a fixed label followed by the model value, and string concatenation
        // turns a null value into the text "null" rather than failing.
        holder.mtr_date.setText("Date : " + productList.get(position).getMtr_date());
        holder.mtr_status.setText(productList.get(position).getMtr_status());
        holder.mtr_provider.setText("Provider : " + productList.get(position).getMtr_provider());
        // The amount is labelled as a debit, so a value of 500 reads as "Debit : 500" with no
        // currency sign, unlike the commission and plan adapters.
        holder.mtr_amount.setText("Debit : " + productList.get(position).getMtr_amount());
        holder.mtr_balace.setText("Balance : " + productList.get(position).getMtr_balance());
        holder.mtr_tax.setText("Tax : " + productList.get(position).getMtr_tax());
        holder.mtr_user_name.setText("Name : " + productList.get(position).getMtr_name());
        holder.mtr_account_no.setText("Account No : " + productList.get(position).getMtr_acc_no());
        holder.mtr_bank.setText("Bank : " + productList.get(position).getMtr_bank_name());
        holder.mtr_ifsc.setText("IFSC : " + productList.get(position).getMtr_ifsc());
        holder.mtr_charge.setText("Charges : " + productList.get(position).getMtr_charge());

        view = position;
        if (position == view) {
            // Only an exact "Failure" status is coloured colorred, while "Success", "Pending" or a
            // lowercase "failure" all get colorPrimary. Setting a colour on both branches keeps a
            // recycled holder from carrying the red of an earlier failed row. A null status throws
            // NullPointerException because equals is called on it.
            if ((productList.get(position).getMtr_status()).equals("Failure")) {
                holder.mtr_status.setTextColor(context.getResources().getColor(R.color.colorred));
            } else {
                holder.mtr_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mtr_commision, mtr_mno, mtr_date, mtr_status, mtr_provider, mtr_amount, mtr_balace, mtr_tax, mtr_user_name, mtr_account_no, mtr_bank, mtr_ifsc, mtr_charge;


        /**
         * Looks up the eleven bound text views once per inflated row.
         */
        public ViewHolder(@NonNull View itemView, final OnItemClickListner listner) {
            super(itemView);
            mtr_date = itemView.findViewById(R.id.mtr_date);
            mtr_status = itemView.findViewById(R.id.mtr_status);
            mtr_provider = itemView.findViewById(R.id.mtr_provider);
            mtr_amount = itemView.findViewById(R.id.mtr_amount);
            mtr_balace = itemView.findViewById(R.id.mtr_balace);
            mtr_tax = itemView.findViewById(R.id.mtr_tax);
            mtr_user_name = itemView.findViewById(R.id.mtr_user_name);
            mtr_account_no = itemView.findViewById(R.id.mtr_account_no);
            mtr_bank = itemView.findViewById(R.id.mtr_bank);
            mtr_ifsc = itemView.findViewById(R.id.mtr_ifsc);
            mtr_charge = itemView.findViewById(R.id.mtr_charge);
        }
    }

    public interface OnItemClickListner {
        void onDeleteClick(int position);

        void onTransferClick(int position);
    }
}
