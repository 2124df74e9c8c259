/*
 * Runs the app's home screen. Each button tap is routed by how many entries of a given
 * service_type the inherited directArrayList holds, and the result is a toast, a phone call, a web
 * page or another activity. At start-up init reads the numbers and pages out of that list, then
 * either picks the type "1" area or asks for it. The area's index is kept in pref and reported to
 * the server, and the deposit total and profit text are fetched. Location fixes from the GPS and
 * network providers are stored in pref and reverse-geocoded into the location label, and the call
 * button also sends those coordinates to the server before it dials the area's number. A handler
 * loop blinks the call button every 500 ms until onDestroy clears it.
 */
package kr.e777.daeriya.jang1345.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kr.e777.daeriya.jang1345.R;
import kr.e777.daeriya.jang1345.adapter.AreaListAdapter;
import kr.e777.daeriya.jang1345.adapter.BannerListAdapter;
import kr.e777.daeriya.jang1345.databinding.ActivityMainBinding;
import kr.e777.daeriya.jang1345.dialog.DialogNotice;
import kr.e777.daeriya.jang1345.network.RetrofitService;
import kr.e777.daeriya.jang1345.util.TMConvert;
import kr.e777.daeriya.jang1345.util.Utils;
import kr.e777.daeriya.jang1345.vo.EditAreaVO;
import kr.e777.daeriya.jang1345.vo.LocationVO;
import kr.e777.daeriya.jang1345.vo.WithdrawInfoVO;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shares state across its callbacks: setCallNumber and displayCall fill the number and page
 * fields, getData fills profitTxt, and onClick reads them all at tap time. pref, initVO,
 * directArrayList, locationManager, dialog and defaultRestClient are inherited from BaseActivity.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ActivityMainBinding binding;
    /**
     * Reused by most onClick cases; each case replaces it before starting its activity.
     */
    private Intent intent;

    /**
     * Filled from directArrayList by setCallNumber, except daeriCallId and profitTxt. Each stays
     * null when no entry of its service_type exists, and that null is then passed on in onClick
     * extras.
     */
    private String daeriCall, daeriCallId, quickCall, flowerCall, profitPage, profitTxt, inquireCall, flowerSms, flowerPage;
    private String tacsongCall, dailyReportCall, dailyReportPage;

    // banner
    private BannerListAdapter bannerListAdapter;

    // handler
    private Handler handler;
    /**
     * Flipped by the blink runnable on each tick; true means the white background and black text
     * phase is showing.
     */
    private boolean handlerFlag = false;

    /**
     * Holds only the most recently started task, because every location fix overwrites it, so
     * onDestroy can cancel only that one.
     */
    private GPSLocationTask mGPSLocationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before init, because init, the blink runnable and the network
        // callbacks all write through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setActivity(this);

        // A "url" extra that carries the shop login prefix opens ShopActivity under the WEB_URL
        // key; any other url opens in an external viewer through ACTION_VIEW. The home screen
        // still initialises in both cases.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            if(bundle.containsKey("url")) {
                if(isShopLoginUrl(bundle.getString("url"))) {
                    Intent intent = new Intent(mCtx, ShopActivity.class);
                    intent.putExtra("WEB_URL", bundle.getString("url"));
                    startActivity(intent);
                } else {
                    Intent broIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bundle.getString("url")));
                    startActivity(broIntent);
                }
            }
        }
        // init runs before versionCheck, so the screen is wired and the area dialog may already be
        // showing when the inherited version check starts.
        init();

        versionCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order: cancel the latest geocoding task, stop both location update requests,
        // then drop the blink runnable. Without the last step the runnable would keep reposting
        // itself and touching the binding after destroy.
        if(mGPSLocationTask != null) mGPSLocationTask.cancel(true);
        locationManager.removeUpdates(mLocationListener);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Same routing as in onCreate, for a url delivered to an instance that already exists;
        // nothing else is re-initialised here.
        if(intent.hasExtra("url")) {
            if(isShopLoginUrl(intent.getStringExtra("url"))) {
                Intent newIntent = new Intent(mCtx, ShopActivity.class);
                newIntent.putExtra("WEB_URL", intent.getStringExtra("url"));
                startActivity(newIntent);
            } else {
                Intent broIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("url")));
                startActivity(broIntent);
            }
        }
    }

    /**
     * Null-safe, so a missing extra counts as a non-shop url; only an exact prefix match routes to
     * ShopActivity.
     */
    private boolean isShopLoginUrl(String url) {
        return url != null && url.startsWith("https://shop.example/API/v1/Dlogin.php?");
    }

    private void init() {
        // Every button goes to the single onClick switch below, which tells them apart by view id.
        findViewById(R.id.benefit_btn).setOnClickListener(this);
        findViewById(R.id.setting_btn).setOnClickListener(this);
        findViewById(R.id.withdraw_btn).setOnClickListener(this);
        findViewById(R.id.location_btn).setOnClickListener(this);
        findViewById(R.id.area_btn).setOnClickListener(this);
        findViewById(R.id.deposit_btn).setOnClickListener(this);
        findViewById(R.id.recommender_btn).setOnClickListener(this);
        findViewById(R.id.recommend_btn).setOnClickListener(this);
        findViewById(R.id.inquire_btn).setOnClickListener(this);
        findViewById(R.id.daeri_call_btn).setOnClickListener(this);
        findViewById(R.id.flower_call_btn).setOnClickListener(this);
        findViewById(R.id.quick_call_btn).setOnClickListener(this);
        findViewById(R.id.tacsong_call_btn).setOnClickListener(this);
        findViewById(R.id.daily_report_btn).setOnClickListener(this);
        findViewById(R.id.store_btn).setOnClickListener(this);
        findViewById(R.id.profit_btn).setOnClickListener(this);

        // notice popup
        if(pref.isNoticeState()) {
            // Shown on each init while the stored notice state is true.
            DialogNotice dialog = new DialogNotice(mCtx, pref.getNoticeContent());
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Whatever dialog.isCancel() returns becomes the new notice state, which
                    // decides whether the popup appears on the next init.
                    pref.setNoticeState(dialog.isCancel());
                }
            });
        }

        // location provider
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // myLocation scroll
        binding.myLocation.setSelected(true);

        setLocationProvider();

        // Must run before displayCall. When displayCall finds no type "1" entry at the stored
        // index, daeriCall keeps the last type "1" phone set here.
        setCallNumber();

        // A stored index of -1 opens the area selection. A single type "1" entry is chosen at
        // index 0 and reported to the server. Otherwise the label is restored from the stored
        // index without reporting it.
        if (pref.getDaeriCall() == -1) {
            setArea();
        } else if (getCountOfServiceType("1") == 1) {
            pref.setDaeriCall(0);
            displayCall(true);
        } else {
            displayCall(false);
        }

        // data get
        getData();

        // banner
        if(initVO != null && initVO.banner_list != null && initVO.banner_list.size() > 0) {
            binding.bannerList.setVisibility(View.VISIBLE);
            bannerListAdapter = new BannerListAdapter(mCtx, initVO.banner_list);
            binding.bannerList.setAdapter(bannerListAdapter);
            // A single banner is shown static; two or more rotate every 5000 ms.
            if(initVO.banner_list.size() != 1) {
                binding.bannerList.setInterval(5000);
                binding.bannerList.startAutoScroll();
            }
        } else {
            binding.bannerList.setVisibility(View.GONE);
        }

        // handler
        binding.recommendBtn.setBackgroundResource(R.drawable.con_bt_b_yellow);
        // Created on the main thread, so the blink runnable runs there and may touch views
        // directly.
        handler = new Handler();
        // Blinks the daeri call button every 500 ms, alternating yellow text on the default
        // background with black text on white. The runnable re-posts itself, so the cycle keeps
        // running until onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handlerFlag) {
                    handlerFlag = false;
                    binding.daeriCallImg.setBackgroundResource(R.drawable.call_icon);
                    binding.daeriCallBtn.setBackgroundResource(R.drawable.main_call_bg);
                    // The two-argument fromHtml exists from API 24 (N); older devices use the
                    // deprecated one-argument form. Both render the same text.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        binding.daeriCallTxt.setText(Html.fromHtml("<font color='#fcff27'>"+getString(R.string.daeri_call_txt01)+" "+getString(R.string.daeri_call_txt02)+"</font>", Html.FROM_HTML_MODE_LEGACY)) ;
                    } else {
                        binding.daeriCallTxt.setText(Html.fromHtml("<font color='#fcff27'>"+getString(R.string.daeri_call_txt01)+" "+getString(R.string.daeri_call_txt02)+"</font>")) ;
                    }
                } else {
                    handlerFlag = true;
                    binding.daeriCallBtn.setBackgroundResource(R.color.white);
                    binding.daeriCallImg.setBackgroundResource(R.drawable.call_black);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        binding.daeriCallTxt.setText(Html.fromHtml("<font color='#000000'>"+getString(R.string.daeri_call_txt01)+" "+getString(R.string.daeri_call_txt02)+"</font>", Html.FROM_HTML_MODE_LEGACY)) ;
                    } else {
                        binding.daeriCallTxt.setText(Html.fromHtml("<font color='#000000'>"+getString(R.string.daeri_call_txt01)+" "+getString(R.string.daeri_call_txt02)+"</font>")) ;
                    }
                }
                // Re-posting from inside run() keeps the 500 ms cycle alive. Removing this line
                // would leave the button in its first blink state.
                handler.postDelayed(this, 500);
            }
        }, 500);
    }

    /**
     * Fetches the deposit information asynchronously with an empty JSON body and writes the total
     * into totalMoney. It also picks profitTxt from userLevel. It is called once from init and
     * again 1000 ms after each area report in displayCall.
     */
    private void getData() {
        try {
            RetrofitService retrofitService = defaultRestClient.getClient(RetrofitService.class, getUserAgent(), "DEPOSIT_INFO");
            Call<WithdrawInfoVO> call = retrofitService.withdrawInfo("{}");
            call.enqueue(new Callback<WithdrawInfoVO>() {
                @Override
                public void onResponse(Call<WithdrawInfoVO> call, Response<WithdrawInfoVO> response) {
                    try {
                        WithdrawInfoVO vo = response.body();
                        // A null body or a non-integer total_deposit throws inside this try and
                        // ends in the error toast. In that case profitTxt is not updated either.
                        binding.totalMoney.setText(Utils.moneyFormatToWon(mCtx, Integer.parseInt(vo.total_deposit)));
                        String userLevel = vo.userLevel;
                        // Seven level codes map to seven strings. Any other code leaves profitTxt
                        // as it was, so it is null until a known level arrives.
                        if(userLevel.equals("0")) {
                            profitTxt = getString(R.string.profit_txt01);
                        } else if(userLevel.equals("10")) {
                            profitTxt = getString(R.string.profit_txt02);
                        } else if(userLevel.equals("20")) {
                            profitTxt = getString(R.string.profit_txt03);
                        } else if(userLevel.equals("100")) {
                            profitTxt = getString(R.string.profit_txt04);
                        } else if(userLevel.equals("110")) {
                            profitTxt = getString(R.string.profit_txt05);
                        } else if(userLevel.equals("120")) {
                            profitTxt = getString(R.string.profit_txt06);
                        } else if(userLevel.equals("130")) {
                            profitTxt = getString(R.string.profit_txt07);
                        }
                    } catch(Exception e) {
                        Utils.toastShowing(mCtx, getString(R.string.toast_error_showing));
                    }
                }

                @Override
                public void onFailure(Call<WithdrawInfoVO> call, Throwable t) {
                    Utils.toastShowing(mCtx, getString(R.string.toast_error_showing));
                }
            });
        } catch(Exception e) {
            Utils.toastShowing(mCtx, getString(R.string.toast_error_showing));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deposit_btn :
                intent = new Intent(mCtx, DepositActivity.class);
                startActivity(intent);
                break;

            case R.id.recommender_btn :
                intent = new Intent(mCtx, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.webview_title03));
                // The recommend page gets the user token from pref as a query parameter.
                intent.putExtra("webUrl", String.format("https://app.example/app/recommend.php?app_com_id=%s&token=%s", "YOUR_APP_COM_ID", pref.getUserToken()));
                startActivity(intent);
                break;

            case R.id.inquire_btn :
                if(getCountOfServiceType("101") == 0) {
                    Utils.toastShowing(mCtx, getString(R.string.service_prepare_no));
                } else {
                    intent = new Intent(mCtx, InquireActivity.class);
                    intent.putExtra("inquireCall", inquireCall);
                    startActivity(intent);
                }
                break;

            case R.id.daeri_call_btn :
                // Even with type "1" entries present, a stored index of -1 means no area has been
                // chosen yet. In that case a waiting toast is shown instead of a call.
                if(getCountOfServiceType("1") == 0) {
                    Utils.toastShowing(mCtx, getString(R.string.service_prepare_no));
                } else {
                    if(pref.getDaeriCall() == -1) {
                        Utils.toastShowing(mCtx, getString(R.string.area_wait));
                    } else {
                        // Sends the current coordinates first; the dial itself happens in callData
                        // whatever the server answers.
                        iconSoftDaeriCall();
                    }
                }
                break;

            case R.id.quick_call_btn :
                if(getCountOfServiceType("2") == 0) {
                    Utils.toastShowing(mCtx, getString(R.string.service_prepare_no));
                } else {
                    // With one type "2" entry its number is dialed directly. With more,
                    // MainCallListActivity gets type "2", because quickCall holds only the last
                    // entry's number.
                    if(getCountOfServiceType("2") == 1) {
                        Utils.callTel(mCtx, quickCall);
                    } else {
                        intent = new Intent(mCtx, MainCallListActivity.class);
                        intent.putExtra("title", getString(R.string.main_call_list_quick_title));
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }
                }
                break;

            case R.id.flower_call_btn :
                if(getCountOfServiceType("3") == 0) {
                    Utils.toastShowing(mCtx, getString(R.string.service_prepare_no));
                } else {
                    intent = new Intent(mCtx, FlowerActivity.class);
                    intent.putExtra("flowerCall", flowerCall);
                    intent.putExtra("flowerSms", flowerSms);
                    intent.putExtra("flowerPage", flowerPage);
                    startActivity(intent);
                }
                break;

            case R.id.area_btn :
                setArea();
                break;

            case R.id.benefit_btn :
                // Opens the banner url stored in pref in an external viewer, or shows the "not
                // prepared" toast when it is empty.
                if(TextUtils.isEmpty(pref.getBannerUrl())) {
                    Utils.toastShowing(mCtx, getString(R.string.service_prepare_no));
                } else {
                    Intent broIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pref.getBannerUrl()));
                    startActivity(broIntent);
                }
                break;

            case R.id.location_btn :
                // LocationActivity opens only when Utils.chkGpsService returns true.
                if(Utils.chkGpsService(mCtx, locationManager)) {
                    startActivity(new Intent(this, LocationActivity.class));
                }
                break;

            case R.id.withdraw_btn :
                intent = new Intent(mCtx, BaseWithdrawActivity.class);
                startActivity(intent);
                break;

            case R.id.setting_btn:
                startActivity(new Intent(mCtx, SettingActivity.class));
                break;

            case R.id.recommend_btn:
                Utils.shareRecommend(mCtx, pref.getKakaotalkMessage());
                break;

            case R.id.tacsong_call_btn:
                if(getCountOfServiceType("5") == 0) {
                    Utils.toastShowing(mCtx, getString(R.string.service_prepare_no));
                } else {
                    // Same single-or-list rule as the quick call, with type "5".
                    if(getCountOfServiceType("5") == 1) {
                        Utils.callTel(mCtx, tacsongCall);
                    } else {
                        intent = new Intent(mCtx, MainCallListActivity.class);
                        intent.putExtra("title", getString(R.string.main_call_list_tacsong_title));
                        intent.putExtra("type", "5");
                        startActivity(intent);
                    }
                }
                break;

            case R.id.daily_report_btn :
                if(getCountOfServiceType("104") == 0) {
                    Utils.toastShowing(mCtx, getString(R.string.service_prepare_no));
                } else {
                    // Only exactly one type "104" entry acts. An empty or "0" phone opens
                    // dailyReportPage in a viewer, and any other value is dialed.
                    if (getCountOfServiceType("104") == 1) {
                        if(TextUtils.isEmpty(dailyReportCall) || dailyReportCall.equals("0")) {
                            Intent broIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dailyReportPage));
                            startActivity(broIntent);
                        } else {
                            Utils.callTel(mCtx, dailyReportCall);
                        }
                    }
                }
                break;

            case R.id.store_btn :
                // With no cate_sub entries the tap does nothing and shows no toast.
                if(initVO.cate_sub != null && initVO.cate_sub.size() > 0) {
                    if(Utils.chkGpsService(mCtx, locationManager)) {
                        intent = new Intent(mCtx, BaseStoreActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.profit_btn :
                if(getCountOfServiceType("4") == 0) {
                    Utils.toastShowing(mCtx, getString(R.string.service_prepare_no));
                } else {
                    // profitPage comes from setCallNumber and profitTxt from getData. Either may
                    // still be null if its source had no match or the request has not finished.
                    intent = new Intent(mCtx, ProfitActivity.class);
                    intent.putExtra("profitPage", profitPage);
                    intent.putExtra("profitTxt", profitTxt);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Returns without showing anything while there is no type "1" area. With exactly one it is
     * chosen without a dialog.
     */
    private void setArea() {
        if(getCountOfServiceType("1") == 0) return;

        if(getCountOfServiceType("1") == 1) {
            // daeri
            pref.setDaeriCall(0);
            displayCall(true);
        } else {
            // With several type "1" areas, a non-cancelable grid dialog is built whose cells are
            // the area names in directArrayList order.
            GridView gridView = new GridView(this);
            ArrayList<String> arrayList = new ArrayList<>();

            for(int i=0; i<directArrayList.size(); i++) {
                HashMap<String, String> hashMap = directArrayList.get(i);
                if(hashMap.get("service_type").equals("1")) {
                    arrayList.add(hashMap.get("name"));
                }
            }
            // Pads the grid to 14 cells with blanks. For example 5 areas add 14 - 5 = 9 blanks,
            // and 14 or more areas add none.
            if(arrayList.size() < 14) {
                for(int i=0; i<14 - getCountOfServiceType("1"); i++) {
                    arrayList.add("");
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
            builder.setView(gridView);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(getString(R.string.area_select));
            builder.setCancelable(false);
            // Stored in the inherited dialog field so the item click listener can dismiss it.
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            AreaListAdapter areaListAdapter = new AreaListAdapter(mCtx, arrayList, pref.getDaeriCall());
            gridView.setAdapter(areaListAdapter);
            // More than 14 cells uses 3 columns, and up to 14 uses 2.
            if(arrayList.size() > 14) gridView.setNumColumns(3);
            else gridView.setNumColumns(2);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    // daeri
                    System.out.println("dbg position");
                    // Blank padding cells have positions at or past the area count and are
                    // ignored. The stored index is the ordinal among type "1" entries, matching
                    // displayCall's count: with types [1, 2, 1, 1], cell 2 stores 2 and selects
                    // the fourth entry.
                    if(i < getCountOfServiceType("1")) {
                        pref.setDaeriCall(i);
                        displayCall(true);
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Walks the type "1" entries, counting them until the count equals the stored index, and takes
     * that entry's id, phone and name. If report is true it then posts the choice to the server.
     */
    private void displayCall(boolean report) {
        // daeri
        String myAreaStr = "";
        if(directArrayList != null) {
            int areaIndex = 0;
            for(int i=0; i<directArrayList.size(); i++) {
                if (directArrayList.get(i).get("service_type").equals("1")) {
                    if (pref.getDaeriCall() == areaIndex) {
                        // A matched entry with an empty phone sets the placeholder number only.
                        // The id and pref stay unchanged and the label becomes empty.
                        if (directArrayList.get(i).get("phone").length() > 0) {
                            daeriCallId = directArrayList.get(i).get("id");
                            daeriCall = directArrayList.get(i).get("phone");
                            // The id and number are persisted so they outlive this activity.
                            pref.setDaeriCallId(daeriCallId);
                            pref.setDaeriCallNumber(daeriCall);
                            myAreaStr = directArrayList.get(i).get("name");
                        } else {
                            daeriCall = "00000000";
                        }
                        break;
                    } else {
                        areaIndex++;
                    }
                }
            }
            // When report is set, the choice is sent to the server, and the deposit data is
            // refetched 1000 ms after either a successful or a failed request.
            if(report) {
                try {
                    // 1. json
                    JSONObject jsonObject = new JSONObject();
                    // daeriCallId is null when no entry has ever matched, and JSONObject.put with
                    // a null value removes the key instead of storing it.
                    jsonObject.put("area_id", daeriCallId);
                    jsonObject.put("area_phone", daeriCall);
                    // 2. retrofit
                    RetrofitService retrofitService = defaultRestClient.getClient(RetrofitService.class, getUserAgent(), "EDIT_AREA");
                    Call<EditAreaVO> call = retrofitService.editArea(jsonObject.toString());
                    call.enqueue(new Callback<EditAreaVO>() {
                        @Override
                        public void onResponse(Call<EditAreaVO> call, Response<EditAreaVO> response) {
                            try {
                                // Only a 2xx reply schedules the refetch here; other codes show
                                // the error toast without refetching.
                                if(response.isSuccessful()) {
                                    System.out.println("dbg response : "+response.code()+", "+response.message());
                                    // data
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getData();
                                        }
                                    }, 1000);
                                } else {
                                    Utils.toastShowing(mCtx, getString(R.string.toast_error_showing));
                                }
                            } catch(Exception e) {
                                Utils.toastShowing(mCtx, getString(R.string.toast_error_showing));
                            }
                        }

                        @Override
                        public void onFailure(Call<EditAreaVO> call, Throwable t) {
                            // data
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                }
                            }, 1000);
                        }
                    });
                } catch(Exception e) {
                    Utils.toastShowing(mCtx, getString(R.string.toast_error_showing));
                }
            }
        } else {
            daeriCall = "00000000";
        }
        // The area label is set to the matched name, or cleared when there was no match, unless
        // there is no type "1" entry.
        if(daeriCall != null && daeriCall.length() > 0) binding.myArea.setText(myAreaStr);
    }

    /**
     * Copies each entry's phone or page into the field for its service_type. When a type repeats,
     * the last entry wins: with two type "2" entries quickCall holds the second one's phone. An
     * empty or null list leaves every field untouched.
     */
    private void setCallNumber() {
        if(directArrayList == null || directArrayList.size() == 0) return;

        for(int i=0; i<directArrayList.size(); i++) {
            if (directArrayList.get(i).get("service_type").equals("1")) {
                // daeri
                daeriCall = directArrayList.get(i).get("phone");
            } else if (directArrayList.get(i).get("service_type").equals("2")) {
                // quick
                quickCall = directArrayList.get(i).get("phone");
            } else if (directArrayList.get(i).get("service_type").equals("3")) {
                // flower
                flowerCall = directArrayList.get(i).get("phone");
            } else if (directArrayList.get(i).get("service_type").equals("4")) {
                // profit
                profitPage = directArrayList.get(i).get("lat_lon");
            } else if (directArrayList.get(i).get("service_type").equals("5")) {
                // tacsong
                tacsongCall = directArrayList.get(i).get("phone");
            } else if (directArrayList.get(i).get("service_type").equals("101")) {
                // inquire
                inquireCall = directArrayList.get(i).get("phone");
            } else if (directArrayList.get(i).get("service_type").equals("103")) {
                // flower sms
                flowerSms = directArrayList.get(i).get("phone");
                flowerPage = directArrayList.get(i).get("lat_lon");
            } else if (directArrayList.get(i).get("service_type").equals("104")) {
                // daily report
                dailyReportCall = directArrayList.get(i).get("phone");
                dailyReportPage = directArrayList.get(i).get("lat_lon");
            }
        }
    }

    /**
     * Counts the entries whose service_type equals the argument, and returns 0 for a null or empty
     * list. Every entry must carry a service_type key, or equals is called on null and throws.
     */
    private int getCountOfServiceType(String serviceType) {
        int count = 0;
        if(directArrayList == null || directArrayList.size() <= 0) return count;

        for(int i=0; i<directArrayList.size(); i++) {
            HashMap<String, String> hashMap = directArrayList.get(i);
            if(hashMap.get("service_type").equals(serviceType)) {
                count = count + 1;
            }
        }
        return count;
    }

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Each fix overwrites the stored coordinates, which iconSoftDaeriCall and
            // GPSLocationTask both read from pref.
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            pref.setLocationLat(latitude);
            pref.setLocationLon(longitude);

            // gps add
            mGPSLocationTask = new GPSLocationTask();
            mGPSLocationTask.execute();

        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    /**
     * Without either location permission it returns silently and no fixes arrive. Otherwise both
     * providers feed the same listener, with a 100 ms minimum interval and a 1 m minimum distance.
     */
    private void setLocationProvider() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // gps add
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, mLocationListener);
        // gps add
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 1, mLocationListener);
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled entirely by the inherited backPressCloseHandler.
        backPressCloseHandler.onAllBackPressed();
    }

    /**
     * Converts the stored latitude and longitude to TM coordinates and stamps the current date and
     * time. Adds a coordinate-source code, posts it all with the phone number, and then dials the
     * area's number.
     */
    private void iconSoftDaeriCall() {
        // x, y 좌표
        TMConvert tmConvert = new TMConvert();
        double[] tm = tmConvert.LLToTM(pref.getLocationLat(), pref.getLocationLon());
        // time
        Date date = new Date();
        // The pattern yields one string such as "yyyyMMdd HHmmss", so the split gives an 8-digit
        // day and a 6-digit time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
        String nowDate = simpleDateFormat.format(date);
        String []nowDateArr = nowDate.split(" ");

        // The default is "1"; "0" replaces it when the GPS provider is enabled.
        String coordType = "1";
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // gps
            coordType = "0";
        }
        System.out.println("dbg coordType : "+coordType);
        // An exact double comparison: only a stored latitude of exactly 37.566535 switches the
        // code to "2", overriding the GPS result.
        if(pref.getLocationLat() == 37.566535) {
            coordType = "2";
        }

        try {
            // json
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cust_hp", Utils.getPhoneNumber(mCtx));
            // The casts truncate toward zero, so 123.9 is sent as 123.
            jsonObject.put("tm_x", (int)tm[0]);
            jsonObject.put("tm_y", (int)tm[1]);
            jsonObject.put("tm_day", nowDateArr[0]);
            jsonObject.put("tm_time", nowDateArr[1]);
            jsonObject.put("coord_type", coordType);
            // retrofit
            RetrofitService retrofitService = defaultRestClient.getClient(RetrofitService.class, getUserAgent(), "AUTO_ICON_LOCAL");
            Call<LocationVO> call = retrofitService.autoIconLocal(jsonObject.toString());
            // Success, an error code, a parse exception and a network failure all end in callData.
            // The server reply never blocks the call.
            call.enqueue(new Callback<LocationVO>() {
                @Override
                public void onResponse(Call<LocationVO> call, Response<LocationVO> response) {
                    try {
                        if(response.isSuccessful()) {
                            LocationVO vo = response.body();
                            Log.i("app-", "onResponse locationVO : " + vo.code + ", " + vo.msg);
                            callData();
                        } else {
                            callData();
                        }
                    } catch(Exception e) {
                        callData();
                    }
                }

                @Override
                public void onFailure(Call<LocationVO> call, Throwable t) {
                    callData();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON build error also falls through to dialing, so the tap always produces a call.
            callData();
        }
    }

    /**
     * Dials whatever daeriCall holds 1000 ms later. That may be the "00000000" placeholder set by
     * displayCall.
     */
    private void callData() {
        // call
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.callTel(mCtx, daeriCall);
            }
        }, 1000);
    }

    /**
     * Reverse-geocodes the stored coordinates into the myLocation label. Its Boolean result is
     * always false and is ignored.
     */
    private class GPSLocationTask extends AsyncTask<String, Void, Boolean> {
        private List<Address> addresses;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Geocoder geocoder = new Geocoder(mCtx);
            try {
                // Asks for at most one address. The geocoder call runs on the background thread.
                addresses = geocoder.getFromLocation(pref.getLocationLat(), pref.getLocationLon(), 1);

                // Views may be changed only on the main thread, so the label update is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Lines accumulate with no separator and the label is reset after each
                        // one. With lines A and B it shows "A\n" and then "AB\n". Two fixed
                        // prefixes are removed each time.
                        for (Address address : addresses) {
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                stringBuffer.append(address.getAddressLine(i));
                                String local = (stringBuffer + "\n").replace("대한민국 ", "").replace("남한 ", "");
                                binding.myLocation.setText(local);
                            }
                        }
                    }
                });
            } catch (IOException e1) {
                // A geocoder I/O failure leaves the label unchanged.
                e1.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean data) {
            super.onPostExecute(data);
        }
    }
}
