/*
 * Shows the wallet's home screen: a horizontal strip built from the static MyData arrays, service
 * tiles that each open another activity, two news marquees read from the saved session, a balance
 * label, a banner slider and an offer strip. onCreate only looks up views and wires click
 * handlers. The network-backed parts are filled on every onResume through getAllBalance and
 * getMyOffers, which send Volley GET requests built from the session's mobile number and password.
 * Their success callbacks replace bannerList, offerListD and their adapters wholesale. The balance
 * text is also copied into the static Utilitys.dashboardBalance so other screens can show it.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.galvevex.mywallet.Adapters.AdvSlidingAdapter;
import com.galvevex.mywallet.Adapters.HorizontallScrollAdapter;
import com.galvevex.mywallet.Adapters.OfferAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Models.MyData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references and the list backings for the three adapters; every view field stays null
 * until onCreate has run its findViewById calls.
 */
public class Dashboard extends AppCompatActivity {
    ImageView dash_home_btn;
    LinearLayout pp_mobile_ll,dth_ll,datacard_ll,postpaid_ll,electricity_ll,telephone_ll,water_ll,gas_ll,mini_atm_ll,aeps_ll,reports_dash_ll;
    /**
     * One item per MyData entry for the top strip; its size is also the divisor in that strip's
     * scroll listener, so it must not be empty or the modulo throws ArithmeticException.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> horizontalList;
    RecyclerView horizon_rv;
    private HorizontallScrollAdapter horizontalAdapter;
    SessionManagement sessionManagement;
    TextView balance_name,news_tv,news3_tv;

    /**
     * Replaced with a fresh list on each successful balance or banner response; the slider gets a
     * new adapter around it each time rather than an update in place.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> bannerList;
    SliderView imageSlider;
    AdvSlidingAdapter adapterBanner;
    ProgressBar db_banner_pb;
    RecyclerView dash_offer_rv;
    /**
     * Offers from the latest successful offers response; null until one arrives, and used by the
     * offer strip's scroll listener as its divisor.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> offerListD;
    OfferAdapter offerAdapterD;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dasboard_container);

        // Built on the application context; getUserDetails() supplies the news lines here and the
        // mobile number, password and session id that go into every request URL below.
        sessionManagement=new SessionManagement(getApplicationContext());

        imageSlider=findViewById(R.id.imageSlider);
        db_banner_pb=findViewById(R.id.db_banner_pb);
        balance_name=findViewById(R.id.balance_name);
        dash_home_btn=findViewById(R.id.dash_home_btn);
        news_tv=findViewById(R.id.news_tv);
        news3_tv=findViewById(R.id.news3_tv);
        news_tv.setSelected(true); // Selected state lets the marquee text scroll
        news3_tv.setSelected(true);
        // The marquee texts come from the stored session map under news1 and news2; they are set
        // once here and are not refreshed on resume.
        news_tv.setText(sessionManagement.getUserDetails().get("news1"));
        news3_tv.setText(sessionManagement.getUserDetails().get("news2"));

        horizon_rv=findViewById(R.id.horizon_rv);
        pp_mobile_ll=findViewById(R.id.pp_mobile_ll);
        dth_ll=findViewById(R.id.dth_ll);
        datacard_ll=findViewById(R.id.datacard_ll);
        postpaid_ll=findViewById(R.id.postpaid_ll);
        electricity_ll=findViewById(R.id.electricity_ll);
        telephone_ll=findViewById(R.id.telephone_ll);
        mini_atm_ll=findViewById(R.id.mini_atm_ll);
        aeps_ll=findViewById(R.id.aeps_ll);
        gas_ll=findViewById(R.id.gas_ll);
        water_ll=findViewById(R.id.water_ll);
        reports_dash_ll=findViewById(R.id.reports_dash_ll);
        dash_offer_rv=findViewById(R.id.dash_offer_rv);
        horizontalList = new ArrayList<com.galvevex.mywallet.Models.ArrayList>();
        // The loop is bounded by drawableArray's length, so nameArray must have at least as many
        // entries or indexing it throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < MyData.drawableArray.length; i++) {
            horizontalList.add(new com.galvevex.mywallet.Models.ArrayList(MyData.nameArray[i],MyData.drawableArray[i]));
        }
        horizontalAdapter = new HorizontallScrollAdapter(Dashboard.this, horizontalList);
        // Kept in a final local so the anonymous scroll listener below can read the first visible
        // position from the same manager the strip uses.
        final LinearLayoutManager horizontalProduct = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        horizon_rv.setLayoutManager(horizontalProduct);
        horizon_rv.setNestedScrollingEnabled(false);
        horizon_rv.setAdapter(horizontalAdapter);

        horizon_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItemVisible = horizontalProduct.findFirstVisibleItemPosition();

                // Position 0 is excluded because 0 % n is always 0, so without this test every
                // scroll at the start would trigger a jump.
                if (!(firstItemVisible == 0)) {

                    // With 6 items, a first visible position of 6 or 12 snaps the strip back to
                    // position 0, while positions such as 1 to 5 or 7 leave it where it is.
                    if ((firstItemVisible % horizontalList.size()) == 0) {

                        recyclerView.getLayoutManager().scrollToPosition(0);
                    }
                }
            }
        });

        pp_mobile_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,PrepaidMobile.class);
                startActivity(intent);
            }
        });
        // CommanRecharge serves DTH, data card, postpaid, electricity, telephone, water and gas;
        // each tile writes its own service id (2 to 8) and toolbar title into the static Utilitys
        // fields before starting it, so those statics hold the last tile tapped.
        dth_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,CommanRecharge.class);
                // The statics are assigned before startActivity so the values are already in place
                // when the new activity is created.
                Utilitys.serviceId=2;
                Utilitys.toolbarName="DTH";
                startActivity(intent);
            }
        });
        datacard_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,CommanRecharge.class);
                Utilitys.serviceId=3;
                Utilitys.toolbarName="Data Card";
                startActivity(intent);
            }
        });
        postpaid_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,CommanRecharge.class);
                Utilitys.serviceId=4;
                Utilitys.toolbarName="Postpaid";
                startActivity(intent);
            }
        });
        electricity_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,CommanRecharge.class);
                Utilitys.serviceId=5;
                Utilitys.toolbarName="Electric Bill";
                startActivity(intent);
            }
        });
        telephone_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,CommanRecharge.class);
                Utilitys.serviceId=6;
                Utilitys.toolbarName="Telephone";
                startActivity(intent);
            }
        });
        water_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,CommanRecharge.class);
                Utilitys.serviceId=7;
                Utilitys.toolbarName="Water Bill";
                startActivity(intent);
            }
        });
        gas_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,CommanRecharge.class);
                Utilitys.serviceId=8;
                Utilitys.toolbarName="Gas Bill";
                startActivity(intent);
            }
        });

        dash_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,CustomMenu.class);
                startActivity(intent);
            }

        });
        mini_atm_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,MiniATM.class);
                startActivity(intent);
            }
        });
        aeps_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,AEPSMainLayout.class);
                startActivity(intent);
            }
        });
        reports_dash_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this,Reports.class);
                startActivity(intent);
            }
        });


    }
    /**
     * Requests balance, banners and transaction-pin status in one GET and applies them to the
     * screen. Only the password goes through Uri.encode; the mobile number and session id are put
     * into the query as stored. The parameter shadows the field of the same name, and onResume
     * passes that field, so both refer to the same view.
     */
    private void getAllBalance(TextView balance_name) {
        final String url=Utilitys.CheckBalance+"?username="+sessionManagement.getUserDetails().get("mobile")
                +"&password="+Uri.encode(sessionManagement.getUserDetails().get("password"))+
                "&session_id="+sessionManagement.getUserDetails().get("userSessionId");

        CustomRequest gabCustomRequest =new CustomRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("GBTAG","url==>"+Utilitys.CheckBalance);

                    Log.w("GBTAG","response==>"+response);
                    // Any status other than the exact string success is treated as a rejected
                    // session and sends the user to Login.
                    if(response.getString("status").equals("success")) {
                        Log.w("GBTAG","response==>"+response);
                          // The balance is shown with a rupee prefix, and the same string is kept
                          // in Utilitys.dashboardBalance, which Deposit displays without asking
                          // the server again.
                          balance_name.setText("₹ "+response.getString("user_balance"));
                        Utilitys.dashboardBalance=("₹ "+response.getString("user_balance"));
                        // A new list is built each time so banners from an earlier response are
                        // dropped; each entry stores the photo first and the id second.
                        bannerList = new ArrayList<>();
                        JSONArray bannerArray =response.getJSONArray("banners");
                        for (int i = 0; i < bannerArray.length(); i++) {
                            JSONObject bannerobject = bannerArray.getJSONObject(i);
                            String banner_id = bannerobject.getString("id");
                            String banner_image = bannerobject.getString("photo");
                            bannerList.add(new com.galvevex.mywallet.Models.ArrayList(banner_image, banner_id));
                        }
                        adapterBanner = new AdvSlidingAdapter(Dashboard.this, bannerList);

                        imageSlider.setSliderAdapter(adapterBanner);

                        // Slider set-up is repeated on every response: worm indicator animation,
                        // white selected and gray unselected dots, 4 seconds per slide, then
                        // auto-cycling starts.
                        imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                        imageSlider.setAutoCycleDirection(2);
                        imageSlider.setIndicatorSelectedColor(Color.WHITE);
                        imageSlider.setIndicatorUnselectedColor(Color.GRAY);
                        imageSlider.setScrollTimeInSec(4);
                        imageSlider.startAutoCycle();
                        // Runs after the banner parse, so if any banner key is missing the
                        // JSONException skips this call; the spinner is then hidden in the catch,
                        // while the balance set above stays on screen.
                        sessionManagement.setTransactionStataus(response.getString("transaction_pin"));

                        db_banner_pb.setVisibility(View.GONE);
                    }else {

                        db_banner_pb.setVisibility(View.GONE);
                        Intent intent = new Intent(Dashboard.this, Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // setFlags replaces the CLEAR_TOP flag added on the line before, so the
                        // intent carries only NEW_TASK and CLEAR_TASK, which clear the current
                        // task and start Login as its new root.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    db_banner_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout only the spinner is hidden; the balance label
                // keeps whatever text it had before.
                db_banner_pb.setVisibility(View.GONE);
            }
        });

        // 5000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        gabCustomRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the queue held by the AppController singleton, which runs the request and
        // then calls one of the two listeners above.
        AppController.getInstance().addRequestInQueue(gabCustomRequest);

    }

    /**
     * Both requests are sent on every resume, including the first one right after onCreate, so
     * coming back from any screen opened here refreshes the balance, banners and offers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAllBalance(balance_name);
        getMyOffers();

    }
    /**
     * finishAffinity closes this activity and those below it in the task that share its affinity,
     * so Back from the dashboard leaves the app instead of returning to earlier screens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();

    }

    /**
     * Fetches the offer list with the mobile number and encoded password but no session id, then
     * rebuilds the offer strip. A non-success status does nothing, and JSON or network errors are
     * only logged, so the strip keeps its earlier contents in all three cases.
     */
    private void getMyOffers() {

        CustomRequest topupCustomRequest =new CustomRequest(Request.Method.GET, Utilitys.MyOffer +"?username="+sessionManagement.getUserDetails().get("mobile")+"&password="+Uri.encode(sessionManagement.getUserDetails().get("password")), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    Log.w("OffTAG","response==>"+response);
                    if(response.getString("status").equals("success")) {


                        // Each offer needs all five string keys; if one is missing, getString
                        // throws before the adapter is built, so the strip keeps its earlier
                        // adapter.
                        offerListD = new ArrayList<>();
                        JSONArray sbmtArray =response.getJSONArray("offers");
                        for (int i = 0; i < sbmtArray.length(); i++) {
                            JSONObject sbmtObject = sbmtArray.getJSONObject(i);
                            String off_image = sbmtObject.getString("images");
                            String off_title = sbmtObject.getString("title");
                            String off_content = sbmtObject.getString("content");
                            String off_start = sbmtObject.getString("start_date");
                            String off_end = sbmtObject.getString("end_date");

                            offerListD.add(new com.galvevex.mywallet.Models.ArrayList(off_image, off_title,off_content,off_start,off_end));
                        }
                        offerAdapterD = new OfferAdapter(Dashboard.this, offerListD);
                        // A new layout manager and adapter are attached on every successful
                        // response rather than updating the existing ones.
                        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                         dash_offer_rv.setLayoutManager(manager);
                         dash_offer_rv.setNestedScrollingEnabled(false);
                         dash_offer_rv.setAdapter(offerAdapterD);


                        dash_offer_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int firstItemVisible = manager.findFirstVisibleItemPosition();

                                // Testing > 0 also rules out RecyclerView.NO_POSITION (-1), which
                                // is returned when no item is visible. With 4 offers, a first
                                // visible position of 4 or 8 jumps back to 0.
                                if (firstItemVisible > 0) {

                                    if ((firstItemVisible % offerListD.size()) == 0) {

                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                    }
                                }
                            }
                        });

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("TUTAG","JSONException.e==>"+e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("TUTAG","VolleyError.error==>"+error);
            }
        });

        // A shorter 2000 ms timeout than the balance request, with the same default retries and
        // backoff.
        topupCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(topupCustomRequest);

    }

    /**
     * Calls the login endpoint again with the mobile number, encoded password and the device's
     * ANDROID_ID, then reads the balance from user_details and the banners from company_banner.
     * Unlike getAllBalance, a non-success status only hides the spinner and does not leave the
     * screen.
     */
    private void getBanners() {
        // Read from Settings.Secure and trimmed before it is appended to the URL as device_id.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        CustomRequest  logCustomRequest =new CustomRequest(Request.Method.GET,Utilitys.Login+"?username="+sessionManagement.getUserDetails().get("mobile")+"&password="+Uri.encode(sessionManagement.getUserDetails().get("password"))+"&device_id="+deviceId.trim(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("DTAG","response==>"+response);
                    if(response.getString("status").equals("success")) {
                        Log.w("DTAG","response inside==>"+response);
                         bannerList = new ArrayList<>();
                         JSONObject dbObject =response.getJSONObject("user_details");
                         // The balance is nested under user_details here, not at the top level as
                         // in the getAllBalance response, and gets the same rupee prefix and
                         // static copy.
                         balance_name.setText("₹ "+dbObject.getString("balance"));
                         Utilitys.dashboardBalance=("₹ "+dbObject.getString("balance"));
                        JSONArray bannerArray =response.getJSONArray("company_banner");
                        for (int i = 0; i < bannerArray.length(); i++) {
                            JSONObject bannerobject = bannerArray.getJSONObject(i);
                            String banner_id = bannerobject.getString("id");
                            String banner_image = bannerobject.getString("photo");
                            bannerList.add(new com.galvevex.mywallet.Models.ArrayList(banner_image, banner_id));
                        }
                        adapterBanner = new AdvSlidingAdapter(Dashboard.this, bannerList);

                        imageSlider.setSliderAdapter(adapterBanner);

                        imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                        imageSlider.setAutoCycleDirection(2);
                        imageSlider.setIndicatorSelectedColor(Color.WHITE);
                        imageSlider.setIndicatorUnselectedColor(Color.GRAY);
                        imageSlider.setScrollTimeInSec(4);
                        imageSlider.startAutoCycle();
                        db_banner_pb.setVisibility(View.GONE);
                    }else {
                        db_banner_pb.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    db_banner_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                db_banner_pb.setVisibility(View.GONE);
            }
        });
        // Same 5000 ms timeout and default retry settings as the balance request.
        logCustomRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(logCustomRequest);

    }
}
