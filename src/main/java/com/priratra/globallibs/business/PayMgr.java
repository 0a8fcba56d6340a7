/*
 * Runs in-app purchases through WeChat and Alipay, then confirms each one by polling the user's
 * VIP state from the server. A payment entry point (pay, payV3, wxBind2Pay or aliPay2Bind) first
 * makes sure the user is logged in or bound. It then asks MainService for an order, hands that
 * order to the platform SDK in AppUtil.CNSDK, reports the price through uploadBehaviourPay and
 * ends with syncVIP, whose VIP flag reaches the caller's listener. For WeChat, a reusable
 * confirmation dialog lets the user start the same VIP check by hand. The shared instance also
 * caches the SKU list from initSku and the remaining consume count from the consume-stat calls.
 */
package com.priratra.globallibs.business;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.entity.GoogleOrderInfoEntity;
import com.priratra.globallibs.entity.SkuInfoEntity;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IPayLoginListener;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.activities.CustomerServiceActivity;
import com.priratra.globallibs.ui.dialog.DialogAlert;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.PhoneBindDialog;
import com.priratra.globallibs.ui.dialog.Tips;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayMgr {
    private static PayMgr _instance;

    /**
     * Creates the instance lazily on the first call. Every caller shares its fields (skuList,
     * consumeRemain, vipSyncTimes, payReturnDialog), including the callbacks below that go through
     * PayMgr.getInstance().
     */
    public static PayMgr getInstance() {
        if (_instance == null) {
            _instance = new PayMgr();
        }
        return _instance;
    }

    /**
     * Filled by initSku from the server's "list" array. getSkuList and getSkuInfo read it
     * directly, so initSku must have succeeded before either of them is called.
     */
    List<SkuInfoEntity> skuList;
    /**
     * Last "remain" value read by GetConsumeStat or syncConsumeRemain. It stays 0 until one of
     * those calls succeeds.
     */
    int consumeRemain = 0;

    /**
     * Reuses one DialogAlert across payments and resets its texts and listener on each call, so a
     * later call replaces the listener of an earlier one. OK means the user says they paid and
     * cancel means they did not. Both buttons lead to returnPaySuccess, and the two paths differ
     * only in whether a missing VIP state then shows the failure dialog.
     */
    private void showPayReturnUI(Activity activity, IDialogListener listener) {
        if (payReturnDialog == null) {
            payReturnDialog = new DialogAlert(1);
        }

        payReturnDialog.descStr = "您是否已完成支付？";
        payReturnDialog.cancelStr = "未支付";
        payReturnDialog.okStr = "已支付";
        payReturnDialog.isSingleDesc = false;
        payReturnDialog.listener = listener;
        payReturnDialog.pop(activity, 3000);
    }

    /**
     * Shared confirmation dialog. closePayReturnUI closes it when the SDK reports a result or when
     * returnPaySuccess finds VIP, so the question does not stay on screen after the outcome is
     * known.
     */
    DialogAlert payReturnDialog;

    /**
     * Does nothing if no payment has created the dialog yet.
     */
    private void closePayReturnUI() {
        if (payReturnDialog != null) {
            payReturnDialog.close();
        }
    }

    /**
     * A new dialog on every call, shown only when the user pressed the paid button but the server
     * still reports no VIP. Its OK button opens CustomerServiceActivity on the same activity.
     */
    private void showPayFailed(Activity activity) {
        DialogAlert dlg = new DialogAlert(1);
        dlg.descStr = "系统并未收到您的支付订单，如果您确定已支付，请联系客服解决。";
        dlg.cancelStr = "关闭";
        dlg.okStr = "联系客服";
        dlg.listener = new IDialogListener() {
            @Override
            public void onOK() {
                CustomerServiceActivity.open(activity);
            }
        };
        dlg.pop(activity);
    }

    /**
     * Count of user-info requests in the current syncVIP run. syncVIP resets it and each __syncVIP
     * call raises it, so runs that overlap share and reset this one counter.
     */
    int vipSyncTimes = 0;

    /**
     * Runs after the user answers the confirmation dialog. It shows the loading indicator, polls
     * VIP through syncVIP and hides the indicator on either outcome. With VIP it closes the
     * dialog, reports the price and calls listener.onSuccess(true). Without VIP it shows
     * showPayFailed only when realPayed is true, and it returns without calling the listener. The
     * cast requires an AppCompatActivity.
     */
    private void returnPaySuccess(Activity activity, String price, boolean realPayed, IGetDataListener listener) {
        Loading.show((AppCompatActivity) activity);
        PayMgr.getInstance().syncVIP(new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isvip) {
                Loading.hide();
                if (!isvip) {
                    if (realPayed) {
                        showPayFailed(activity);
                    }
                    return;
                }
                closePayReturnUI();
                MainService.getInstance().uploadBehaviourPay(13, StringUtil.str2int(price));
                listener.onSuccess(true);
            }

            @Override
            public void onFailure(Object data) {
                Loading.hide();
            }
        });
    }

    /**
     * Ignores destroyed activities and repeated taps caught by UIUtil.isFastClick_3. Channel 2
     * goes to wxBind2Pay. Any other channel is paid with Alipay through aliPay2Bind.
     */
    public void payV3(
            AppCompatActivity activity,
            int channel,
            String price,
            String skuId,
            int service,
            IGetDataListener listener) {
        if (UIUtil.isDestoryed(activity)) {
            return;
        }

        if (UIUtil.isFastClick_3()) {
            return;
        }

        if (channel == 2) { // wx
            wxBind2Pay(activity, price, skuId, listener);
            return;
        }

        // When not logged in, uuidLogin runs first. Its Boolean result is not checked, so any
        // success continues to aliPay2Bind. A login failure is shown through Tips.tipSysErr and is
        // not passed to the listener.
        if (!MainMgr.getInstance().isLogin()) {
            MainMgr.getInstance().uuidLogin(new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean isLogin) {
                    aliPay2Bind(activity, service, price, skuId, null, listener);
                }

                @Override
                public void onFailure(Object data) {
                    Tips.tipSysErr(data);
                }
            });
        } else {
            aliPay2Bind(activity, service, price, skuId, listener);
        }
    }

    /**
     * Channel 1 pays with Alipay and channel 2 with WeChat. Any other value reaches payInternal,
     * which does nothing, so the listener is never called. For channel 2 with
     * AppUtil.CNSDK.hasWx() true, the confirmation dialog opens before the payment starts, so
     * either the dialog answer or the SDK result can finish the flow.
     */
    public void pay(
            Activity activity,
            int channel,
            String price,
            String skuId,
            int service,
            IGetDataListener listener) {
        if (UIUtil.isDestoryed(activity)) {
            return;
        }

        if (UIUtil.isFastClick_3()) {
            return;
        }

        if (channel == 2) {
            if (AppUtil.CNSDK.hasWx()) {
                showPayReturnUI(activity, new IDialogListener() {
                    @Override
                    public void onOK() {
                        // 已支付，开始同步
                        returnPaySuccess(activity, price, true, listener);
                    }

                    @Override
                    public void onCancel() {
                        returnPaySuccess(activity, price, false, listener);
                    }
                });
            }
        }

        // Wraps the listener so that the confirmation dialog is closed on every result from
        // payInternal before the caller hears of it.
        payInternal(activity, channel, price, skuId, service, new IGetDataListener() {
            @Override
            public void onSuccess(Object data) {
                closePayReturnUI();
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(Object data) {
                closePayReturnUI();
                listener.onFailure(data);
            }
        });
    }

    /**
     * Dispatches on channel: 1 goes to aliPay2Bind with the service choice, and 2 goes to the
     * WeChat flow that may log in first. The cast is there because that WeChat overload takes an
     * AppCompatActivity.
     */
    private void payInternal(
            Activity activity,
            int channel,
            String price,
            String skuId,
            int service,
            IGetDataListener listener) {
        if (channel == 1) {
            aliPay2Bind(activity, service, price, skuId, listener);
        } else if (channel == 2) {
            wxPay((AppCompatActivity) activity, price, skuId, listener);
        }
    }

    /**
     * Orders a WeChat payment with no login code and passes MainService's raw result to the
     * listener. It makes no SDK call and runs no VIP check.
     */
    public void wxPay(
            String price,
            String skuId,
            IGetDataListener listener) {
        MainService.getInstance().wxPay(price, skuId, null, listener);
    }

    /**
     * Pass-through to MainService.aliPay. The listener gets the order response, and no SDK call is
     * made.
     */
    public void aliPay(
            String price,
            String skuId,
            IGetDataListener listener) {
        MainService.getInstance().aliPay(price, skuId, listener);
    }

    /**
     * Pass-through to MainService.aliPayZB, with the same listener contract as aliPay.
     */
    public void aliPayZB(
            String price,
            String skuId,
            IGetDataListener listener) {
        MainService.getInstance().aliPayZB(price, skuId, listener);
    }

    /**
     * Chooses the Alipay order request by service: 2 uses aliPay, 3 uses aliPayZBV2, and any other
     * value, such as 1, falls back to aliPayZB. __aliPay2Bind reads the "data" string from the
     * response it returns.
     */
    public void aliPay(int service,
                       String price,
                       String skuId,
                       IGetDataListener listener) {
        if (service == 2) {
            MainService.getInstance().aliPay(price, skuId, listener);
        } else if (service == 3) {
            MainService.getInstance().aliPayZBV2(price, skuId, listener);
        } else {
            MainService.getInstance().aliPayZB(price, skuId, listener);
        }
    }

    /**
     * 微信APP支付(服务器获取token)
     */
    public void wxPay(
            AppCompatActivity activity,
            final String price,
            final String skuid,
            final IGetDataListener listener
    ) {
        // A user already bound to WeChat pays with no login code. Otherwise the WeChat login code
        // is sent with the order request. Cancelling the login is reported as a failure carrying a
        // string resource id. A null user is treated as unbound.
        UserInfoEntity userinfo = MainMgr.getInstance().getUserinfo();
        if (userinfo != null && userinfo.hasBindWx()) {
            __wxPay(price, skuid, null, listener);
        } else {
            AppUtil.CNSDK.wxlogin(new IPayLoginListener() {
                @Override
                public void onSuccess(Object data) {
                    // The login success data is taken as the String code that goes with the order
                    // request.
                    String code = (String) data;
                    __wxPay(price, skuid, code, listener);
                }

                @Override
                public void onCancel(Object data) {
                    listener.onFailure(R.string.wechat_login_user_cancel);
                }

                @Override
                public void onFailure(Object data) {
                    listener.onFailure(data);
                }
            });
        }
    }

    /**
     * Orders first, then pays. MainService returns the order JSON, which is handed to the SDK's
     * wxpay. Only SDK success reports the price and starts the VIP poll, whose final flag reaches
     * the listener. Cancel and failure from either step go to listener.onFailure unchanged. The
     * confirmation dialog is not touched here; pay closes it through its wrapping listener.
     */
    private void __wxPay(String price, String skuId, String wxCode, IGetDataListener listener) {
        MainService.getInstance().wxPay(price, skuId, wxCode, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject dataObj) {
                AppUtil.CNSDK.wxpay(dataObj, new IPayLoginListener() {
                    @Override
                    public void onSuccess(Object data) {
                        MainService.getInstance().uploadBehaviourPay(13, StringUtil.str2int(price));
                        PayMgr.getInstance().syncVIP(listener);
                    }

                    @Override
                    public void onCancel(Object data) {
                        listener.onFailure(data);
                    }

                    @Override
                    public void onFailure(Object data) {
                        listener.onFailure(data);
                    }
                });
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /**
     * 微信支付
     * 尚未绑定微信的用户先进行微信登录，成功后再支付
     *
     * @param activity 用于弹出支付确认对话框和微信登录
     */
    public void wxBind2Pay(
            AppCompatActivity activity,
            final String price,
            final String skuid,
            final IGetDataListener listener
    ) {
        // The confirmation dialog opens before the order is requested. The SDK callbacks in
        // __wxBind2Pay close it, and so does a VIP result in returnPaySuccess.
        if (AppUtil.CNSDK.hasWx()) {
            showPayReturnUI(activity, new IDialogListener() {
                @Override
                public void onOK() {
                    // 已支付，开始同步
                    returnPaySuccess(activity, price, true, listener);
                }

                @Override
                public void onCancel() {
                    returnPaySuccess(activity, price, false, listener);
                }
            });
        }

        // Users who are missing or unbound go through AccountMgr.WXLoginV2 first. Its Boolean
        // result is not checked, so any success moves on to ordering, and a failure ends the flow
        // with listener.onFailure.
        UserInfoEntity userinfo = MainMgr.getInstance().getUserinfo();
        if (userinfo != null && userinfo.hasBindWx()) {
            // 已绑定微信用户
            __wxBind2Pay(price, skuid, listener);
        } else {
            // 尚未绑定微信用户, 第三方登陆获得token
            AccountMgr.getInstance().WXLoginV2(activity, new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    __wxBind2Pay(price, skuid, listener);
                }

                @Override
                public void onFailure(Object data) {
                    listener.onFailure(data);
                }
            });
        }
    }

    /**
     * Follows the same order-then-SDK sequence as __wxPay but always sends a null login code. It
     * closes the confirmation dialog on every SDK outcome. If the order request itself fails, the
     * dialog stays open and only the listener is told.
     */
    private void __wxBind2Pay(String price, String skuId, IGetDataListener listener) {
        MainService.getInstance().wxPay(price, skuId, null, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject dataObj) {
                AppUtil.CNSDK.wxpay(dataObj, new IPayLoginListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // 确认支付
                        closePayReturnUI();
                        MainService.getInstance().uploadBehaviourPay(13, StringUtil.str2int(price));
                        PayMgr.getInstance().syncVIP(listener);
                    }

                    @Override
                    public void onCancel(Object data) {
                        // 取消支付
                        closePayReturnUI();
                        listener.onFailure(data);
                    }

                    @Override
                    public void onFailure(Object data) {
                        // 有可能已完成支付
                        closePayReturnUI();
                        listener.onFailure(data);
                    }
                });
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /**
     * 支付宝支付，游客支付后需要绑定手机号
     */
    public void aliPay2Bind(
            Activity activity,
            int service,
            final String price,
            final String skuid,
            final IGetDataListener listener
    ) {
        // Passes no custom bind dialog, so a guest who pays gets PhoneBindDialog.
        aliPay2Bind(activity, service, price, skuid, null, listener);
    }

    /**
     * 支付宝支付，游客支付后需要绑定手机号
     */
    public void aliPay2Bind(
            Activity activity,
            int service,
            final String price,
            final String skuid,
            BaseFragmentDialog bindDialog,
            final IGetDataListener listener
    ) {
        // Registered users pay at once. Guests must pass MainMgr.checkLogin, and a false result
        // fails the listener with a message string instead of paying.
        if (AccountMgr.getInstance().isRegistered()) { // 注册用户
            __aliPay2Bind(activity, service, price, skuid, bindDialog, listener);
        } else { // 游客
            // 游客支付前要求游客登陆
            MainMgr.getInstance().checkLogin(result -> {
                if (!result) {
                    listener.onFailure("请先登录");
                    return;
                }
                __aliPay2Bind(activity, service, price, skuid, bindDialog, listener);
            });
        }
    }

    /**
     * Orders through aliPay(service, ...), hands the response's "data" string to the Alipay SDK
     * and reports the price on SDK success. Registered users then go straight to syncVIP. Guests
     * see a bind tip and a phone-bind dialog, which is the caller's bindDialog if given and
     * PhoneBindDialog otherwise. Closing it with OK or cancel still runs syncVIP, while
     * PhoneBindDialog's onFailed ends with listener.onFailure.
     */
    private void __aliPay2Bind(
            Activity activity,
            int service,
            final String price,
            final String skuid,
            BaseFragmentDialog bindDialog,
            final IGetDataListener listener
    ) {
        aliPay(service, price, skuid, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // optString gives a default value instead of throwing when "data" is missing, and
                // that value is still handed to the SDK.
                String orderInfo = result.optString("data");

                AppUtil.CNSDK.alipay(activity, orderInfo, new IPayLoginListener() {
                    @Override
                    public void onSuccess(Object data) {
                        MainService.getInstance().uploadBehaviourPay(13, StringUtil.str2int(price));

                        if (AccountMgr.getInstance().isRegistered()) {
                            // 正式用户直接继续
                            PayMgr.getInstance().syncVIP(listener);
                        } else {
                            // 游客用户需要绑定支付账号
                            Tips.tip(activity, com.priratra.langlibs.R.string.msg_tourist_bind_tip);
                            // 游客支付后需要绑定手机号
                            if (bindDialog == null) {
                                PhoneBindDialog.getInstance().showDialog(activity, new IDialogListener() {
                                    @Override
                                    public void onCancel() {
                                        PayMgr.getInstance().syncVIP(listener);
                                    }

                                    @Override
                                    public void onOK() {
                                        PayMgr.getInstance().syncVIP(listener);
                                    }

                                    @Override
                                    public void onFailed(Object data) {
                                        listener.onFailure(data);
                                    }
                                });
                            } else {
                                bindDialog.pop(activity, new IDialogListener() {
                                    @Override
                                    public void onOK() {
                                        PayMgr.getInstance().syncVIP(listener);
                                    }

                                    @Override
                                    public void onCancel() {
                                        PayMgr.getInstance().syncVIP(listener);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCancel(Object data) {
                        listener.onFailure(data);
                    }

                    @Override
                    public void onFailure(Object data) {
                        // 有可能已经支付完成
                        listener.onFailure(data);
                    }
                });
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /**
     * Fetches SKUs only while the cache is null or empty. Once it holds items, later calls report
     * success without a request, so their ids are ignored. A server reply with an empty list
     * leaves the cache empty, so the next call asks again.
     */
    public void initSku(int[] ids, IGetDataListener<Boolean> listener) {
        if (skuList != null && skuList.size() > 0) {
            listener.onSuccess(true);
            return;
        }

        MainService.getInstance().getSkuList(ids, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                JSONArray arr = obj.optJSONArray("list");
                // The list is replaced only on a successful reply, and a failure leaves the
                // earlier value in place. Items keep the server's order.
                skuList = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    SkuInfoEntity skuItem = new SkuInfoEntity(arr.optJSONObject(i));
                    skuList.add(skuItem);
                }
                listener.onSuccess(true);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }


    /**
     * Returns a new list of the cached SKUs whose type equals skuType, in cache order. A type with
     * no match gives an empty list.
     */
    public List<SkuInfoEntity> getSkuList(int skuType) {
        List<SkuInfoEntity> skuList2 = new ArrayList<>();
        for (int i = 0; i < skuList.size(); i++) {
            SkuInfoEntity sku = skuList.get(i);
            if (sku.type == skuType) {
                skuList2.add(sku);
            }
        }

        return skuList2;
    }

    /**
     * Linear search by numeric id that returns the first match, or null when no cached SKU has
     * that id.
     */
    public SkuInfoEntity getSkuInfo(int skuId) {
        for (int i = 0; i < skuList.size(); i++) {
            SkuInfoEntity sku = skuList.get(i);
            if (sku.id == skuId) {
                return sku;
            }
        }
        return null;
    }

    /**
     * Returns a channel code matching pay's channel parameter: 2 for a user bound to WeChat,
     * otherwise 1, which also covers the case where no user info is loaded.
     */
    public int getDefaultPayType() {
        UserInfoEntity userinfo = MainMgr.getInstance().getUserinfo();
        if (userinfo == null) {
            return 1;
        }
        //  2: wx    1:ali
        if (userinfo.hasBindWx()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Stores the server's "remain" value in consumeRemain (0 when absent, as optInt gives) and
     * then passes the whole response on.
     */
    public void GetConsumeStat(IGetDataListener<JSONObject> listener) {
        MainService.getInstance().getConsumeStat(new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                consumeRemain = data.optInt("remain");
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /**
     * Works like GetConsumeStat, but after updating the count it sends AppEvent code 10010 and
     * hands back only the count. The listener may be null for callers that only want the cached
     * value and the event.
     */
    public void syncConsumeRemain(IGetDataListener<Integer> listener) {
        MainService.getInstance().getConsumeStat(new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                consumeRemain = data.optInt("remain");
                AppEvent.getInstance().send(10010);
                if (listener != null) {
                    listener.onSuccess(consumeRemain);
                }
            }

            @Override
            public void onFailure(Object data) {
                if (listener != null) {
                    listener.onFailure(data);
                }
            }
        });
    }

    /**
     * Returns the cached value without making a request. Call syncConsumeRemain or GetConsumeStat
     * for a fresh count.
     */
    public int getConsumeRemain() {
        return consumeRemain;
    }

    /**
     * Forwards both outcomes of MainService.ConsumeSku to the caller unchanged.
     */
    public void consumeSku(String skuid, IGetDataListener<JSONObject> listener) {
        MainService.getInstance().ConsumeSku(skuid, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /**
     * Forwards both outcomes of MainService.ConsumeRefund to the caller unchanged.
     */
    public void consumeRefund(String orderId, String requestId, IGetDataListener<JSONObject> listener) {
        MainService.getInstance().ConsumeRefund(orderId, requestId, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    public void getCListOrder(IGetDataListener listener) {
        MainService.getInstance().getListOrder(new IGetDataListener() {
            @Override
            public void onSuccess(Object data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /**
     * Delegates directly, so the listener receives MainService's callbacks as they are.
     */
    public void consume(int times, int type, IGetDataListener<JSONObject> listener) {
        MainService.getInstance().consume(times, type, listener);
    }

    /**
     * A null order counts as nothing to sync. The listener gets onSuccess(null), not true, and no
     * request is made.
     */
    public void syncGoogleOrder(GoogleOrderInfoEntity payInfo, IGetDataListener<Boolean> listener){
        if (payInfo == null) {
            listener.onSuccess(null);
            return;
        }

        List<GoogleOrderInfoEntity> list = new ArrayList<>();
        list.add(payInfo);
        syncGoogleOrder(list, listener);
    }

    /**
     * Uploads all orders in one googleOrderSync call, then refreshes user info through MainMgr
     * before reporting true. A failure in either step goes to onFailure. An empty list returns
     * onSuccess(null) at once.
     */
    public void syncGoogleOrder(List<GoogleOrderInfoEntity> googleOrderInfoList, IGetDataListener<Boolean> listener){
        if(googleOrderInfoList.size() <= 0){
            listener.onSuccess(null);
            return;
        }

        MainService.getInstance().googleOrderSync(googleOrderInfoList, new IGetDataListener() {
            @Override
            public void onSuccess(Object data) {
                MainMgr.getInstance().requestUserInfo(new IGetDataListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        listener.onSuccess(true);
                    }

                    @Override
                    public void onFailure(Object data) {
                        listener.onFailure(data);
                    }
                });
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /**
     * Starts a fresh poll by resetting the shared counter. For a user who never becomes VIP,
     * requests run with counts 1, 2, 3 and 4. After each of the first three the handler schedules
     * another one through AppUtil.runDelay(1000), and after the fourth it stops and reports false.
     * The listener always ends with onSuccess.
     */
    public void syncVIP(IGetDataListener<Boolean> listener) {
        vipSyncTimes = 0;
        __syncVIP(listener);
    }

    /**
     * Failed user-info requests are handled like successful ones. MainMgr's VIP flag is checked
     * either way, so a request error only uses up one retry.
     */
    void __syncVIP(IGetDataListener<Boolean> listener) {
        vipSyncTimes++;
        MainMgr.getInstance().requestUserInfo(new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                __syncVIP_handle(listener);
            }

            @Override
            public void onFailure(Object data) {
                __syncVIP_handle(listener);
            }
        });
    }

    void __syncVIP_handle(IGetDataListener<Boolean> listener) {
        boolean isVIP = MainMgr.getInstance().isVIP();
        if (!isVIP && vipSyncTimes <= 3) { // 交易需要时间，最多尝试3次
            AppUtil.runDelay(1000, () -> {
                __syncVIP(listener);
            });
            return;
        }
        listener.onSuccess(isVIP);
    }
}
