/*
 * Sets up the application-wide libraries once per process: feature flags and agreement and privacy
 * links are set, analytics, identifier and Google login and billing helpers are registered, and
 * only then are AppInfo and MainMgr initialized. The companion's init assigns AppClient.HOST when
 * the App class is first initialized, which happens before onCreate.
 */
package com.velritec.scanner2

import android.app.Application

import com.priratra.AnalyticsSDK
import com.priratra.OAIDHelper
import com.priratra.enlibs.GoogleLogin
import com.priratra.enlibs.GooglePay
import com.priratra.globallibs.AppInfo
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.business.GoogleMgr
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.constant.AppConfig
import com.priratra.globallibs.service.AppClient

/**
 * 使用Palmmob3框架必须要的一个初始化配置文件
 */
class App : Application() {
    /**
     * The steps run in the order written, so every flag, link and SDK registration is already set
     * when AppInfo.init and MainMgr.appInit are called.
     */
    override fun onCreate() {
        super.onCreate()

        //设置程序配置
        AppConfig.needAutoLogin = true          //需要自动登录(静默登录)
        AppConfig.needAgreePrivacy = false      //不需要强制同意隐私协议
        AppConfig.resetOldAccount = true        //重置旧账号信息

        //链接设置
        //用户使用协议
        AppInfo.addAgreementLink("default", "http://www.docs.example/terms.html")
        //隐私政策协议
        AppInfo.addPrivacyLink("default", "http://www.docs.example/privacy.html")

        //注册各种SDK功能
        AppUtil.appAnalytics = AnalyticsSDK()   //统计分析SDK
        AppUtil.appOAID = OAIDHelper()          //OAID获取SDK
        // GoogleMgr receives fresh login and billing helpers along with the subscription SKU list
        // from Constants.
        GoogleMgr.getInstance()
            .init(
                GoogleLogin(),
                GooglePay(),
                false,
                null,
                Constants.subs_skus
            )

        //初始化对应的context
        AppInfo.init(this)
        //初始化主管理器
        MainMgr.getInstance().appInit()
    }

    companion object {
        //配置主机地址
        init {
            AppClient.HOST = "https://api.example/app_"
        }
    }
}
