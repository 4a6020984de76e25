/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation that turns each
 * call into a request and returns an RxJava Observable, or a Flowable for the streamed download.
 * Paths without a leading slash are resolved against the client's base URL. Request beans go out
 * as the @Body and scalar arguments as @Query parameters. Each JSON endpoint is typed as
 * Result<T>, the wrapper BaseObserver consumes, so callers subscribe with a BaseObserver subclass
 * to get success and failure callbacks. No request is sent until the returned stream is
 * subscribed.
 */
package com.evtetia.zyb.http;

import com.evtetia.zyb.bean.request.BankInfoReq;
import com.evtetia.zyb.bean.request.ExamineCommitReq;
import com.evtetia.zyb.bean.request.FeedbackReq;
import com.evtetia.zyb.bean.request.LoginReq;
import com.evtetia.zyb.bean.request.RecoveredDetailResp;
import com.evtetia.zyb.bean.request.RegisterReq;
import com.evtetia.zyb.bean.request.User;
import com.evtetia.zyb.bean.request.UserCodeReq;
import com.evtetia.zyb.bean.request.VerifyCodeReq;
import com.evtetia.zyb.bean.request.WorkCardReq;
import com.evtetia.zyb.bean.response.BankInfoResp;
import com.evtetia.zyb.bean.response.ChargeRecordResp;
import com.evtetia.zyb.bean.response.ExamineListResp;
import com.evtetia.zyb.bean.response.FeedbackResp;
import com.evtetia.zyb.bean.response.PerformanceResp;
import com.evtetia.zyb.bean.response.RecoveredHistoryResp;
import com.evtetia.zyb.bean.response.RegAndSignStateResp;
import com.evtetia.zyb.bean.response.SubCenterResp;
import com.evtetia.zyb.bean.response.UserCheckResp;
import com.evtetia.zyb.http.bean.BaseReq;
import com.evtetia.zyb.http.bean.Result;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Some method names repeat. get_QRCode has one overload taking a usercode and another taking
 * plate, plate color and registerid, and Retrofit tells them apart by their Java signatures, each
 * with its own path. get_recovered_range sends its lan argument under the query name lat.
 */
public interface ApiService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative wh-ptapp-inf paths. It posts a generic BaseReq
     * and returns the data field as a String.
     */
    @POST("/api/oauth2/token")
    Observable<Result<String>> login(@Body BaseReq params);

    /**
     * 检测用户是否注册/登录
     */
    @POST("wh-ptapp-inf/register_or_login")
    Observable<Result<User>> register_or_login(@Body LoginReq map);

    /**
     * 发送验证码
     */
    @POST("wh-ptapp-inf/register_or_login/identifying_code")
    Observable<Result<Object>> sendVerifyCode(@Body VerifyCodeReq map);

    /**
     * 注册
     */
    @POST("wh-ptapp-inf/register_or_login/complete_register")
    Observable<Result<User>> complete_register(@Body RegisterReq map);

    /**
     * 获取分中心
     */
    @GET("wh-ptapp-inf/register_or_login/subcenter")
    Observable<Result<List<SubCenterResp>>> subcenter();

    /**
     * 注册时签名提交并且获取注册与签到状态
     * 签到
     */
    @POST("wh-ptapp-inf/user/sign_commit")
    Observable<Result<Object>> sign_commit(@Body UserCodeReq map);

    /**
     * 查看签到和注册的状态
     */
    @GET("wh-ptapp-inf/user/register_and_sign")
    Observable<Result<RegAndSignStateResp>> register_and_sign(@Query("usercode") String userID );


    /**
     * 提交体检数据
     */
    @POST("wh-ptapp-inf/user/check_commit")
    Observable<Result<Object>> check_commit(@Body ExamineCommitReq map);

    /**
     * 获取体检列表
     */
    @GET("wh-ptapp-inf/user/check_data")
    Observable<Result<List<ExamineListResp>>> check_data();

    /**
     * 获取题目
     */
    @GET("wh-ptapp-inf/user/check_topic")
    Observable<Result<List<ExamineListResp>>> check_topic(@Query("checkid") String checkid);

    /**
     * 提交反馈
     */
    @POST("wh-ptapp-inf/user/commit_refer_reply")
    Observable<Result<Object>> commit_refer_reply(@Body FeedbackReq body);

    /**
     * 获取反馈回复
     */
    @GET("wh-ptapp-inf/user/get_refer_reply")
    Observable<Result<List<FeedbackResp>>> get_refer_reply(@Query("registerid") String registerid);

    /**
     * 获取当前用户成绩
     * registerid	标识
     */
    @GET("wh-ptapp-inf/user/merit")
    Observable<Result<PerformanceResp>> merit(@Query("registerid") String registerid);

    /**
     * 提交银行卡信息相关数据
     */
    @POST("wh-ptapp-inf/user/commit_bank")
    Observable<Result<Object>> commit_bank(@Body BankInfoReq body);

    /**
     * 获取银行卡信息相关数据
     */
    @GET("wh-ptapp-inf/user/get_bank")
    Observable<Result<BankInfoResp>> get_bank(@Query("registerid") String registerid);

    /**
     * registerid	标识
     */
    @GET("wh-ptapp-inf/user/recovered_payment")
    Observable<Result<RecoveredHistoryResp>> recovered_payment(@Query("registerid") String registerid);

    /**
     * 获取电子工牌相关数据
     */
    @GET("wh-ptapp-inf/electronic_badge")
    Observable<Result<WorkCardReq>> electronic_badge(@Query("usercode") String usercode);

    @GET()
    @Streaming
    Flowable<ResponseBody> download(@Url String url);

    /**
     * 获取回收详情
     */
    @GET("wh-ptapp-inf/user/recovered_detail")
    Observable<Result<List<RecoveredDetailResp>>> recovered_detail(@Query("recoveredid") String recoveredid);

    /**
     * 获取回收范围
     */
    @GET("wh-ptapp-inf/recovered/get_recovered_range")
    Observable<Result<Integer>> get_recovered_range(@Query("lat") String lan, @Query("lng") String lng, @Query("registerid") String registerid);

    /**
     * params
     * usercode	用户编号
     */
    @GET("wh-ptapp-inf/electronic_badge/get_QRCode")
    Observable<Result<String>> get_QRCode(@Query("usercode") String usercode);


    /**
     * params
     * plate	车牌号
     * platecolor	车牌颜色
     */
    @GET("wh-ptapp-inf/recovered/list")
    Observable<Result<List<ChargeRecordResp>>> recoveredList(@Query("plate") String plate, @Query("platecolor") String platecolor);

    /**
     * 过磅获取二维码
     */
    @GET("wh-ptapp-inf/recovered/get_QRCode")
    Observable<Result<String>> get_QRCode(@Query("plate") String plate, @Query("platecolor") String platecolor, @Query("registerid") String registerid);

    /**
     * The caller builds the MultipartBody.Part with its part name, filename and RequestBody. The
     * reply is a Result whose data is a String.
     */
    @Multipart
    @POST("wh-file-server/upload.do")
    Observable<Result<String>> uploadFile(@Part MultipartBody.Part file);

    /**
     * Keyed by usercode, like register_and_sign and electronic_badge, rather than by registerid.
     */
    @GET("wh-ptapp-inf/user/user_check")
    Observable<Result<List<UserCheckResp>>> user_check(@Query("usercode")String usercode);


}
