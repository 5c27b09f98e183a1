/*
 * Shows a merchant's micro-ATM transaction history after logging the merchant in. onCreate reads
 * the merchant credentials and IMEI from the intent and starts RegTask. RegTask posts the merchant
 * id and hashed PIN and stores the returned master id as MERCHANT_ID. Only if no error was
 * recorded does it call getMicroAtmHistory, which starts HistoryTask; that task builds the history
 * URL from MERCHANT_ID and fills Globals.microAtmHistory. reloadData then copies that list into
 * the adapter, sorted newest first, and totals the successful amounts. Both tasks report failures
 * through Globals.lastErrMsg, which the UI thread reads and clears after each task.
 */
package com.rentetix.microatm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetix.microatm.custom.CustomDialog;
import com.rentetix.microatm.custom.NonScrollableListView;
import com.rentetix.microatm.data.FingPayUtils;
import com.rentetix.microatm.data.HistoryResponse;
import com.rentetix.microatm.data.MerchantLoginData;
import com.rentetix.microatm.data.MerchantMasterData;
import com.rentetix.microatm.data.MerchantRegistrationData;
import com.rentetix.microatm.data.MerchantRegistrationResponse;
import com.rentetix.microatm.data.TransactionInfoHistory;
import com.rentetix.microatm.datacache.DataSource;
import com.rentetix.microatm.utils.Globals;
import com.rentetix.microatm.utils.HttpRequest;
import com.rentetix.microatm.utils.Utils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HistoryScreen extends Activity {

	private Context context;
	
	private CustomDialog errDlg;
	
	private TextView screenTv;
	
	/* variables and objects used in History Adapter  START */
	private MyAdapter adapter;
	/**
	 * Set and cleared on the UI thread by HistoryTask's onPreExecute and onPostExecute, so while a
	 * fetch runs getMicroAtmHistory neither clears the shared list nor starts a second task.
	 */
	private boolean inProgress = false;
	/**
	 * Backing list of the current adapter. clearList empties it in place, so the list view keeps
	 * pointing at the same object between reloads.
	 */
	private List<TransactionInfoHistory> microAtmList = new ArrayList<>();
	/* variables and objects used in History Adapter  END */
	
	private LinearLayout selectDateLayout;
	/**
	 * historyLayout wraps the list and total. It is hidden while a fetch runs or a custom range is
	 * being chosen, and shown again by reloadData.
	 */
	private LinearLayout historyLayout, transTypeLayout;
	private NonScrollableListView listView;
	private TextView totalTv;
	private View blurView;
	
	private RadioGroup dateRg;
	private ImageView goIv;
	private TextView fromTv, toTv, remarksTv;
	
	/* variables and objects for History  START */
	private String fromDate = "", toDate = "";
	
	/**
	 * Serializes the registration request body in RegTask.
	 */
	private Gson gson = new Gson();
	/* variables and objects for History  END */
	
	/* variables and objects for Registration  START */
	private String merchId,superMerchId, password, imei;
	
	private DataSource dataSource;
	/* variables and objects for Registration  END */
	private TextView amountTv, transdIdTv, statusTv, dateTimeTv, bankRrnTv,transTypeTv;
	private RelativeLayout historyDetailsLayout;
	private Button okBtn;
	
	/**
	 * Sorts newest first by parsing "dd-MM-yyyy HH:mm:ss" timestamps; an entry one hour later than
	 * another parses to a larger millisecond value and so comes earlier.
	 */
	static final Comparator<TransactionInfoHistory> byDate = new Comparator<TransactionInfoHistory>() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		@Override
		public int compare(TransactionInfoHistory ord1, TransactionInfoHistory ord2) {
			// The arguments are swapped (ord2 before ord1) to give descending order.
			return Long.compare(time(ord2), time(ord1)); // descending
		}

		// unparseable timestamps sort last, in their relative order
		long time(TransactionInfoHistory ord) {
			try {
				return sdf.parse(ord.getTransactionTimestamp()).getTime();
			} catch (Exception e) {
				e.printStackTrace();
				// Long.MIN_VALUE is below every parsed time, so in descending order these entries
				// go to the end; Collections.sort is stable, so they keep their order among
				// themselves.
				return Long.MIN_VALUE;
			}
		}
	};
	
	/**
	 * Views and listeners are wired first, then the intent extras are checked. The activity
	 * finishes early with a toast if the IMEI or any credential is not a valid string.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_screen);
		context = this;
		
		dataSource = new DataSource(this);
		
		screenTv = findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.transaction_history));
		
		Intent intent = getIntent();
		if (intent != null) {
			superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
			merchId = intent.getStringExtra("MERCHANT_USERID");
			password = intent.getStringExtra("MERCHANT_PASSWORD");
			imei = intent.getStringExtra("IMEI");
		}
		totalTv = findViewById(R.id.tv_total);
		
		dateRg = findViewById(R.id.rg_date_options);
		dateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Today and yesterday fetch at once; the select-date option only shows the pickers
				// and hides old results until the Go icon is tapped.
				if (checkedId == R.id.rb_today || checkedId == R.id.rb_yesterday) {
					selectDateLayout.setVisibility(View.GONE);
					getMicroAtmHistory();
				} else if (checkedId == R.id.rb_select_date) {
					selectDateLayout.setVisibility(View.VISIBLE);
					historyLayout.setVisibility(View.GONE);
				}
			}
		});
		
		selectDateLayout = findViewById(R.id.layout_select_date);
		
		fromTv = findViewById(R.id.tv_from);
		fromTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePickerDialog(true);
			}
		});
		
		toTv = findViewById(R.id.tv_to);
		toTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePickerDialog(false);
			}
		});
		
		goIv = findViewById(R.id.iv_go);
		goIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getMicroAtmHistory();
			}
		});
		
		historyLayout = findViewById(R.id.layout_history);
		listView = findViewById(R.id.lv_history);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TransactionInfoHistory historyData = (TransactionInfoHistory) parent.getAdapter().getItem(position);
				if (historyData != null) {
					itemClickListener(historyData);
				}
			}
		});
		
		historyDetailsLayout = findViewById(R.id.layout_history_popup);
		amountTv = findViewById(R.id.tv_amount_details);
		transdIdTv = findViewById(R.id.tv_tr_id_details);
		statusTv = findViewById(R.id.tv_status_details);
		dateTimeTv = findViewById(R.id.tv_trans_time_details);
		remarksTv = findViewById(R.id.tv_remarks_details);
		bankRrnTv = findViewById(R.id.tv_bank_rrn);
		transTypeTv = findViewById(R.id.tv_trans_type);
		transTypeLayout = findViewById(R.id.layout_trans_type);
		blurView = findViewById(R.id.view_blur);
		// Consumes every touch that reaches the overlay behind the details popup, so those touches
		// are not passed on to views behind it.
		blurView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		okBtn = findViewById(R.id.btn_ok_details);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				historyDetailsLayout.setVisibility(View.GONE);
			}
		});
		
		// Empties any history left in the shared global list before this screen loads its own.
		if (Utils.isValidArrayList(Globals.microAtmHistory)) {
			Globals.microAtmHistory.clear();
		}
		
		// The IMEI is sent with every request by both tasks, so without it nothing can be fetched.
		if (!Utils.isValidString(imei)) {
			Utils.showToast(context, "Invalid IMEI");
			finish();
			return;
		}
		
		if (Utils.isValidString(merchId) && Utils.isValidString(password) && Utils.isValidString(superMerchId)) {
			MerchantRegistrationData regData = new MerchantRegistrationData();
			regData.setMerchantId(merchId);
			// Only the hash from Utils.getMDHash is sent as the merchant PIN; the plain password
			// stays in this activity.
			regData.setMerchantPin(Utils.getMDHash(password));
			
			RegTask task = new RegTask();
			task.execute(regData);
			
		} else {
			Utils.showToast(context, "Invalid credentials");
			finish();
		}
	}
	
	/* Show dialog for Choosing date range start */
	
	private void showDatePickerDialog(final boolean from) {
		// Opens on today's date. The chosen day is stored unpadded as day-month-year, and the
		// zero-based month gets one added, so the fifth day of the third month becomes "5-3-"
		// followed by the year.
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				String date = day + "-" + (month + 1) + "-" + year;
				if (from) {
					fromTv.setText(date);
					fromDate = date;
				} else {
					toTv.setText(date);
					toDate = date;
				}
			}
		}, mYear, mMonth, mDay);
		
		// Today is the latest selectable day, so neither end of the range can be in the future.
		datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
		datePickerDialog.getDatePicker().setCalendarViewShown(false);
		datePickerDialog.show();
	}
	
	/* Show dialog for Choosing date range end */
	
	// --------Transaction History Start ------------
	
	public class HistoryTask extends AsyncTask<Integer, Void, Void> {
		
		/**
		 * Replaces any open progress dialog with a new one and clears the previous error, so only
		 * this run's failure is reported.
		 */
		@Override
		protected void onPreExecute() {
			inProgress = true;
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			Utils.getProgressDialog(context);
		}
		
		@Override
		protected Void doInBackground(Integer... params) {
			try {
				String fromDate = "", toDate = "";
				// params[0] is the checked radio button id. Any id other than today or yesterday,
				// including -1 when nothing is checked, uses the dates set through the pickers.
				int dateId = params[0];
				
				if (dateId == R.id.rb_today) {
					Date date = new Date();
					fromDate = toDate = Utils.getDate(date, "dd-MM-yyyy");
				} else if (dateId == R.id.rb_yesterday) {
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.DATE, -1);
					Date date = cal.getTime();
					
					fromDate = toDate = Utils.getDate(date, "dd-MM-yyyy");
				} else {
					fromDate = HistoryScreen.this.fromDate;
					toDate = HistoryScreen.this.toDate;
				}
				
				if (Utils.isValidArrayList(Globals.microAtmHistory)) {
					Globals.microAtmHistory.clear();
				}
				
				// A new list is created on each run, and reloadData copies from it, so the adapter
				// never holds this global list.
				Globals.microAtmHistory = new ArrayList<TransactionInfoHistory>();
				
				// Written by RegTask after a successful login; the history URL is built from it.
				String merchantMasterId = dataSource.shardPreferences.getValue("MERCHANT_ID");
				
				String urlStr = FingPayUtils.getMicroAtmHistoryUrl(merchantMasterId, fromDate, toDate);
				
				// If no URL is produced, no error is set, so onPostExecute shows an empty list
				// with a zero total.
				if (Utils.isValidString(urlStr)) {
					InputStream is = HttpRequest.getInputStreamFromUrl(urlStr, context, imei, superMerchId);
					if (is != null) {
						Utils.isGzipEnabled(context);

						HistoryResponse response = (HistoryResponse) Utils.parseResponse(is, HistoryResponse.class, context);
						if (response != null) {
							if (response.isStatus()) {
								Utils.logD(response.toString());
								List<TransactionInfoHistory> list = response.getData();
								if (Utils.isValidArrayList(list)) {
									for (TransactionInfoHistory data : list) {
										Globals.microAtmHistory.add(data);
									}
								} else {
									// A successful response with no rows is treated as an error,
									// so the no-history message appears in a dialog instead of an
									// empty list.
									Globals.lastErrMsg = getString(R.string.no_history);
								}
							} else {
								Globals.lastErrMsg = response.getMessage();
							}
						} else {
							Globals.lastErrMsg = getString(R.string.response_null);
						}
					} else {
						Globals.lastErrMsg = getString(R.string.response_null);
					}
				}
			} catch (Exception e) {
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					// Keeps any message already set in the try block, so the more specific text
					// wins over the exception text.
					Globals.lastErrMsg = e.toString();
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// showErrorDialog returns true only when no error was recorded. After an error the
			// list is not reloaded, and historyLayout stays hidden.
			if (showErrorDialog()) {
				reloadData(Globals.microAtmHistory);
			}
			inProgress = false;
			Utils.dismissProgressDialog();
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Same as showErrorDialog except for the third CustomDialog argument. Each clears lastErrMsg
	 * after building the dialog, so the same message is not shown twice.
	 */
	private boolean showErrorDialogLogin() {
		boolean status = true;
		
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			errDlg = new CustomDialog(this, Globals.lastErrMsg, true);
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			status = false;
			errDlg.show();
		}
		
		return status;
	}
	
	private boolean showErrorDialog() {
		boolean status = true;
		
		if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
			errDlg = new CustomDialog(this, Globals.lastErrMsg, false);
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			status = false;
			errDlg.show();
		}
		
		return status;
	}
	
	/**
	 * Holds the views of one history row and is attached to the row as its tag.
	 */
	public class ViewHolder {
		public TextView date, amount;
		public ImageView statusIv, typeIv;
	}
	
	public class MyAdapter extends ArrayAdapter<TransactionInfoHistory> {
		private LayoutInflater inflater;
		private int layoutId;
		
		public MyAdapter(Context context, int layoutId, List<TransactionInfoHistory> objects) {
			// Passes 0 as the resource because getView inflates layoutId itself.
			super(context, 0, objects);
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row from layoutId; convertView is not read.
			View view = inflater.inflate(layoutId, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.date = view.findViewById(R.id.tv_date);
			holder.statusIv = view.findViewById(R.id.iv_status);
			holder.amount = view.findViewById(R.id.tv_am);
			holder.typeIv = view.findViewById(R.id.iv_type);
			view.setTag(holder);
			
			TransactionInfoHistory data = getItem(position);
			// Populate the data from the data object via the viewHolder
			// object into the template view.
			
			String date = data.getTransactionTimestamp();
			if (Utils.isValidString(date)) {
				holder.date.setText(date);
			}
			double am = data.getAmount();
			
			holder.amount.setText(Utils.getFormattedPrice(am));
			
			if (data.isSuccess()) {
				holder.statusIv.setImageResource(R.drawable.right_icon);
			} else {
				holder.statusIv.setImageResource(R.drawable.failure_icon);
			}
			// Type 1 shows the withdrawal icon and type 2 the deposit icon; any other value hides
			// the icon.
			int type = data.getTransactionType();
			if (type == 1) {
				holder.typeIv.setImageResource(R.drawable.withdraw_icon);
				holder.typeIv.setVisibility(View.VISIBLE);
			} else if (type == 2) {
				holder.typeIv.setImageResource(R.drawable.deposit_icon);
				holder.typeIv.setVisibility(View.VISIBLE);
			} else {
				holder.typeIv.setVisibility(View.GONE);
			}
			
			return view;
		}
	}
	
	/**
	 * Clears in place when the list exists, so the current adapter sees an empty list after the
	 * refresh.
	 */
	private void clearList() {
		if (microAtmList != null) {
			microAtmList.clear();
		} else {
			microAtmList = new ArrayList<TransactionInfoHistory>();
		}
		
		refresh();
	}
	
	private void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Totals only successful entries but lists every non-null entry. Amounts 100 (success), 50
	 * (failed) and 200 (success) give a total of 300 and three rows. Null entries are skipped.
	 */
	private void reloadData(List<TransactionInfoHistory> list) {
		clearList();
		
		String strVal = "";
		double total = 0;
		
		if (Utils.isValidArrayList(list)) {
			for (TransactionInfoHistory data : list) {
				if (data != null) {
					double a = data.getAmount();
					
					if (data.isSuccess()) {
						total = total + a;
					}
					microAtmList.add(data);
				}
			}
		}
		
		if (Utils.isValidArrayList(microAtmList)) {
		
			// Sorted before the new adapter is built, so rows appear newest first.
			Collections.sort(microAtmList, byDate);
			
			adapter = new MyAdapter(context, R.layout.history_child_new, microAtmList);
			
			listView.setAdapter(adapter);
			strVal = context.getString(R.string.total) + " " + Utils.getFormattedPrice(total);
			
			totalTv.setText(strVal);
			
			refresh();
		} else {
			// With no entries, the total is written as the literal "0.00".
			strVal = context.getString(R.string.total) + " " + "0.00";
			totalTv.setText(strVal);
		}
		
		historyLayout.setVisibility(View.VISIBLE);
	}
	
	// --------Transaction History End ------------
	
	private void getMicroAtmHistory() {
		int id = dateRg.getCheckedRadioButtonId();
		
		boolean status = true;
		
		// Only a custom range is validated. Both ends must be set and Utils.isBefore must accept
		// the pair, or an alert is shown and nothing is fetched.
		if (id == R.id.rb_select_date) {
			if (Utils.isValidString(fromDate)) {
				if (Utils.isValidString(toDate)) {
					
					if (Utils.isBefore(fromDate, toDate)) {
						status = true;
					} else {
						status = false;
						Utils.showSimpleAlert(this, getString(R.string.from_to), false);
					}
				} else {
					status = false;
					Utils.showSimpleAlert(this, getString(R.string.valid_to), false);
				}
				
			} else {
				status = false;
				Utils.showSimpleAlert(this, getString(R.string.valid_from), false);
			}
		}
		
		if (status) {
			// While a task runs, its own list is left alone, because that task is still filling
			// the global list.
			if (!inProgress && Utils.isValidArrayList(Globals.microAtmHistory)) {
				Globals.microAtmHistory.clear();
			}
			
			refresh();
			if (!inProgress) {
				// If a fetch is already running, this request is dropped; the running task's
				// result is shown instead.
				new HistoryTask().execute(id);
			}
			
			historyLayout.setVisibility(View.GONE);
		}
	}
	
	/*
	 * Method to handle item click.
	 */
	
	private void itemClickListener(TransactionInfoHistory historyData) {
		if (historyData != null) {
			
			String id = historyData.getTransactionId();
			
			double am = historyData.getAmount();
			String status = historyData.getTransactionStatus();
			String timestamp = historyData.getTransactionTimestamp();
			String remarks = historyData.getRemarks();
			
			if (Utils.isValidString(id)) {
				transdIdTv.setText(id);
			}
			
			amountTv.setText(Utils.getFormattedPrice(am));
			
			if (Utils.isValidString(status)) {
				statusTv.setText(status);
			}
			
			if (Utils.isValidString(timestamp)) {
				dateTimeTv.setText(timestamp);
			}
			
			if (Utils.isValidString(remarks)) {
				remarksTv.setText(remarks);
			} else {
				remarksTv.setText("");
			}
			
			String rrn = historyData.getBankRrn();
			if (Utils.isValidString(rrn)) {
				bankRrnTv.setText(rrn);
			}
			
			int type = historyData.getTransactionType();
			
			String value = "";
			
			// Uses the same type codes as the row icons: 1 for withdrawal, 2 for deposit; other
			// values hide the type line.
			if (type == 1) {
				value = getString(R.string.cash_withdrawal);
				transTypeTv.setText(value);
				transTypeLayout.setVisibility(View.VISIBLE);
			} else if (type == 2) {
				value = getString(R.string.cash_deposit);
				transTypeTv.setText(value);
				transTypeLayout.setVisibility(View.VISIBLE);
				
			} else {
				transTypeLayout.setVisibility(View.GONE);
			}
			
			historyDetailsLayout.setVisibility(View.VISIBLE);
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key-down is consumed here, so its handling happens only in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first closes an open details popup and only finishes the activity when no popup is
		// showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (historyDetailsLayout.getVisibility() == View.VISIBLE) {
				historyDetailsLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		}
		// Every other key-up is also reported as handled, so the superclass never receives it.
		return true;
	}
	
	// --------Registration Start ------------
	
	class RegTask extends AsyncTask<MerchantRegistrationData, Object, Object> {
		
		@Override
		protected void onPreExecute() {
			// Cleared before the request so showErrorDialogLogin reacts only to errors from this
			// login.
			Globals.lastErrMsg = "";
			try {
				Utils.dismissProgressDialog();
				Utils.getProgressDialog(context);
			} catch (Exception e) {
				Utils.logE(e.toString());
			}
		}
		
		@Override
		protected Object doInBackground(MerchantRegistrationData... params) {
			try {
				String urlStr = FingPayUtils.getLoginUrl();
				MerchantRegistrationData regData = params[0];
				if (Utils.isValidString(urlStr) && regData != null) {
					String data = gson.toJson(regData);
					
					if (Utils.isValidString(data)) {
						InputStream is = HttpRequest.postData(urlStr, data, context, imei, superMerchId);
						
						// postData leaves its own error with a null stream. Missing master data is
						// an error too, so no history is fetched with a MERCHANT_ID stored before.
						if (is != null) {
							
							MerchantRegistrationResponse response = (MerchantRegistrationResponse) Utils
									.parseResponse(is, MerchantRegistrationResponse.class, context);
							
							if (response != null) {
								// Both a true status and non-null data are needed; otherwise the
								// server's message becomes the error, including when the status is
								// true but the data is missing.
								if (response.isStatus() && response.getData() != null) {
									MerchantLoginData loginData = response.getData();
									if (loginData != null) {
										Utils.logD(loginData.toString());
										
										// USERNAME is stored as soon as login data arrives, even
										// if the master data check below fails.
										dataSource.shardPreferences.set("USERNAME", regData.getMerchantId());
										MerchantMasterData master = loginData.getMerchantMasterData();
										if (master != null) {
											Globals.merchantMasterData = master;

											int mId = Globals.merchantMasterData.getId();
											
											// The master id is stored as a string; HistoryTask
											// reads it back to build the history URL.
											dataSource.shardPreferences.set("MERCHANT_ID", String.valueOf(mId));

										} else {
											Globals.lastErrMsg = getString(R.string.parse_display_msg);
										}
									}
								} else {
									Globals.lastErrMsg = response.getMessage();
								}
								
							} else {
								Globals.lastErrMsg = getString(R.string.response_null);
							}
						}
					}
				}
			} catch (Exception e) {
				if (!Utils.isValidString(Globals.lastErrMsg)) {
					Globals.lastErrMsg = e.toString();
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
			try {
				Utils.dismissProgressDialog();
			} catch (Exception e) {
				Utils.logE(e.toString());
			}
			
			// History is fetched only when login left no error. The fetch uses whichever date
			// option is checked at that moment.
			if (showErrorDialogLogin()) {
				getMicroAtmHistory();
			}
			
			super.onPostExecute(result);
		}
	}
}
