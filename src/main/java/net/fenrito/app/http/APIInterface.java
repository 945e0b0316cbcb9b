/*
 * Turns each remote call into one synchronized method on a singleton that is created lazily. Each
 * method asks Request for a call object and gets an Observable built from its arguments. It passes
 * that Observable through threadTransformer and subscribes the caller's BaseObserver to the
 * result. The request is subscribed on the io scheduler, so results reach the observer later, on
 * the Android main thread. The class keeps no fields of its own; the only shared state is the
 * single instance, whose monitor every synchronized method locks. Every forwarding method uses
 * Request.getCall() except conducteurUserOrder, which uses Request.getCallJava().
 */
package net.fenrito.app.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.customer.bean.ContactCustomerServiceBean;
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
import net.fenrito.app.main.bean.ExtrinsicBean;
import net.fenrito.app.main.bean.FirstCountBean;
import net.fenrito.app.main.bean.HasOrderBean;
import net.fenrito.app.main.bean.HomeBean;
import net.fenrito.app.main.bean.SFBean;
import net.fenrito.app.main.bean.ThermodynamicBean;
import net.fenrito.app.main.bean.YuYueXingChengBean;
import net.fenrito.app.message.bean.MessageBean;
import net.fenrito.app.monthcard.bean.OrderMonthPayBean;
import net.fenrito.app.monthcard.bean.OrderWXPayBean;
import net.fenrito.app.safe.bean.RecordBean;
import net.fenrito.app.setting.bean.AboutBean;
import net.fenrito.app.setting.bean.AgreementBean;
import net.fenrito.app.setting.bean.CarBean;
import net.fenrito.app.setting.bean.EmergencyPerson;
import net.fenrito.app.setting.bean.PersonBean;
import net.fenrito.app.setting.bean.PolicyBean;
import net.fenrito.app.setting.bean.VersionBean;
import net.fenrito.app.trip.bean.AffirmBean;
import net.fenrito.app.trip.bean.DesModel;
import net.fenrito.app.trip.bean.FullFareModel;
import net.fenrito.app.trip.bean.OrderBean;
import net.fenrito.app.trip.bean.OriginModel;
import net.fenrito.app.trip.bean.PayModel;
import net.fenrito.app.trip.bean.SInfoBean;
import net.fenrito.app.trip.bean.ZXingBean;
import net.fenrito.app.wallet.bean.CashBean;
import net.fenrito.app.wallet.bean.DongjieBean;
import net.fenrito.app.wallet.bean.DriverYueBean;
import net.fenrito.app.wallet.bean.FlowBean;
import net.fenrito.app.wallet.bean.WalletBean;
import net.fenrito.app.way.bean.AddresBean;
import net.fenrito.app.way.bean.ReleaseItineraryBean;

/**
 * Has no declared constructor and no instance fields. The instance from getInstall therefore
 * carries no state between calls, and each method's arguments go straight into its request.
 */
public class APIInterface {


    //单例
    public static APIInterface getInstall() {
        // Reading InnerHolder.INSTALL is what first loads the holder class, so the instance is
        // built on the first getInstall call and not when APIInterface itself loads. JVM class
        // initialization guarantees that only one instance is made, even if several threads arrive
        // at once.
        return InnerHolder.INSTALL;
    }

    /**
     * Holder class whose only job is to delay creation of the instance until getInstall touches
     * it.
     */
    private static class InnerHolder {
        /**
         * Created exactly once, during InnerHolder's class initialization; being final, it cannot
         * be replaced afterwards.
         */
        private static final APIInterface INSTALL = new APIInterface();
    }


    /**
     * 用户登录接口
     */
    public synchronized void login(String phone, String pass_word, String lockingType, BaseObserver<LoginUserBean> observer) {
        // This is the chain every method below repeats: build the Observable, apply
        // threadTransformer, then subscribe the observer. subscribeOn defers the upstream
        // subscription to the io scheduler, so this method returns and releases the lock before
        // any response arrives. The synchronized keyword therefore serialises only this setup, not
        // the requests themselves, and several calls can be in flight at once.
        Request.getCall().login(phone, pass_word, lockingType)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 验证有无业务中的订单
     */
    public synchronized void validataBusiness(Integer conducteur_id, Integer num, BaseObserver<ValidataBusinessBean> observer) {
        // conducteur_id and num are boxed Integers, so null is accepted here and handed on as it
        // is. No default is substituted in this layer.
        Request.getCall().validataBusiness(conducteur_id, num)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 用户注册接口
     */
    public synchronized void register(String phone, String randCode, String password, String cityId, BaseObserver<RegisterBean> observer) {
        // phone, randCode, password and cityId go out in that order. The observer receives a
        // RegisterBean, a different type from the LoginUserBean that login produces.
        Request.getCall().register(phone, randCode, password, cityId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 判断是否在可营运城市
     */
    public synchronized void dredge(BaseObserver<CityModel> observer) {
        // Takes nothing but the observer, so no city or user value is passed from this layer.
        Request.getCall().dredge()
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 用户扫码
     */
    public synchronized void joinTeam(Integer teamId, Integer conductId, BaseObserver<JoinTeamModel> observer) {
        // Both ids are boxed Integers passed in the order teamId, conductId. Swapping them still
        // compiles because they share a type, and null passes through.
        Request.getCall().joinTeam(teamId, conductId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 验证有无团队领导关系
     */
    public synchronized void validataTeamLdByConducteurId(Integer conducteurId, BaseObserver<ValidataTeamLdModel> observer) {
        // Delivers ValidataTeamLdModel. getTeamLdByConducteurId below takes the same single id but
        // goes through another request method and returns TeamModel.
        Request.getCall().validataTeamLdByConducteurId(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 检查用户是否有拉新用户
     */
    public synchronized void getTeamLdByConducteurId(Integer conducteurId, BaseObserver<TeamModel> observer) {
        // Same input as validataTeamLdByConducteurId; the two are told apart by the request method
        // and by the result type the observer expects.
        Request.getCall().getTeamLdByConducteurId(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }


    /**
     * 用户注册发送验证码
     */
    public synchronized void registerSend(String phone, BaseObserver<SendCode> observer) {
        // registerSend and sendSMS both send only the phone and both deliver SendCode, so the
        // request method called is the only thing that separates them.
        Request.getCall().registerSend(phone)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 用户忘记密码发送短信验证码
     */
    public synchronized void sendSMS(String phone, BaseObserver<SendCode> observer) {
        // Sends the phone alone. No code or password travels with this call.
        Request.getCall().sendSMS(phone)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 用户忘记密码时  修改密码
     */
    public synchronized void forget_password(String phone, String pass_word, BaseObserver<BaseResponse> observer) {
        // Takes no verification code argument, unlike updatePassword, which also carries randCode
        // and conducteurId.
        Request.getCall().forget_password(phone, pass_word)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 用户的行程中心
     */
    public synchronized void myJourney(String conducteur_id, String pageNum, int isIdentity, BaseObserver<OrderBean> observer) {
        // pageNum is forwarded unchanged. This layer does no range check, so whether pages start
        // at zero or one, and any upper bound, are decided by the receiving side.
        Request.getCall().myJourney(conducteur_id, pageNum, isIdentity)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 用户联系客服
     */
    public synchronized void relation_Airlines(String companyId, BaseObserver<ContactCustomerServiceBean> observer) {
        // Keyed by companyId rather than a user id; the result is ContactCustomerServiceBean.
        Request.getCall().relation_Airlines(companyId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 用户留言
     */
    public synchronized void complaintCenter(String conducteurId, String title, String content, String img, BaseObserver<BaseResponse> observer) {
        // img travels as a String like the other three fields. This layer does nothing to encode
        // or upload image data.
        Request.getCall().complaintCenter(conducteurId, title, content, img)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 退出登录
     */
    public synchronized void quit_login(String conducteurId, BaseObserver<BaseResponse> observer) {
        // Only makes the remote call; this class clears no local login state, so any local cleanup
        // has to happen in the caller or the observer.
        Request.getCall().quit_login(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 安全中心 - 紧急联系人列表
     */
    public synchronized void contact_list(String conducteurId, BaseObserver<EmergencyPerson> observer) {
        // Delivers EmergencyPerson. add_Contact and delEmergency below report only a BaseResponse,
        // so a caller that needs the updated list calls this method again.
        Request.getCall().contact_list(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 安全中心 - 紧急联系人添加
     */
    public synchronized void add_Contact(String conducteurId, String name, String phone, BaseObserver<BaseResponse> observer) {
        // name then phone, both Strings, follow conducteurId. Swapped values still compile.
        Request.getCall().add_Contact(conducteurId, name, phone)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 安全中心 - 删除联系人
     */
    public synchronized void delEmergency(String conducteurId, String contact_id, BaseObserver<BaseResponse> observer) {
        // contact_id is forwarded as given; nothing here checks that it belongs to conducteurId.
        Request.getCall().delEmergency(conducteurId, contact_id)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 消息中心
     */
    public synchronized void messageCenter(String user_id, BaseObserver<MessageBean> observer) {
        // Sends only user_id, with no paging argument, unlike myJourney, which sends pageNum.
        Request.getCall().messageCenter(user_id)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 修改密码  原密码，新密码不同步
     */
    public synchronized void updatePassword(String phone, String randCode, String pass_word, String conducteurId, BaseObserver<BaseResponse> observer) {
        // The argument order is phone, randCode, pass_word, conducteurId. It differs from
        // forget_password, which sends only phone and pass_word.
        Request.getCall().updatePassword(phone, randCode, pass_word, conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 关于我们
     */
    public synchronized void setAboutUs(String conducteurId, BaseObserver<AboutBean> observer) {
        // Despite the set prefix, only conducteurId is sent and the observer receives an
        // AboutBean.
        Request.getCall().setAboutUs(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 修改手机号
     */
    public synchronized void setNewPhone(String conducteurId, String new_phone, BaseObserver<BaseResponse> observer) {
        // conducteurId comes first and new_phone second; no verification code is sent with this
        // call.
        Request.getCall().setNewPhone(conducteurId, new_phone)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 录音提示
     */
    public synchronized void recording(BaseObserver<RecordBean> observer) {
        // Sends no user id, so nothing specific to the caller goes into this request from here.
        Request.getCall().recording()
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 注销账户
     */
    public synchronized void Accountlogout(String conducteurId, BaseObserver<BaseResponse> observer) {
        // Takes the same single argument as quit_login but uses a separate request method, so the
        // two cannot replace each other.
        Request.getCall().Accountlogout(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 协议  分类
     */
    public synchronized void ClassificationAgreement(BaseObserver<PolicyBean> observer) {
        // ClassificationAgreement and AgreementList both deliver PolicyBean. This one sends
        // nothing, AgreementList sends parent, and getAgreement fetches a single entry as an
        // AgreementBean.
        Request.getCall().ClassificationAgreement()
                .compose(threadTransformer())
                .subscribe(observer);
    }


    /**
     * 协议  列表
     */
    public synchronized void AgreementList(String parent, BaseObserver<PolicyBean> observer) {
        // parent is forwarded unchanged; this layer filters out no null or empty value.
        Request.getCall().AgreementList(parent)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 具体协议内容
     */
    public synchronized void getAgreement(String agreement_id, BaseObserver<AgreementBean> observer) {
        // Takes a single agreement_id and delivers an AgreementBean.
        Request.getCall().getAgreement(agreement_id)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 所有运营城市下面有多少加盟商车队
     */
    public synchronized void setVehicle(String conducteurId, BaseObserver<CarBean> observer) {
        // As with setAboutUs, only conducteurId is sent despite the set prefix; the result is a
        // CarBean.
        Request.getCall().setVehicle(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 查询乘客有无实时订单
     */
    public synchronized void QueryRealtimeOrder(String conducteurId, BaseObserver<OrderBean> observer) {
        // Reuses OrderBean, the same result type as myJourney and QueryOrder, but looks it up by
        // conducteurId instead of an order id.
        Request.getCall().QueryRealtimeOrder(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 判断是否是首单
     */
    public synchronized void validataTodayFristCall(String order_id, String userId, BaseObserver<CallCountBean> observer) {
        // Shares its description with getFirstDataCount, but it goes through a different request
        // method. It also sends order_id alongside userId and returns CallCountBean instead
        // of FirstCountBean, so the two cannot replace each other.
        Request.getCall().validataTodayFristCall(order_id, userId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 获取顺风车的出售价切割
     */
    public synchronized void expressTrain(String conducteurId, BaseObserver<SFBean> observer) {
        // Sends conducteurId alone and delivers SFBean.
        Request.getCall().expressTrain(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 获取线路对应金额
     */
    public synchronized void getLineList(String cityId, BaseObserver<AddresBean> observer) {
        // Takes cityId as a String here, while ThermodynamicChart takes its cityId as a boxed
        // Integer.
        Request.getCall().getLineList(cityId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 设置高速与否
     */
    public synchronized void SetRoute(Map<String, String> params, BaseObserver<BaseResponse> observer) {
        // The only call in the class that takes a Map. Its entries are sent as supplied, so the
        // caller must put in every key the request needs.
        Request.getCall().SetRoute(params)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 到达出发地
     */
    public synchronized void StartingPoint(String orderId, String arriveTime, String arriveLocation, BaseObserver<BaseResponse> observer) {
        // arriveTime and arriveLocation are Strings already formatted by the caller; this class
        // reads no clock or location.
        Request.getCall().StartingPoint(orderId, arriveTime, arriveLocation)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 乘客上车
     */
    public synchronized void PassengerBoard(String orderId, String passengersLocation, BaseObserver<BaseResponse> observer) {
        // Sends only orderId and passengersLocation.
        Request.getCall().PassengerBoard(orderId, passengersLocation)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 到达目的地
     * 补偿费用
     */
    public synchronized void ArriveDestination(String orderId, String destinationLocation, String time, BaseObserver<BaseResponse> observer) {
        // The order is orderId, destinationLocation, time, whereas StartingPoint puts its time
        // before its location. All are Strings, so mixing the two orders still compiles.
        Request.getCall().ArriveDestination(orderId, destinationLocation, time)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 输入费用
     */
    public synchronized void RecognitionExpense(String orderId, BaseObserver<AffirmBean> observer) {
        // Delivers AffirmBean for the order. surchargeOrder below is the call that sends a
        // surcharge value.
        Request.getCall().RecognitionExpense(orderId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 10分钟取消订单提示
     */
    public synchronized void ActivityInform(BaseObserver<BaseResponse> observer) {
        // Takes no arguments at all, not even an order id.
        Request.getCall().ActivityInform()
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 评价乘客
     */
    public synchronized void EvaluationPassengers(String conducteurId
            , String userId, String item
            , String mark, String star
            , String orderId, BaseObserver<BaseResponse> observer) {
        // Six String arguments in a row. The order conducteurId, userId, item, mark, star,
        // orderId must match the call below, because the compiler cannot catch a swapped
        // pair of Strings.
        Request.getCall().EvaluationPassengers(conducteurId, userId, item, mark, star, orderId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 取消订单
     */
    public synchronized void cancelOrder(String orderId, BaseObserver<BaseResponse> observer) {
        // Sends only the order id. cancelUserOrder also sends a reason and goes through a separate
        // request method, so the two are not interchangeable.
        Request.getCall().cancelOrder(orderId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 用户取消订单
     */
    public synchronized void cancelUserOrder(String orderId, String reason, BaseObserver<BaseResponse> observer) {
        // reason is forwarded unchanged; no default text is substituted in this layer.
        Request.getCall().cancelUserOrder(orderId, reason)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 司机接单
     */
    public synchronized void ReferralBonusesTostart(String conducteurId, BaseObserver<RecommendToStartBean> observer) {
        // Sends conducteurId and delivers RecommendToStartBean.
        Request.getCall().ReferralBonusesTostart(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 查看车主信息
     */
    public synchronized void getConducteur(String conducteurId, BaseObserver<PersonBean> observer) {
        // Sends conducteurId and delivers PersonBean.
        Request.getCall().getConducteur(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 确认领取礼品卡
     */
    public synchronized void ReceiveRewards(String conducteurId, String type, BaseObserver<BaseResponse> observer) {
        // type is a free String; its allowed values are not checked in this class.
        Request.getCall().ReceiveRewards(conducteurId, type)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 图片上传
     */
    public synchronized void PictureUpload(String conducteurId, String url, BaseObserver<BaseResponse> observer) {
        // url is sent as a String; no file or byte data passes through this method.
        Request.getCall().PictureUpload(conducteurId, url)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 查询礼品状态
     */
    public synchronized void RecommendedPrize(String conducteurId, BaseObserver<PrizeBean> observer) {
        // Delivers PrizeBean. ReceiveRewards above sends conducteurId and type and gets back only
        // a BaseResponse.
        Request.getCall().RecommendedPrize(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 查询订单
     */
    public synchronized void QueryOrder(String orderId, BaseObserver<OrderBean> observer) {
        // Looks up by orderId and delivers OrderBean, the same type QueryRealtimeOrder returns for
        // a conducteurId.
        Request.getCall().QueryOrder(orderId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 查询进行中的订单
     */
    public synchronized void conducteurDuringTrip(String id, BaseObserver<HasOrderBean> observer) {
        // id is forwarded unchanged and the observer receives HasOrderBean.
        Request.getCall().conducteurDuringTrip(id)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 获取平台拉新最新数据接口
     */
    public synchronized void getExtrinsic(String conducteurId, BaseObserver<ExtrinsicBean> observer) {
        // Sends conducteurId and delivers ExtrinsicBean.
        Request.getCall().getExtrinsic(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 钱包 首页
     */
    public synchronized void Wallet(String id, BaseObserver<WalletBean> observer) {
        // Takes a bare id, as DeliveryAccount and CashBalance below also do; the result is
        // WalletBean.
        Request.getCall().Wallet(id)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 推荐奖励页面
     */
    public synchronized void recommendAward(String conducteurId, BaseObserver<RecommendBean> observer) {
        // Sends conducteurId and delivers RecommendBean.
        Request.getCall().recommendAward(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 版本查询
     */
    public synchronized void versionUpdating(BaseObserver<VersionBean> observer) {
        // Sends no arguments, so no installed version number goes out with this request from here.
        Request.getCall().versionUpdating()
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 提现申请
     */
    public synchronized void balance_withdraw(String conducteurId, BaseObserver<CashBean> observer) {
        // balance_withdraw and generalizeWithdraw both deliver CashBean for a conducteurId. The
        // actual amount is submitted afterwards through applyBalanceWithdraw.
        Request.getCall().balance_withdraw(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 查询冻结金额
     */
    public synchronized void DeliveryAccount(String id, BaseObserver<DongjieBean> observer) {
        // Sends the id and delivers DongjieBean.
        Request.getCall().DeliveryAccount(id)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 查询现金余额
     */
    public synchronized void CashBalance(String id, BaseObserver<DriverYueBean> observer) {
        // Sends the id and delivers DriverYueBean.
        Request.getCall().CashBalance(id)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 推广提现
     */
    public synchronized void generalizeWithdraw(String conducteurId, BaseObserver<CashBean> observer) {
        // Same argument and result type as balance_withdraw, but a different request method.
        Request.getCall().generalizeWithdraw(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 提现和推广提现共用
     */
    public synchronized void applyBalanceWithdraw(String conducteurId, String amount, String balance_type, BaseObserver<BaseResponse> observer) {
        // amount and balance_type are Strings passed exactly as given. Neither is parsed or
        // range-checked here, so a zero or negative amount reaches the request unchanged.
        Request.getCall().applyBalanceWithdraw(conducteurId, amount, balance_type)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 绑定微信号
     */
    public synchronized void ConducteurBinding(String conducteurId, String openid, String wechat, BaseObserver<BaseResponse> observer) {
        // The third argument is sent as wechat here, while ConducteurBindingAlipay sends its
        // third argument as userid. Both send conducteurId and openid first.
        Request.getCall().ConducteurBinding(conducteurId, openid, wechat)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 绑定支付宝号
     */
    public synchronized void ConducteurBindingAlipay(String conducteurId, String openid, String userid, BaseObserver<BaseResponse> observer) {
        // Uses the same order as ConducteurBinding: conducteurId, openid, then the account value.
        Request.getCall().ConducteurBindingAlipay(conducteurId, openid, userid)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 判断是否注册了
     */
    public synchronized void judgmentPhoneRegister(String phone, String driverNationality, BaseObserver<JudgmentBean> observer) {
        // driverNationality goes out together with phone, and the observer receives JudgmentBean.
        Request.getCall().judgmentPhoneRegister(phone, driverNationality)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 费用确认
     */
    public synchronized void surchargeOrder(String surcharge, String orderId, String recognitionLocation, BaseObserver<BaseResponse> observer) {
        // surcharge comes before orderId, as expenses does in oneMouth. Most other order calls
        // here put orderId first.
        Request.getCall().surchargeOrder(surcharge, orderId, recognitionLocation)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 开城免单提示
     */
    public synchronized void oneMouth(String expenses, String orderId, BaseObserver<BaseResponse> observer) {
        // expenses precedes orderId, which is the reverse of WirePayment and OfflinePayment
        // (orderId, then expenses).
        Request.getCall().oneMouth(expenses, orderId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 开始行程
     */
    public synchronized void BeganTravel(String orderId, String conducteurId, String beganLocation, BaseObserver<BeganBean> observer) {
        // Delivers BeganBean. Carpool_BeganTravel takes the same orderId and conducteurId with
        // coords as its third String, but reports only a BaseResponse.
        Request.getCall().BeganTravel(orderId, conducteurId, beganLocation)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 强制回单，接单之后做提醒
     */
    public synchronized void CarpoolInformation(String orderId, BaseObserver<SInfoBean> observer) {
        // Sends orderId and delivers SInfoBean.
        Request.getCall().CarpoolInformation(orderId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 进入车队展示未开始预约拼车时间（今天及以后）
     */
    public synchronized void NotStartedOrder(String conducteurId, BaseObserver<YuYueXingChengBean> observer) {
        // Sends conducteurId and delivers YuYueXingChengBean.
        Request.getCall().NotStartedOrder(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 拼车开始行程
     */
    public synchronized void Carpool_BeganTravel(String orderId, String conducteurId, String coords, BaseObserver<BaseResponse> observer) {
        // coords is passed as one String; no coordinate format is enforced here.
        Request.getCall().Carpool_BeganTravel(orderId, conducteurId, coords)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 结束行程
     */
    public synchronized void FinishTrip(String orderId, String force, String coords, BaseObserver<BaseResponse> observer) {
        // force is a String rather than a boolean, so its accepted values are fixed outside this
        // class.
        Request.getCall().FinishTrip(orderId, force, coords)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 司机首页
     */
    public synchronized void chauffeurHome(String conducteurId, BaseObserver<HomeBean> observer) {
        // Sends conducteurId and delivers HomeBean.
        Request.getCall().chauffeurHome(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 乘客取消订单
     */
    public synchronized void conducteurCancel(String orderId, BaseObserver<BaseResponse> observer) {
        // conducteurCancel and conducteurUserOrder both take only orderId and return BaseResponse;
        // this one goes through getCall().
        Request.getCall().conducteurCancel(orderId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 司机取消订单
     */
    public synchronized void conducteurUserOrder(String orderId, BaseObserver<BaseResponse> observer) {
        // This is the only call that uses Request.getCallJava() instead of getCall(), so it runs
        // on a different call object from every other method here.
        Request.getCallJava().conducteurUserOrder(orderId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 流水统计
     */
    public synchronized void flowStatistics(String startTime, String endTime, String conducteur_id, String type, BaseObserver<FlowBean> observer) {
        // startTime and endTime are Strings in the caller's format; nothing checks that start
        // comes before end.
        Request.getCall().flowStatistics(startTime, endTime, conducteur_id, type)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 查询静态页-全额补偿费用
     */
    public synchronized void CompensationFareFullFare(String orderId, BaseObserver<FullFareModel> observer) {
        // FullFare and Origin need only orderId, while Destination below also needs origin. Each
        // of the three yields its own model type.
        Request.getCall().CompensationFareFullFare(orderId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 查询静态页-按出发地补偿费用
     */
    public synchronized void CompensationFareOrigin(String orderId, BaseObserver<OriginModel> observer) {
        // Same single orderId as CompensationFareFullFare, but it delivers OriginModel.
        Request.getCall().CompensationFareOrigin(orderId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 查询静态页-按目的地补偿费用
     */
    public synchronized void CompensationFareDestination(String orderId, String origin, BaseObserver<DesModel> observer) {
        // origin is the extra String this variant sends after orderId, and the result is DesModel.
        Request.getCall().CompensationFareDestination(orderId, origin)
                .compose(threadTransformer())
                .subscribe(observer);
    }


    /*线下支付或者在线支付的对话框*/
    public synchronized void paymentbtn(String conducteurId,
                                        String businessId,
                                        BaseObserver<PayModel> observer) {
        // Sends conducteurId and businessId and delivers PayModel.
        Request.getCall().paymentbtn(conducteurId, businessId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /*在线支付 微信支付params*/
    public synchronized void WirePayment(String orderId,
                                         String expenses,
                                         BaseObserver<BaseResponse> observer) {
        // Takes the same orderId and expenses as OfflinePayment next to it; only the request
        // method tells the platform payment from the offline one.
        Request.getCall().WirePayment(orderId, expenses)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /*线下支付*/
    public synchronized void OfflinePayment(String orderId,
                                            String expenses,
                                            BaseObserver<BaseResponse> observer) {
        // Takes the same two Strings in the same order as WirePayment.
        Request.getCall().OfflinePayment(orderId, expenses)
                .compose(threadTransformer())
                .subscribe(observer);
    }


    //加入统一线程
    public ObservableTransformer threadTransformer() {
        // subscribeOn(io) runs the subscription, and with it the request, on the io pool.
        // observeOn(mainThread) moves every onNext, onError and onComplete to the Android main
        // thread, where observers can touch views. unsubscribeOn(io) keeps disposal off the main
        // thread as well. The method is not synchronized and reads no state.
        return observable -> observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Forwards six Strings in order: orderId, vehicleBrand, vehicleNumber, sex, gears, isMileage.
     * isMileage and gears are Strings rather than booleans or numbers, so their values are decided
     * outside this class.
     */
    public synchronized void FurtherInformation(String orderId,
                                                String vehicleBrand,
                                                String vehicleNumber,
                                                String sex,
                                                String gears,
                                                String isMileage,
                                                BaseObserver<BaseResponse> observer) {
        // The call matches the parameter order exactly; a swapped pair of these Strings would
        // still compile.
        Request.getCall().FurtherInformation(orderId, vehicleBrand, vehicleNumber, sex, gears, isMileage)
                .compose(threadTransformer())
                .subscribe(observer);
    }


    /**
     * money is a String but balanceMoney is a primitive double. balanceMoney can never be null and
     * carries binary rounding; for example 0.1 is not held exactly.
     */
    public synchronized void getZXing(String orderId,
                                      String money,
                                      double balanceMoney,
                                      BaseObserver<ZXingBean> observer) {
        // All three values are forwarded unchanged, the double included, and the observer receives
        // ZXingBean.
        Request.getCall().getZXing(orderId, money, balanceMoney)
                .compose(threadTransformer())
                .subscribe(observer);
    }


    /**
     * 查询正在使用中的月卡
     */
    public synchronized void getData(String conducteurId,
                                     BaseObserver<OrderMonthPayBean> observer) {
        // Delivers OrderMonthPayBean for conducteurId. Buying a card is done separately through
        // wxPay, which delivers OrderWXPayBean.
        Request.getCall().getData(conducteurId)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 月卡购买接口
     */
    public synchronized void wxPay(String conducteurId,
                                   String money,
                                   String day,
                                   String sheet,
                                   BaseObserver<OrderWXPayBean> observer) {
        // money is a String and is sent exactly as the caller formatted it. No parsing,
        // rounding or unit conversion happens in this class.
        Request.getCall().wxPay(conducteurId, money, day, sheet)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 发布行程
     */
    public synchronized void itinerarySend(String conductor_id,
                                           String origin,
                                           String depLongitude,
                                           String depLatitude,
                                           String destination,
                                           String destLongitude,
                                           String destLatitude,
                                           String passengerName,
                                           String passengerPhone,
                                           BaseObserver<ReleaseItineraryBean> observer) {
        // Nine Strings are forwarded in the declared order, from conductor_id through
        // passengerPhone. When adding or removing a field, keep this call aligned with the
        // parameter list, since a misplaced String still compiles.
        Request.getCall().itinerarySend(conductor_id, origin, depLongitude, depLatitude, destination, destLongitude, destLatitude, passengerName, passengerPhone)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 判断是否是首单
     */
    public synchronized void getFirstDataCount(String conducteur_id, BaseObserver<FirstCountBean> observer) {
        // Takes only conducteur_id and delivers FirstCountBean.
        Request.getCall().getFirstDataCount(conducteur_id)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 上传认证
     */
    public synchronized void upAuthentication(String conducteur_id, String carType, String cityId
            , String companyId, int isOwnVehile, int isCertification, int isTransport, BaseObserver<BaseResponse> observer) {
        // isOwnVehile, isCertification and isTransport are primitive ints, so they can never be
        // null here, unlike the String arguments, which pass through as they are.
        Request.getCall().upAuthentication(conducteur_id, carType, cityId, companyId, isOwnVehile, isCertification, isTransport)
                .compose(threadTransformer())
                .subscribe(observer);


    }


    /**
     * 身份证上传
     */
    public synchronized void uploadCard(String conductor_id, String driverName, String driverGender
            , String number, String carteEndroitImg, String carteInverseImg, BaseObserver<BaseResponse> observer) {
        // carteEndroitImg and carteInverseImg are forwarded as plain Strings. This class neither
        // reads nor checks the images they hold.
        Request.getCall().uploadCard(conductor_id, driverName, driverGender, number, carteEndroitImg, carteInverseImg)
                .compose(threadTransformer())
                .subscribe(observer);
    }


    /**
     * 司机认证
     */
    public synchronized void uploadDriver(String conductor_id, String patenteNumber, String driverLicenseOn
            , String driverLicenseOff, String patenteHome, String patentePrsident
            , BaseObserver<BaseResponse> observer) {
        // uploadDriver and uploadNVQ both take six String parameters but go
        // through different request methods. The choice of method, not the arguments, decides
        // which certificate is submitted.
        Request.getCall().uploadDriver(conductor_id, patenteNumber, driverLicenseOn, driverLicenseOff, patenteHome, patentePrsident)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 行驶证认证
     */
    public synchronized void uploadLicense(String conducteur_id
            , String vehicleNo
            , String vehicleType
            , String ownerName
            , String model
            , String vin
            , String engineId
            , String certifyDateA
            , String seating
            , String drivingPermitFront
            , String drivingPermitSide
            , String plateColor
            , String vehiclePhotos
            , String drivingPermitSideAvocation
            , BaseObserver<BaseResponse> observer) {
        // Fourteen Strings are forwarded in exactly the declared order. Because they all share one
        // type, the compiler cannot catch two swapped fields, such as the two permit photos. Keep
        // this list aligned with the parameters above when changing either.
        Request.getCall().uploadLicense(conducteur_id, vehicleNo, vehicleType, ownerName
                , model, vin, engineId, certifyDateA
                , seating, drivingPermitFront, drivingPermitSide
                , plateColor, vehiclePhotos, drivingPermitSideAvocation)
                .compose(threadTransformer())
                .subscribe(observer);

    }

    /**
     * taxi_permit  从业资格证认证
     */
    public synchronized void uploadNVQ(String conducteur_id, String tourneCertificat, String auhor
            , String concesseurStartTime, String demandeInitialeTime, String tourneCertificatImg
            , BaseObserver<BaseResponse> observer) {
        // Forwards six Strings in the order conducteur_id, tourneCertificat, auhor,
        // concesseurStartTime, demandeInitialeTime, tourneCertificatImg. Both time fields are
        // Strings formatted by the caller.
        Request.getCall().uploadNVQ(conducteur_id, tourneCertificat, auhor, concesseurStartTime, demandeInitialeTime, tourneCertificatImg)
                .compose(threadTransformer())
                .subscribe(observer);
    }


    /**
     * 提现认证
     */
    public synchronized void uploadTransport(String conducteur_id, String transportationImg, BaseObserver<BaseResponse> observer) {
        // transportationImg is sent as a String after conducteur_id; no image data is handled
        // here.
        Request.getCall().uploadTransport(conducteur_id, transportationImg)
                .compose(threadTransformer())
                .subscribe(observer);
    }


    /**
     * 查询是否有认证
     */
    public synchronized void updateConducteur(String conducteur_id, BaseObserver<BaseResponse> observer) {
        // Despite the update prefix, only conducteur_id is sent and the observer receives a plain
        // BaseResponse.
        Request.getCall().updateConducteur(conducteur_id)
                .compose(threadTransformer())
                .subscribe(observer);
    }

    /**
     * 热力图
     */
    public synchronized void ThermodynamicChart(Integer cityId, BaseObserver<ThermodynamicBean> observer) {
        // The wrapper is ThermodynamicChart, but the request method it calls is thermodynamicChart
        // with a lower-case t. cityId is a boxed Integer, so null passes through.
        Request.getCall().thermodynamicChart(cityId)
                .compose(threadTransformer())
                .subscribe(observer);
    }


}
