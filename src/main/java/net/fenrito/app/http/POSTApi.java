/*
 * Declares the driver app's HTTP endpoints as a Retrofit service interface, with no code of its
 * own. Retrofit turns each annotated method into a request. Form-encoded methods send @Field
 * values, others send @Query values or a prebuilt JSON RequestBody. Methods returning Observable
 * need an RxJava call adapter on the Retrofit instance and send their request on subscription.
 * Methods returning Call send theirs only when executed or enqueued. Paths that start with "/"
 * resolve from the host root, while paths built from the two prefix constants resolve under the
 * base URL's path. No state is shared between calls, and no call order is enforced here.
 */
package net.fenrito.app.http;

import io.reactivex.Observable;

import java.util.Map;

import net.fenrito.app.authentication.bean.BaiDuKey;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.customer.bean.ContactCustomerServiceBean;
import net.fenrito.app.driveraward.bean.MoveAwardBean;
import net.fenrito.app.driveraward.bean.MoveAwardTitleBean;
import net.fenrito.app.driveraward.bean.RecommendBean;
import net.fenrito.app.driveraward.bean.RecommendToStartBean;
import net.fenrito.app.gift.bean.JoinTeamModel;
import net.fenrito.app.gift.bean.PrizeBean;
import net.fenrito.app.gift.bean.TeamModel;
import net.fenrito.app.gift.bean.ValidataTeamLdModel;
import net.fenrito.app.login.bean.CityModel;
import net.fenrito.app.login.bean.JudgmentBean;
import net.fenrito.app.login.bean.LoginUserBean;
import net.fenrito.app.login.bean.RegisterBean;
import net.fenrito.app.login.bean.SendCode;
import net.fenrito.app.login.bean.ValidataBusinessBean;
import net.fenrito.app.main.bean.BeganBean;
import net.fenrito.app.main.bean.CallCountBean;
import net.fenrito.app.main.bean.CallNumBean;
import net.fenrito.app.main.bean.DriverHtmlBean;
import net.fenrito.app.main.bean.DriverLogHistoryBean;
import net.fenrito.app.main.bean.ExtrinsicBean;
import net.fenrito.app.main.bean.FirstCountBean;
import net.fenrito.app.main.bean.HasOrderBean;
import net.fenrito.app.main.bean.HomeBean;
import net.fenrito.app.main.bean.LineUpBean;
import net.fenrito.app.main.bean.LineUpUserBean;
import net.fenrito.app.main.bean.QueryDriverAuthorityBean;
import net.fenrito.app.main.bean.SFBean;
import net.fenrito.app.main.bean.StartWorkBean;
import net.fenrito.app.main.bean.ThermodynamicBean;
import net.fenrito.app.main.bean.TjdjBean;
import net.fenrito.app.main.bean.VipBean;
import net.fenrito.app.main.bean.YuYueXingChengBean;
import net.fenrito.app.message.bean.MessageBean;
import net.fenrito.app.monthcard.bean.OrderMonthPayBean;
import net.fenrito.app.monthcard.bean.OrderWXPayBean;
import net.fenrito.app.monthcard.bean.VipWXBean;
import net.fenrito.app.pool.bean.OrderPoolBean;
import net.fenrito.app.pool.bean.OrderPoolCountBean;
import net.fenrito.app.pool.bean.OrderPoolMergeBean;
import net.fenrito.app.pool.bean.OrderPoolMergeCompleteBean;
import net.fenrito.app.pool.bean.OrderPoolPassengerBean;
import net.fenrito.app.pool.bean.OrderPoolStateBean;
import net.fenrito.app.pool.bean.OrderPoolTripBean;
import net.fenrito.app.safe.bean.RecordBean;
import net.fenrito.app.setting.bean.AboutBean;
import net.fenrito.app.setting.bean.AgreementBean;
import net.fenrito.app.setting.bean.CarBean;
import net.fenrito.app.setting.bean.EmergencyPerson;
import net.fenrito.app.setting.bean.PersonBean;
import net.fenrito.app.setting.bean.PersonInfoMaintenanceCarBean;
import net.fenrito.app.setting.bean.PersonInfoMaintenanceDriverBean;
import net.fenrito.app.setting.bean.PersonInfoMaintenanceInsuranceBean;
import net.fenrito.app.setting.bean.PersonInfoMaintenanceMileageBean;
import net.fenrito.app.setting.bean.PolicyBean;
import net.fenrito.app.setting.bean.VersionBean;
import net.fenrito.app.trip.bean.AffirmBean;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.trip.bean.CarpoolingBean;
import net.fenrito.app.trip.bean.DesModel;
import net.fenrito.app.trip.bean.FullFareModel;
import net.fenrito.app.trip.bean.OrderBean;
import net.fenrito.app.trip.bean.OriginModel;
import net.fenrito.app.trip.bean.PayModel;
import net.fenrito.app.trip.bean.QrCodeBean;
import net.fenrito.app.trip.bean.QueryWaitingTimeBean;
import net.fenrito.app.trip.bean.QueryWaitingTimeStateBean;
import net.fenrito.app.trip.bean.SInfoBean;
import net.fenrito.app.trip.bean.TripDisplayBean;
import net.fenrito.app.trip.bean.ZXingBean;
import net.fenrito.app.wallet.bean.CashBean;
import net.fenrito.app.wallet.bean.DongjieBean;
import net.fenrito.app.wallet.bean.DriverYueBean;
import net.fenrito.app.wallet.bean.FlowBean;
import net.fenrito.app.wallet.bean.WalletBean;
import net.fenrito.app.way.bean.AddresBean;
import net.fenrito.app.way.bean.ReleaseItineraryBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface POSTApi {
    /**
     * Interface fields are implicitly public static final, so this compile-time constant can be
     * concatenated into annotation values. It has no leading slash and ends with "/", so
     * java_service + "api/x" becomes "prod-application-driver/api/x" relative to the base URL's
     * path.
     */
    String java_service = "prod-application-driver/";
    /**
     * This has the same shape as java_service, with no leading slash and a trailing "/". Here it
     * gives "prod-instant-message/api/unified_order/createOrderPay" for getZXingNew, its only user
     * in this interface. Dropping the trailing slash would fuse the prefix and the path into
     * "prod-instant-messageapi/...". Adding a leading slash would make the path resolve from the
     * host root and ignore any path in the base URL.
     */
    String java_im_service = "prod-instant-message/";

    //  login
    //司机查询城市
    @GET("/api/Driver/dredge")
    Observable<CityModel> dredge();

    //司机登录
    @FormUrlEncoded
    @POST("/api/Driver/login")
    Observable<LoginUserBean> login(@Field("phone") String phone,
                                    @Field("password") String password,
                                    @Field("locking_type") String locking_type);

    //  判断手机号码是否注册
    @FormUrlEncoded
    @POST("/api/Driver/judgmentPhoneRegister")
    Observable<JudgmentBean> judgmentPhoneRegister(@Field("phone") String phone,
                                                   @Field("DriverNationality") String DriverNationality);

    //发送验证码一号通 注册
    @FormUrlEncoded
    @POST("/api/Driver/sendSMS")
    Observable<SendCode> sendSMS(@Field("phone") String phone);

    //发送验证码  注册
    @FormUrlEncoded
    @POST("/api/Driver/registerSend")
    Observable<SendCode> registerSend(@Field("phone") String phone);

    //注册
    @FormUrlEncoded
    @POST("/api/Driver/register")
    Observable<RegisterBean> register(@Field("phone") String phone,
                                      @Field("rand_code") String rand_code,
                                      @Field("password") String password,
                                      @Field("city_id") String city_id);

    //校验业务
    @POST("/api/Driver/validataBusiness1")
    Observable<ValidataBusinessBean> validataBusiness(@Query("conducteur_id") Integer conducteur_id,
                                                      @Query("num") Integer num);

//  recording
    //用户协议,绑定协议
    @FormUrlEncoded
    @POST("/api/Order/AgreementList")
    Observable<PolicyBean> AgreementList(@Field("agreement_classify_id") String agreement_classify_id);

    //提交认证信息
    @FormUrlEncoded
    @POST("/api/Authentication/authentication")
    Observable<BaseResponse> upAuthentication(@Field("id") String id,
                                              @Field("car_type") String car_type,
                                              @Field("city_id") String city_id,
                                              @Field("company_id") String company_id,
                                              @Field("is_own_vehile") int is_own_vehile,
                                              @Field("is_certification") int is_certification,
                                              @Field("is_transport") int is_transport);

    //上传身份证信息
    @FormUrlEncoded
    @POST("/api/Authentication/UploadCard")
    Observable<BaseResponse> uploadCard(@Field("id") String id,
                                        @Field("DriverName") String DriverName,
                                        @Field("DriverGender") String DriverGender,
                                        @Field("number") String number,
                                        @Field("carte_endroit_img") String carte_endroit_img,
                                        @Field("carte_inverse_img") String carte_inverse_img);

    //上传汽车牌照
    @FormUrlEncoded
    @POST("/api/Authentication/UploadLicense")
    Observable<BaseResponse> uploadLicense(
            @Field("id") String id,
            @Field("VehicleNo") String VehicleNo,
            @Field("VehicleType") String VehicleType,
            @Field("OwnerName") String OwnerName,
            @Field("Model") String Model,
            @Field("VIN") String VIN,
            @Field("EngineId") String EngineId,
            @Field("CertifyDateA") String CertifyDateA,
            @Field("seating") String seating,
            @Field("Driving_permit_front") String Driving_permit_front,
            @Field("Driving_permit_side") String Driving_permit_side,
            @Field("PlateColor") String PlateColor,
            @Field("vehicle_photos") String vehicle_photos,
            @Field("Driving_permit_side_avocation") String Driving_permit_side_avocation);

    //上传驾驶证
    @FormUrlEncoded
    @POST("/api/Authentication/UploadDriver")
    Observable<BaseResponse> uploadDriver(@Field("id") String id,
                                          @Field("patente_number") String patente_number,
                                          @Field("DriverLicenseOn") String DriverLicenseOn,
                                          @Field("DriverLicenseOff") String DriverLicenseOff,
                                          @Field("patente_home") String patente_home,
                                          @Field("patente_prsident") String patente_prsident);

    //  等级认证
    @FormUrlEncoded
    @POST("/api/Authentication/UploadingCruise")
    Observable<BaseResponse> uploadNVQ(
            @Field("conducteur_id") String conducteur_id,
            @Field("tourne_certificat") String tourne_certificat,
            @Field("auhor") String auhor,
            @Field("concesseur_start_time") String concesseur_start_time,
            @Field("demande_initiale_time") String demande_initiale_time,
            @Field("tourne_certificat_img") String tourne_certificat_img);

    //运输证
    @FormUrlEncoded
    @POST("/api/Authentication/UploadingTransportation")
    Observable<BaseResponse> uploadTransport(@Field("id") String id,
                                             @Field("transportation_img") String transportation_img);

    //完成提交审核
    @FormUrlEncoded
    @POST("/api/Authentication/UpdateConducteur")
    Observable<BaseResponse> updateConducteur(@Field("id") String id);

    //获取批准信息
    @FormUrlEncoded
    @POST("/api/Driver/getExtrinsic")
    Observable<ExtrinsicBean> getExtrinsic(@Field("conducteur_id") String conducteur_id);

    /**
     * This is a GET with no parameters, so every subscription sends an identical request, and the
     * RecordBean is all that varies between calls. The path starts with "/", so it ignores any
     * path segment in the base URL. Each new subscription to the same Observable sends a new
     * request rather than reusing the last result.
     */
    @GET("/api/Driver/recording")
    Observable<RecordBean> recording();

    /**
     * This is a parameterless GET, so the client sends nothing about itself. Any comparison of the
     * returned VersionBean with the installed app has to happen in the caller. The leading "/"
     * resolves the path from the host root, in the same way as the other legacy endpoints.
     */
    @GET("/api/Driver/versionUpdating")
    Observable<VersionBean> versionUpdating();

    /**
     * This is form-encoded with a single "id" field. If id is null, Retrofit drops the field and
     * posts an empty form body, so the server gets no id at all rather than an empty string.
     * Callers should pass a non-null id if the server requires the key.
     */
    @FormUrlEncoded
    @POST("/api/Order/getAgreement")
    Observable<AgreementBean> getAgreement(@Field("id") String id);

//  main

    //司机首页
    @FormUrlEncoded
    @POST("/api/Driver/chauffeurHome")
    Observable<HomeBean> chauffeurHome(@Field("conducteur_id") String conducteur_id);

    //  在线司机个人信息
    @FormUrlEncoded
    @POST("/api/Driver/getConducteur")
    Observable<PersonBean> getConducteur(@Field("id") String conducteur_id);

    //智能排班：是否有订单未开始
    @FormUrlEncoded
    @POST("/api/Rewards/NotStartedOrder")
    Observable<YuYueXingChengBean> NotStartedOrder(@Field("conducteur_id") String id);

    //智能排班
    @GET(java_service + "api/verification/login")
    Call<StartWorkBean> startWorkOnLine(@Query("conducteurId") String conducteurId);

    //接单
    @FormUrlEncoded
    @POST("/api/Driver/conducteurDuringTrip1")
    Observable<HasOrderBean> conducteurDuringTrip(@Field("conducteur_id") String conducteur_id);

    //定时
    @FormUrlEncoded
    @POST("/api/Order/QueryRealtimeOrder")
    Observable<OrderBean> QueryRealtimeOrder(@Field("id") String id);

    //热力图
    @FormUrlEncoded
    @POST("/backstage/Order/ThermodynamicChart")
    Observable<ThermodynamicBean> thermodynamicChart(@Field("city_id") Integer city_id);

    /**
     * This returns a Call rather than an Observable, so nothing is sent until the caller runs
     * execute() or enqueue(). A Call can run only once, so a retry needs clone(). It takes no
     * query parameters, which means the same TjdjBean request goes out for every driver. The
     * leading "/" makes the path resolve from the host root, not under java_service.
     */
    @GET("/api/server/conducteur/tjDjDrives")
    Call<TjdjBean> tjDjDrives();

    //当日首次通话校验
    @GET("/api/order1/validataTodayFristCall")
    Observable<CallCountBean> validataTodayFristCall(@Query("order_id") String order_id,
                                                     @Query("user_id") String user_id);

    //提交乘客上车信息
    @FormUrlEncoded
    @POST("/api/Driver/PictureUpload")
    Observable<BaseResponse> PictureUpload(@Field("id") String id,
                                           @Field("grandet") String grandet);

    //司机取消前往乘车地
    @FormUrlEncoded
    @POST("/api/Order/cancelOrder")
    Observable<BaseResponse> cancelOrder(@Field("order_id") String id);

    //取消乘客订单
    @FormUrlEncoded
    @POST("/user/Order/cancelOrder")
    Observable<BaseResponse> cancelUserOrder(@Field("ordert_id") String ordert_id,
                                             @Field("reason") String reason);

    //司机到达乘车地
    @FormUrlEncoded
    @POST("/api/Order/ArriveDestination")
    Observable<BaseResponse> ArriveDestination(@Field("order_id") String id,
                                               @Field("destination_location") String destination_location,
                                               @Field("times") String times);

    //乘客上车
    @FormUrlEncoded
    @POST("/api/Order/PassengerBoard")
    Observable<BaseResponse> PassengerBoard(@Field("order_id") String id,
                                            @Field("passengers_location") String passengers_location);

    //司机开始行程
    @FormUrlEncoded
    @POST("/api/Order/BeganTravel")
    Observable<BeganBean> BeganTravel(@Field("order_id") String order_id,
                                      @Field("conducteur_id") String conducteur_id,
                                      @Field("began_location") String began_location);

    //到达目的地
    @FormUrlEncoded
    @POST("/api/Order/StartingPoint")
    Observable<BaseResponse> StartingPoint(@Field("order_id") String order_id,
                                           @Field("arrive_time") String arrive_time,
                                           @Field("arrive_location") String arrive_location);

    //以开始订单历史记录
    @POST(java_service + "api/Carpool/conducteurUserOrder")
    Observable<BaseResponse> conducteurUserOrder(@Query("order_id") String order_id);

//  order/surcharge

    //确认费用
    @FormUrlEncoded
    @POST("/api/Order/RecognitionExpense")
    Observable<AffirmBean> RecognitionExpense(@Field("order_id") String order_id);

    //费用加价
    @FormUrlEncoded
    @POST("/api/Order/surchargeOrder")
    Observable<BaseResponse> surchargeOrder(@Field("surcharge") String surcharge,
                                            @Field("order_id") String order_id,
                                            @Field("recognition_location") String recognition_location);

    //代表师傅提成
    @GET("/api/Marketing/getTeamLdByConducteurId")
    Observable<TeamModel> getTeamLdByConducteurId(@Query("conducteur_id") Integer id);

    //校验团队长
    @GET("/api/Marketing/validataTeamLdByConducteurId")
    Observable<ValidataTeamLdModel> validataTeamLdByConducteurId(@Query("conducteur_id") Integer conducteur_id);

    //加入团队
    @GET("/api/Marketing/joinTeam")
    Observable<JoinTeamModel> joinTeam(@Query("id") Integer id,
                                       @Query("conducteur_id") Integer conducteur_id);

//  changepassword

    //忘记密码
    @FormUrlEncoded
    @POST("/api/Driver/forget_password")
    Observable<BaseResponse> forget_password(@Field("phone") String phone,
                                             @Field("password") String password);

    //修改密码
    @FormUrlEncoded
    @POST("/api/Driver/updatePassword")
    Observable<BaseResponse> updatePassword(@Field("phone") String phone,
                                            @Field("rand_code") String rand_code,
                                            @Field("password") String password,
                                            @Field("conducteur_id") String conducteur_id);

//  safe/safealert

    //紧急联系人列表
    @FormUrlEncoded
    @POST("/api/Driver/contact_list")
    Observable<EmergencyPerson> contact_list(@Field("conducteur_id") String conducteur_id);

    //  删除紧急联系人
    @FormUrlEncoded
    @POST("/api/Driver/delEmergency")
    Observable<BaseResponse> delEmergency(@Field("conducteur_id") String conducteur_id,
                                          @Field("id") String id);

    //  添加紧急联系人
    @FormUrlEncoded
    @POST("/api/Driver/add_Contact")
    Observable<BaseResponse> add_Contact(@Field("conducteur_id") String conducteur_id,
                                         @Field("name") String name,
                                         @Field("phone") String phone);

//  settting/about personinfo personinfonew
    //关于我们
    @FormUrlEncoded
    @POST("/api/Driver/setAboutUs")
    Observable<AboutBean> setAboutUs(@Field("conducteur_id") String conducteur_id);

    //更换手机号
    @FormUrlEncoded
    @POST("/api/Driver/setNewPhone")
    Observable<BaseResponse> setNewPhone(@Field("conducteur_id") String conducteur_id,
                                         @Field("phone") String phone);

    //车辆信息
    @FormUrlEncoded
    @POST("/api/Driver/setVehicle")
    Observable<CarBean> setVehicle(@Field("conducteur_id") String conducteur_id);

    //退出登录
    @FormUrlEncoded
    @POST("/api/Driver/quit_login")
    Observable<BaseResponse> quit_login(@Field("conducteur_id") String conducteur_id);
    //账户注销
    @FormUrlEncoded
    @POST("/api/Driver/Accountlogout")
    Observable<BaseResponse> Accountlogout(@Field("conducteur_id") String conducteurId);

//  settting/agreement/agreementprivacy/agreementuser/policy

    //用户协议,绑定协议
    @GET("/api/Order/ClassificationAgreement")
    Observable<PolicyBean> ClassificationAgreement();

//  settting/activity/Invite
    // 今日邀请
    @FormUrlEncoded
    @POST("/api/Rewards/recommendAward")
    Observable<RecommendBean> recommendAward(@Field("conducteur_id") String conducteur_id);

    //活动详情
    @GET("/api/Order/ActivityInform")
    Observable<BaseResponse> ActivityInform();

    /**
     * This posts only the driver id as a form field and gets back a RecommendToStartBean. It uses
     * the same conducteur_id key as the recommendAward call above, so both expect the same id
     * string. If the id is null, the form has no fields, and the server receives an empty body.
     */
    @FormUrlEncoded
    @POST("/api/Rewards/ReferralBonusesTostart")
    Observable<RecommendToStartBean> ReferralBonusesTostart(@Field("conducteur_id") String conducteur_id);

    //账号绑定提交
    @FormUrlEncoded
    @POST("/api/Driver/ConducteurBinding")
    Observable<BaseResponse> ConducteurBinding(@Field("conducteur_id") String conducteur_id,
                                               @Field("openid") String openid,
                                               @Field("wechat") String wechat);

    /**
     * The path, field layout and conducteur_id/openid keys mirror ConducteurBinding above, but the
     * third form key is "userid" rather than "wechat". The two calls are not interchangeable,
     * because the server tells the payloads apart by their keys. Each field is dropped when its
     * value is null, so a null userid posts only conducteur_id and openid.
     */
    @FormUrlEncoded
    @POST("/api/Driver/ConducteurBindingAlipay")
    Observable<BaseResponse> ConducteurBindingAlipay(@Field("conducteur_id") String conducteur_id,
                                               @Field("openid") String openid,
                                               @Field("userid") String userid);


    //  settting/scan/cli
    //  邀请好友/分享
    @FormUrlEncoded
    @POST("/api/Driver/RecommendedPrize")
    Observable<PrizeBean> RecommendedPrize(@Field("conducteur_id") String conducteur_id);

    //  settting/yingshou
//      今日应收和累计总收入
    @FormUrlEncoded
    @POST("/api/Driver/FlowStatistics")
    Observable<FlowBean> flowStatistics(@Field("start_time") String start_time,
                                        @Field("end_time") String end_time,
                                        @Field("conducteur_id") String conducteur_id,
                                        @Field("type") String type);

    //  settting/driverwallet
    //订单收入
    @FormUrlEncoded
    @POST("/api/Rewards/DriverPayList")
    Observable<OrderMonthPayBean> getData(@Field("conducteur_id") String conducteur_id);

    //今日流水
    @FormUrlEncoded
    @POST("/api/Driver/Wallet")
    Observable<WalletBean> Wallet(@Field("conducteur_id") String conducteur_id);

    //现金余额
    @FormUrlEncoded
    @POST("/api/Rewards/CashBalance")
    Observable<DriverYueBean> CashBalance(@Field("conducteur_id") String conducteur_id);

    //冻结金额
    @FormUrlEncoded
    @POST("/api/Rewards/DeliveryAccount")
    Observable<DongjieBean> DeliveryAccount(@Field("conducteur_id") String conducteur_id);

    //提现金额
    @FormUrlEncoded
    @POST("/api/Driver/balance_withdraw")
    Observable<CashBean> balance_withdraw(@Field("conducteur_id") String conducteur_id);

    //提现提交
    @FormUrlEncoded
    @POST("/api/Driver/applyBalanceWithdraw")
    Observable<BaseResponse> applyBalanceWithdraw(@Field("conducteur_id") String conducteur_id,
                                                  @Field("money") String money,
                                                  @Field("type") String type);

    //领取现金余额
    @FormUrlEncoded
    @POST("/api/Driver/generalizeWithdraw")
    Observable<CashBean> generalizeWithdraw(@Field("conducteur_id") String conducteur_id);

    //现金奖励提交
    @FormUrlEncoded
    @POST("/api/Driver/ReceiveRewards")
    Observable<BaseResponse> ReceiveRewards(@Field("conducteur_id") String conducteur_id,
                                            @Field("type") String type);

//  settting/driverlabel
    //多少完成结束
    @FormUrlEncoded
    @POST("/api/Rewards/DesignatedDriverReleaseSchedule")
    Observable<ReleaseItineraryBean> itinerarySend(@Field("conducteur_id") String conducteur_id,
                                                   @Field("origin") String origin,
                                                   @Field("DepLongitude") String DepLongitude,
                                                   @Field("DepLatitude") String DepLatitude,
                                                   @Field("Destination") String Destination,
                                                   @Field("DestLongitude") String DestLongitude,
                                                   @Field("DestLatitude") String DestLatitude,
                                                   @Field("PassengerName") String PassengerName,
                                                   @Field("PassengerPhone") String PassengerPhone);

//  monthcard
    //获取vip
    @GET(java_service + "member/getMembersConfig")
    Call<VipBean> getVip(@Query("conducteurId") String conducteurId);

    //获取二维码付款信息
    @FormUrlEncoded
    @POST("/api/Rewards/negotiationyard")
    Observable<ZXingBean> getZXing(@Field("order_id") String order_id, @Field("money") String money,
                                    @Field("balance_money") double balance_money);
    //获取新的二维码付款信息
    @POST(java_im_service + "api/unified_order/createOrderPay")
    Call<QrCodeBean> getZXingNew(@Body RequestBody requestBody);


    //VIP微信支付
    @FormUrlEncoded
    @POST("/user/Wxnewpay/wxpaydriver")
    Observable<OrderWXPayBean> wxPay(@Field("conducteur_id") String conducteur_id,
                                     @Field("money") String money,
                                     @Field("day") String day,
                                     @Field("sheet") String sheet);

    //VIPV4支付宝支付
    @POST(java_service + "member/createPayMemberOrder")
    Call<VipWXBean> createPayOrder(@Query("conducteurId") String conducteurId,
                                   @Query("mealId") String mealId);

    //餐VIP或月卡支付宝支付
    @POST(java_service + "meal/createPayMealOrder")
    Call<VipWXBean> createPayMealOrder(@Query("conducteurId") String conducteurId,
                                   @Query("mealId") String mealId);

    //VIPMemberContolNewActivity 判断是否付款
    @POST(java_service + "member/getPayMemberOrder")
    Call<VipWXBean> getPayMemberOrder(@Query("orderId") String orderId);

    //餐VIPorderId判断是否付款
    @POST(java_service + "meal/getPaymealOrder")
    Call<VipWXBean> getPaymealOrder(@Query("orderId") String orderId);

    //  settting/sheet

    //行程流水 orderPayList
    @FormUrlEncoded
    @POST("/api/Driver/myJourney")
    Observable<OrderBean> myJourney(@Field("id") String id, @Field("pageNum") String pageNum, @Field("is_identity") int is_identity);

    //message getFirstDataCount
    //消息中心
    @FormUrlEncoded
    @POST("/api/Driver/messageCenter")
    Observable<MessageBean> messageCenter(@Field("state") String state);

    //申报优先
    @FormUrlEncoded
    @POST("/api/Taxi/QueryPriorityDesignating")
    Observable<FirstCountBean> getFirstDataCount(@Field("conducteur_id") String id);

    //Evaluation paymentbtn  EvaluationPassengers  paymenttaxi transaction_center
    //评价乘客
    @FormUrlEncoded
    @POST("/api/Order/EvaluationPassengers")
    Observable<BaseResponse> EvaluationPassengers(@Field("conducteur_id") String conducteur_id,
                                                  @Field("user_id") String user_id,
                                                  @Field("item") String item,
                                                  @Field("mark") String mark,
                                                  @Field("star") String star,
                                                  @Field("order_id") String order_id);

    //查询金额
    @FormUrlEncoded
    @POST("/api/Taxi/paymentbtn")
    Observable<PayModel> paymentbtn(@Field("conducteur_id") String conducteur_id,
                                    @Field("business_id") String business_id);

    //走平台扫码付款
    @FormUrlEncoded
    @POST("/api/Taxi/WirePayment")
    Observable<BaseResponse> WirePayment(@Field("order_id") String order_id,
                                         @Field("expenses") String expenses);

    //走平台付款，参数顺序为费用在前
    @FormUrlEncoded
    @POST("/api/Taxi/WirePayment")
    Observable<BaseResponse> oneMouth(@Field("expenses") String expenses,
                                      @Field("order_id") String order_id);

    //线下现金付款
    @FormUrlEncoded
    @POST("/api/Taxi/OfflinePayment")
    Observable<BaseResponse> OfflinePayment(@Field("order_id") String order_id,
                                         @Field("expenses") String expenses);

    //trp ride-hailing trip
    //出租车接单
    @FormUrlEncoded
    @POST("/api/Order/QueryOrder")
    Observable<OrderBean> QueryOrder(@Field("order_id") String order_id);
//  starting
    //设置字的路线
    @FormUrlEncoded
    @POST("/api/Carpool/SetRoute")
    Observable<BaseResponse> SetRoute(@FieldMap Map<String, String> maps);

    //检索出发地和目的地
    @FormUrlEncoded
    @POST("/api/Carpool/getLineList")
    Observable<AddresBean> getLineList(@Field("city_id") String city_id);

    //开始行程信息
    @FormUrlEncoded
    @POST("/api/Carpool/CarpoolInformation")
    Observable<SInfoBean> CarpoolInformation(@Field("order_id") String order_id);

    //二维码补价：起点
    @FormUrlEncoded
    @POST("/api/Carpool/EwmOrigin")
    Observable<OriginModel> CompensationFareOrigin(@Field("order_id") String order_id);

    //二维码补价：终点
    @FormUrlEncoded
    @POST("/api/Carpool/EwmDestination")
    Observable<DesModel> CompensationFareDestination(@Field("order_id") String order_id,
                                                     @Field("origin") String origin);

    //二维码补价：全程
    @FormUrlEncoded
    @POST("/api/Carpool/EwmFullFare")
    Observable<FullFareModel> CompensationFareFullFare(@Field("order_id") String order_id);

    //更多信息 || 车辆验证码 || 里程 setiamge
    @FormUrlEncoded
    @POST("/api/Carbrands/FurtherInformation")
    Observable<BaseResponse> FurtherInformation(@Field("order_id") String order_id,
                                                @Field("vehicle_brand") String vehicle_brand,
                                                @Field("vehicle_number") String vehicle_number,
                                                @Field("sex") String sex,
                                                @Field("gears") String gears,
                                                @Field("is_mileage") String is_mileage);

    //开始行程
    @FormUrlEncoded
    @POST("/api/Carpool/BeganTravel")
    Observable<BaseResponse> Carpool_BeganTravel(@Field("order_id") String order_id,
                                                 @Field("conducteur_id") String conducteur_id,
                                                 @Field("coords") String coords);

//  jippinleibel // jippin hitch-hiking hitchhikings
    //结束本次拼车
    @FormUrlEncoded
    @POST("/api/Carpool/FinishTrip")
    Observable<BaseResponse> FinishTrip(@Field("order_id") String order_id,
                                        @Field("force") String force,
                                        @Field("coords") String coords);
    //choosechannghelocation currentlocation
    //取消拼车订单
    @FormUrlEncoded
    @POST("/api/Carpool/conducteurCancel")
    Observable<BaseResponse> conducteurCancel(@Field("order_id") String order_id);

    //快递订单列表
    @FormUrlEncoded
    @POST("/api/Carpool/expressTrain")
    Observable<SFBean> expressTrain(@Field("conducteur_id") String conducteur_id);

    //客服联系表
    @FormUrlEncoded
    @POST("/api/Driver/relation_Airlines")
    Observable<ContactCustomerServiceBean> relation_Airlines(@Field("company_id") String company_id);

    //上传投诉中心信息
    @FormUrlEncoded
    @POST("/api/Driver/complaintCenter")
    Observable<BaseResponse> complaintCenter(@Field("conducteur_id") String conducteur_id,
                                             @Field("title") String title,
                                             @Field("content") String content,
                                             @Field("img") String img);

    //绑定电话
    @POST("/api/core/openapi/bindCall")
    Call<CallNumBean> bindCall(@Body RequestBody requestBody);


    /**
     * 移动中心
     */
    //线下红包列表
    @POST(java_service + "api/Rewards/invitationList")
    Call<MoveAwardBean> getMoveAwardList(@Body RequestBody requestBody);

    //线下红包标题
    @POST(java_service + "api/Rewards/activityDetails")
    Call<MoveAwardTitleBean> getMoveAward(@Body RequestBody requestBody);


    /**
     * 京九订单
     */
    // 库里司机列表
    @POST(java_service + "jiu/order/orderPoolList")
    Call<OrderPoolBean> getOrderPoolList(@Body RequestBody requestBody);

    // 拼单
    @POST(java_service + "jiu/order/mergeTrip")
    Call<OrderPoolMergeBean> getMergeTrip(@Body RequestBody requestBody);

    // 司机行程状态查询
    @POST(java_service + "jiu/order/withTripList")
    Call<OrderPoolStateBean> getWithTripList(@Body RequestBody requestBody);

    // 查询行程
    @POST(java_service + "jiu/order/myItinerary")
    Call<OrderPoolTripBean> getPoolOrder(@Body RequestBody requestBody);

    // 查询待确认订单
    @POST(java_service + "jiu/order/listOfMasterOrdersToBeSent")
    Call<OrderPoolMergeCompleteBean> getListOfMasterOrdersToBeSent(@Body RequestBody requestBody);

    // 取消订单
    @POST(java_service + "jiu/order/cancelTheTrip")
    Call<CarpoolingBaseBean> getPoolCancel(@Body RequestBody requestBody);

    // 取消拼单订单
    @POST(java_service + "jiu/order/cancelMasterOrderTrip")
    Call<CarpoolingBaseBean> getPoolCancelMasterOrder(@Body RequestBody requestBody);

    // 确认订单
    @POST(java_service + "jiu/order/confirm")
    Call<CarpoolingBaseBean> getPoolConfirm(@Body RequestBody requestBody);

    // 开始行程
    @POST(java_service + "jiu/order/startStroke")
    Call<CarpoolingBaseBean> getPoolBeganTravel(@Body RequestBody requestBody);

    // 乘客上车
    @POST(java_service + "jiu/order/passengersHaveBoarded")
    Call<CarpoolingBaseBean> getPoolPassengersAboard(@Body RequestBody requestBody);

    // 返回乘客地址
    @POST(java_service + "jiu/order/individualOrderDetails")
    Call<OrderPoolPassengerBean> getOrderDetails(@Body RequestBody requestBody);

    // 确认支付结果
    @POST(java_service + "jiu/order/expensesToBeConfirmed")
    Call<CarpoolingBaseBean> getPoolToBeConfirmed(@Body RequestBody requestBody);

    // 到达目的地
    @POST(java_service + "jiu/order/reachedDestination")
    Call<CarpoolingBaseBean> getPoolReachedDestination(@Body RequestBody requestBody);

    // 紧急接单
    @POST(java_service + "jiu/order/crossCityOrderGrabbing")
    Call<CarpoolingBaseBean> getOrderPoolGrab(@Body RequestBody requestBody);

    // 库里等出发数量
    @POST(java_service + "jiu/order/waitingForDepartureRecord")
    Call<OrderPoolCountBean> getOrderPoolListCount(@Body RequestBody requestBody);

    // 百度urlkey
    @POST(java_service + "api/queryBaiduKey")
    Call<BaiDuKey> getQueryBaiduKey(@Body RequestBody requestBody);


    /**
     * 拼车
     */
    // 上传核酸报告
    @POST(java_service + "api/acid/report")
    Call<CarpoolingBaseBean> uploadNucleic(@Body RequestBody requestBody);

    //获取订单列表
    @POST(java_service + "api/driverInformation/queryOrderDetails")
    Call<TripDisplayBean> queryOrderDetails(@Body RequestBody requestBody);

    //查找授权
    @POST(java_service + "api/driverInformation/queryDriverAuthority")
    Call<QueryDriverAuthorityBean> queryDriverAuthority(@Body RequestBody requestBody);

    //查询等待费用
    @POST(java_service + "api/WaitingFeeButton/driver/queryWaitingTime")
    Call<QueryWaitingTimeBean> getQueryWaitingTime(@Body RequestBody requestBody);

    //查询等待费用按钮状态
    @POST(java_service + "api/WaitingFeeButton/driver/waitingTime")
    Call<QueryWaitingTimeStateBean> getWaitingTimeButton(@Body RequestBody requestBody);


    //到达出发地
    @POST(java_service + "api/sharingcar/driver/arriveStartingPoint")
    Call<CarpoolingBaseBean> getCarpoolArriveOrigin(@Body RequestBody requestBody);

    //开始顺风车行程
    @POST(java_service + "api/sharingcar/driver/startTrip")
    Call<CarpoolingBaseBean> getCarpoolBeganTravel(@Body RequestBody requestBody);

    //乘客上车
    @POST(java_service + "api/sharingcar/driver/passengerBoarding")
    Call<CarpoolingBaseBean> getCarpoolPassengersAboard(@Body RequestBody requestBody);

    //司机未到达前取消拼车订单
    @POST(java_service + "api/sharingcar/driver/cancelUserCarpool")
    Call<CarpoolingBaseBean> getCarpoolCancelUserCarpool(@Body RequestBody requestBody);

    //享拼车到达目的地
    @POST(java_service + "api/sharingcar/driver/arriveDestination")
    Call<CarpoolingBaseBean> getCarpoolArriveDestination(@Body RequestBody requestBody);

    //到达乘车地-开始等待
    @POST(java_service + "api/updateCountUse")
    Call<CarpoolingBaseBean> updateCountUse(@Body RequestBody requestBody);

    //修改乘客人数-确定
    @POST(java_service + "api/sharingcar/driver/modifyNumber")
    Call<CarpoolingBaseBean> getCarpoolModifyCarpoolNumber(@Body RequestBody requestBody);

    //获取拼车数据
    @POST(java_service + "api/sharingcar/driver/queryCarpoolRealtimeOrder")
    Call<CarpoolingBean> getCarpool(@Body RequestBody requestBody);

    //电话确认付款
    @POST("/user/Carpool/PhoneConfirmPayment")
    Call<BaseResponse> phoneConfirmPayment(@Body RequestBody requestBody);

    // 拼车人流统计
    @GET("/DriverListening/getDriverLogHistory")
    Call<DriverLogHistoryBean> getDriverLogHistory(@Query("city_id") Integer cityId);

    // 司机上下线统计
    @POST(java_service + "api/Driver/getDriverPopou")
    Call<DriverHtmlBean> getDriverPopou(@Body RequestBody requestBody);

    //员工个人信息
    @POST(java_service + "api/Driver/selectbaseInfoDriver")
    Call<PersonInfoMaintenanceDriverBean> getPersonInfoMaintenanceDriver(@Body RequestBody requestBody);

    //车辆信息
    @POST(java_service + "api/Vehicle/selectbaseInfoVehicle")
    Call<PersonInfoMaintenanceCarBean> getPersonInfoMaintenanceCar(@Body RequestBody requestBody);

    //保险的信息提交
    @POST(java_service + "api/Vehicle/selectBaseInfoVehicleInsurance")
    Call<PersonInfoMaintenanceInsuranceBean> getPersonInfoMaintenanceInsurance(@Body RequestBody requestBody);

    //查询参加年检
    @POST(java_service + "api/Vehicle/selectBaseInfoVehicleTotalMile")
    Call<PersonInfoMaintenanceMileageBean> getPersonInfoMaintenanceMileage(@Body RequestBody requestBody);

    //修改个人信息司机信息
    @POST(java_service + "api/Driver/updatebaseInfoDriver")
    Call<CarpoolingBaseBean> updatePersonInfoMaintenanceDriver(@Body RequestBody requestBody);

    //修改个人信息车辆
    @POST(java_service + "api/Vehicle/updatebaseInfoVehicle")
    Call<CarpoolingBaseBean> updatePersonInfoMaintenanceCar(@Body RequestBody requestBody);

    //修改个人信息车辆保险的信息提交
    @POST(java_service + "api/Vehicle/updateBaseInfoVehicleInsurance")
    Call<CarpoolingBaseBean> updatePersonInfoMaintenanceInsurance(@Body RequestBody requestBody);

    //修改个人信息
    @POST(java_service + "api/Vehicle/updateBaseInfoVehicleTotalMile")
    Call<CarpoolingBaseBean> updatePersonInfoMaintenanceMileage(@Body RequestBody requestBody);

    //云计算下单
    @POST(java_service + "jiu/order/addTrip")
    Call<CarpoolingBaseBean> getAddTrip(@Body RequestBody requestBody);

    //专线车信息
    @GET("/CitySpecialPlace/es/getCitySpecialPlace")
    Call<LineUpBean> getCitySpecialPlace(@Query("city_id") int cityId, @Query("is_enable") int isEnable);

    //司机获取专线车状态
    @GET("/CitySpecialPlace/getDriverSpecialPlaceStatusByDriverId")
    Call<LineUpUserBean> getDriverSpecialPlaceStatusByDriverId(@Query("userId") int userId);

    //司机设置专线车
    @POST("/CitySpecialPlace/driverJoinSpecialPlace")
    Call<CarpoolingBaseBean> driverJoinSpecialPlace(@Body RequestBody requestBody,@Query("id") String id);

    //删除专线车
    @GET("/CitySpecialPlace/driverLeaveSpecialPlace")
    Call<CarpoolingBaseBean> driverLeaveSpecialPlace(@Query("id") String id,@Query("userId") int userId);

}
