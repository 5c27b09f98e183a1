package aeps.sdk.core.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rentetix.aeps.MiniStatementData.AadhaarPay;

import aeps.core.data.AgentDetails;

/**
 * Stand-in for the AEPS partner SDK's bank picker (aeps.sdk.core.bank.BankListBottomSheet; the SDK is
 * not served): a bottom sheet listing the AEPS banks; a tap sets the calling AadhaarPay's bankId and
 * bankText (argument "activity" = "aadhaar") and the SDK's receipt bank (aeps.core.data.AgentDetails
 * bankName, which ReceiptTest shows), and closes the sheet.
 */
public class BankListBottomSheet extends BottomSheetDialogFragment {

    public static final String[] BANK_IDS = { "1", "2", "3", "4", "5", "6" };
    public static final String[] BANK_NAMES = { "State Bank of India", "Punjab National Bank", "Bank of Baroda",
            "HDFC Bank", "ICICI Bank", "Axis Bank" };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, BANK_NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = getArguments();
                if (args != null && "aadhaar".equals(args.getString("activity")) && getActivity() instanceof AadhaarPay) {
                    AadhaarPay activity = (AadhaarPay) getActivity();
                    activity.bankId = BANK_IDS[position];
                    activity.bankText.setText(BANK_NAMES[position]);
                    AgentDetails.bankName = BANK_NAMES[position];
                }
                dismiss();
            }
        });
        return list;
    }
}
