/*
 * The launcher. It posts an empty JSON object to the init endpoint and stores the reply in the
 * shared static fields and the preferences. Then it starts MainActivity, passing on any extras it
 * was launched with, and finishes itself. Any failure, whether network or parsing, only shows an
 * error toast and leaves this screen open.
 */
package kr.e777.daeriya.jang1345.ui;

import android.content.Intent;
import android.os.Bundle;

import kr.e777.daeriya.jang1345.R;
import kr.e777.daeriya.jang1345.network.RetrofitService;
import kr.e777.daeriya.jang1345.util.Utils;
import kr.e777.daeriya.jang1345.vo.InitVO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: loads the init data, then opens MainActivity with this intent's extras.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RetrofitService retrofitService = defaultRestClient.getClient(RetrofitService.class, getUserAgent(), "INIT");
        Call<InitVO> call = retrofitService.init("{}");
        call.enqueue(new Callback<InitVO>() {
            @Override
            public void onResponse(Call<InitVO> call, Response<InitVO> response) {
                try {
                    // A null body, as for an error status, makes the next line throw. That lands
                    // in the catch and shows the toast.
                    initVO = response.body();
                    directArrayList = initVO.direct_list;
                    pref.setNoticeContent(initVO.notice);
                    pref.setBannerUrl(initVO.banner_url);
                    pref.setKakaotalkMessage(initVO.kakaotalk_message);
                    pref.setUserToken(initVO.token);

                    Intent intent = new Intent(mCtx, MainActivity.class);
                    // MainActivity sees whatever extras opened the app.
                    if(getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                    // Finishing keeps this screen out of the back stack.
                    finish();
                } catch(Exception e) {
                    Utils.toastShowing(mCtx, getString(R.string.toast_error_showing));
                }
            }

            @Override
            public void onFailure(Call<InitVO> call, Throwable t) {
                Utils.toastShowing(mCtx, getString(R.string.toast_error_showing));
            }
        });
    }
}
