package aeps.sdk.core.common.device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentetix.aeps.MiniStatementData.AadhaarPay;

import java.util.ArrayList;

/**
 * Stand-in for the AEPS partner SDK's device list (aeps.sdk.core.common.device; the SDK is not
 * served): one row per RD-service device; a tap picks it for AadhaarPay (devicePackage and
 * deviceText) and closes the device dialog.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {

    private final AadhaarPay activity;
    private final ArrayList<DeviceItem> items;

    public DeviceListAdapter(AadhaarPay activity, ArrayList<DeviceItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DeviceItem item = items.get(position);
        holder.name.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.devicePackage = item.packageName;
                activity.deviceText.setText(item.name);
                if (activity.deviceDialog != null) {
                    activity.deviceDialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
        }
    }
}
