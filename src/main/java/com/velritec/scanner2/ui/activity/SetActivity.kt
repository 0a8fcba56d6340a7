/*
 * Builds the settings screen and keeps it in step with the account. onCreate wires each row to a
 * login, purchase, help, agreement or account action, and updateView redraws the header, VIP state
 * and row visibility from MainMgr and AccountMgr. The login close, the purchase OK and each
 * success handled by ended all call updateView again, so the screen shows the new state without
 * reopening.
 */
package com.velritec.scanner2.ui.activity

import android.os.Bundle
import android.view.View
import com.priratra.globallibs.AppInfo
import com.priratra.globallibs.business.AccountMgr
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.ui.activities.CustomerServiceActivity
import com.priratra.globallibs.ui.dialog.H5Dialog
import com.priratra.globallibs.ui.dialog.LoginDialog
import com.priratra.globallibs.ui.dialog.TipDialog
import com.velritec.scanner2.R
import com.velritec.scanner2.base.MyBaseActivity
import com.velritec.scanner2.databinding.ActivitySetBinding
import com.velritec.scanner2.utils.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Settings (SceneMgr.goSet): account, VIP centre, customer service, agreements, delete account, log out. */
class SetActivity : MyBaseActivity() {
    lateinit var binding: ActivitySetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar(true, binding.statusBar)
        binding.version.text = "V" + packageManager.getPackageInfo(packageName, 0).versionName
        binding.close.setOnClickListener { finish() }
        binding.userInfo.setOnClickListener {
            // Only an unregistered user gets the login dialog; for a registered user the tap does
            // nothing. Closing the dialog refreshes the view whether or not a login happened.
            if (!AccountMgr.getInstance().isRegistered) LoginDialog.popMain(this).setCloseListener { updateView() }
        }
        // One listener serves both the VIP image and the VIP row.
        val vip = View.OnClickListener { Utils.purchaseShow(this, IDialogListener { updateView() }) }
        binding.vipImg.setOnClickListener(vip)
        binding.vipCenter.setOnClickListener(vip)
        binding.customer.setOnClickListener { CustomerServiceActivity.open(this) }
        binding.agreement.setOnClickListener {
            H5Dialog.getInstance().showDialog(this, AppInfo.getAgreementLink(), R.string.user_agreement_symbols)
        }
        binding.privacy.setOnClickListener {
            H5Dialog.getInstance().showDialog(this, AppInfo.getPrivacyLink(), R.string.privacy_policy_symbols)
        }
        binding.deleteAccount.setOnClickListener {
            // Account deletion and log-out both go through confirm, so the account call runs only
            // after the tip dialog's OK.
            confirm(R.string.cancel_account_tip) { AccountMgr.getInstance().deleteAccount(ended(R.string.dialog_account_message)) }
        }
        binding.logout.setOnClickListener {
            confirm(R.string.dialog_account_tip1) { AccountMgr.getInstance().logout(ended(R.string.dialog_account_tip2)) }
        }
        updateView()
    }

    /** the account header, VIP state and the rows that need a login */
    fun updateView() {
        val mm = MainMgr.getInstance()
        val user = mm.userinfo
        val registered = AccountMgr.getInstance().isRegistered
        // The !! relies on userinfo being set whenever the account is registered. An empty name
        // falls back to the email.
        binding.username.text = if (registered) user!!.name.ifEmpty { user.email } else getString(R.string.visitor_name)
        binding.vipIcon.visibility = if (mm.isVIP) View.VISIBLE else View.GONE
        binding.vipImg.visibility = if (mm.isVIP) View.GONE else View.VISIBLE
        binding.vipInfo.text = when {
            // vip_expire is multiplied by 1000 because Date takes milliseconds: a value of 86400
            // becomes 86,400,000 ms, one day after the epoch.
            mm.isVIP -> "VIP · " + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(user!!.vip_expire * 1000))
            registered -> getString(R.string.visitor_to_vip)
            else -> getString(R.string.visitor_content)
        }
        binding.logout.visibility = if (registered) View.VISIBLE else View.GONE
        // Deletion depends on isLogin, while log-out needs isRegistered. A login that is not a
        // registration therefore shows the delete row without the log-out row.
        binding.deleteAccount.visibility = if (mm.isLogin) View.VISIBLE else View.GONE
    }

    private fun confirm(msg: Int, ok: () -> Unit) {
        TipDialog.show(getString(msg), this, IDialogListener { ok() })
    }

    private fun ended(msg: Int) = object : IGetDataListener<Boolean> {
        override fun onSuccess(data: Boolean?) {
            tip(msg)
            updateView()
        }

        // A null err is shown as the text "null".
        override fun onFailure(err: Any?) = tipSysErr(err.toString())
    }
}
