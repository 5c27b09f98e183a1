/*
 * Binds a list of model records to commission rows in a RecyclerView, one row per list element.
 * Each row shows a provider name taken from getBannerImage and a rupee-prefixed commission taken
 * from getBannerId. The listener set through setOnItemClickListner is handed to each new holder
 * when that holder is created.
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

public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.ViewHolder> {
    Context context;
    private java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> productList;
    private OnItemClickListner mListner;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    int view = -1;

    public CommissionAdapter(Context context, java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> productList) {
        this.context = context;
        this.productList = productList;
    }

    /**
     * Only holders created after this call receive the listener, since it is read in
     * onCreateViewHolder.
     */
    public void setOnItemClickListner(OnItemClickListner listner) {
        mListner = listner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row use the parent's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.commision_adapter,
                parent, false);
        return new ViewHolder(view, mListner);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommissionAdapter.ViewHolder holder, int position) {
        holder.cca_provider.setText(productList.get(position).getBannerImage());
        holder.cca_commisson.setText("\u20B9" + productList.get(position).getBannerId());
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the caller must notify the adapter after changing the
        // shared list.
        return productList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cca_provider,cca_commisson;

        public ViewHolder(@NonNull View itemView, final OnItemClickListner listner) {
            super(itemView);
            cca_provider = itemView.findViewById(R.id.cca_provider);
            cca_commisson = itemView.findViewById(R.id.cca_commisson);

        }
    }

    public interface OnItemClickListner {
        void onDeleteClick(int position);

        void onTransferClick(int position);
    }
}
