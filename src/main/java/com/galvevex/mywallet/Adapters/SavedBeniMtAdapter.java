/*
 * Lists saved beneficiaries with name, account number and bank, and gives each row a transfer
 * button and a delete button. The adapter handles transfer itself by starting the
 * Sender_Money_Transfer activity, with the row's name, account, bank name, ifsc and id as intent
 * extras. Delete clicks go out through OnItemClickListner, which each holder captures when it is
 * created. setOnItemClickListner therefore has to be called before rows are created for delete
 * clicks to reach it. updateList swaps in a new list and refreshes every row, and getItem returns
 * the model at a position.
 */
package com.galvevex.mywallet.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.mywallet.R;
import com.galvevex.mywallet.Sender_Money_Transfer;

import java.util.ArrayList;

public class SavedBeniMtAdapter extends RecyclerView.Adapter<SavedBeniMtAdapter.ViewHolder> {
    Context context;
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> productList;
    private OnItemClickListner mListner;
    /**
     * onCreateViewHolder reads the listener and stores it in each new holder's click handler, so
     * replacing it later does not affect holders that already exist.
     */
    public void setOnItemClickListner(OnItemClickListner lisnter){
        mListner = lisnter;
    }
    public SavedBeniMtAdapter(Context context, ArrayList<com.galvevex.mywallet.Models.ArrayList> productList) {
        this.context = context;
        this.productList = productList;
    }
    /**
     * The new list replaces the reference and is not copied; notifyDataSetChanged then makes
     * RecyclerView rebind every visible row, since no finer-grained change events are sent.
     */
    public void updateList(ArrayList<com.galvevex.mywallet.Models.ArrayList> list){
        productList=list;
        notifyDataSetChanged();
    }
    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public com.galvevex.mywallet.Models.ArrayList getItem(int position){
        return productList.get(position);
    }
    @Override
    public SavedBeniMtAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_beni_mt_adapter,
                parent, false);
        return new ViewHolder(view,mListner);
    }

    @Override
    public void onBindViewHolder(SavedBeniMtAdapter.ViewHolder holder, final int position) {
        holder.sba_name.setText(productList.get(position).getSenderName());
        holder.sba_account_num.setText(productList.get(position).getSenderAccount());
        holder.sba_bank_name.setText(productList.get(position).getSenderBank());

        holder.transfer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // The receiving activity reads these values under the exact keys "name",
                // "account", "bankName", "ifsc" and "id".
                Intent intent = new Intent(view.getContext(), Sender_Money_Transfer.class);
                intent.putExtra("name",productList.get(position).getSenderName());
                intent.putExtra("account",productList.get(position).getSenderAccount());
                intent.putExtra("bankName",productList.get(position).getSenderBank());
                intent.putExtra("ifsc",productList.get(position).getSenderIfs());
                intent.putExtra("id",productList.get(position).getSenderId());


                view.getContext().startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sba_name,sba_account_num,sba_bank_name;
        Button transfer_btn;
        Button sba_delete_btn;
        CardView sbma_cv;
        public ViewHolder(View itemView, final OnItemClickListner listner) {
            super(itemView);
            sbma_cv = itemView.findViewById(R.id.sbma_cv);
            sba_name = itemView.findViewById(R.id.sba_name);
            sba_account_num = itemView.findViewById(R.id.sba_account_num);
            sba_bank_name = itemView.findViewById(R.id.sba_bank_name);
            transfer_btn = itemView.findViewById(R.id.transfer_btn);
            sba_delete_btn = itemView.findViewById(R.id.sba_delete_btn);
            sba_delete_btn .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete clicks do nothing until a listener has been registered before this
                    // holder was created.
                    if (listner!=null){
                        // getAdapterPosition reads the row's position at click time, not at bind
                        // time. It returns NO_POSITION while the row has no current adapter
                        // position, for example during a pending update, and the click is then
                        // ignored.
                        int position = getAdapterPosition();
                        if (position !=RecyclerView.NO_POSITION){
                            listner.onDeleteClick(position);
                        }
                    }
                }
            });
        }

    }
    public interface OnItemClickListner{
        void  onDeleteClick(int position);
    }
}
