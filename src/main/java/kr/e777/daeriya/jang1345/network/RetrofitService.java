/*
 * The app server's four POST endpoints, each path resolved against the base URL that
 * DefaultRestClient sets. Each reply body is parsed into the named value object, whose fields stay
 * null when their keys are absent.
 */
package kr.e777.daeriya.jang1345.network;

import kr.e777.daeriya.jang1345.vo.EditAreaVO;
import kr.e777.daeriya.jang1345.vo.InitVO;
import kr.e777.daeriya.jang1345.vo.LocationVO;
import kr.e777.daeriya.jang1345.vo.WithdrawInfoVO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app server's calls. Each takes a JSON string body.
 */
public interface RetrofitService {

    @POST("init")
    Call<InitVO> init(@Body String body);

    @POST("withdraw_info")
    Call<WithdrawInfoVO> withdrawInfo(@Body String body);

    @POST("edit_area")
    Call<EditAreaVO> editArea(@Body String body);

    @POST("auto_icon_local")
    Call<LocationVO> autoIconLocal(@Body String body);
}
