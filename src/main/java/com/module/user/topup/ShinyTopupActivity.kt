/*
 * Shows a VIP or coin top-up screen, chosen by the boolean "isVipTopup" extra, and uses the int
 * "formType" extra to pick which analytics event is sent on entry. onCreate reads the extras,
 * sends the event and an entry report, then either shows TopUpVipDialog (only for VIP with certain
 * formType values) or adds one of four top-up fragments to fragment_container. Which fragment is
 * used depends on ConfigManager flags. One lazily built GooglePayDelegate is handed to whichever
 * fragment is created and released in onDestroy. FinishRunnable closes the activity when the
 * dialog is dismissed.
 */
package com.module.user.topup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sollelix.android.common.helper.log.Logger
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.global.ConfigManager
import com.sollelix.android.global.event.EventReporter
import com.sollelix.android.statistics.Analytics
import com.module.user.AppResources
import com.module.user.topup.googlepay.GooglePayDelegate
import com.module.user.topup_v2.TopUpVipDialog
import com.module.user.topup_v2.TopUpVipFragmentV2
import com.module.user.topup_v2.TopupCoinFragmentV2

class ShinyTopupActivity : BaseActivity() {
    private val TAG = "ShinyTopupActivity"
    override fun enableDefaultStyle(): Boolean {
        return false
    }

    /**
     * Built on first access; in onCreate that happens only after setContentView, so attachView
     * receives the view set up there.
     */
    private val googlePayDelegate by lazy {
        GooglePayDelegate(this).apply { attachView(contentView) }
    }

    /**
     * Read from the "hostId" extra, default 0; it goes to the fragment arguments and, as a string,
     * to the dialog's source.
     */
    private var hostId = 0

    /**
     * Read from the "formType" extra, default 0, and never changed afterwards; 0 matches no
     * analytics branch and is not in the dialog set, so it leads straight to the fragment path.
     */
    private var formType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(AppResources.LayoutIds.module_user_shiny_topup_activity)

        formType = intent.getIntExtra("formType", 0)

        hostId = intent.getIntExtra("hostId", 0)
        Logger.debug(TAG, "formType:" + formType)
        // isVipTopup reads the intent extra again on every access, so every branch below sees the
        // same value the intent was started with.
        if (isVipTopup) {
            // Values with no branch, such as 9, send no event here, but enter_vip_purchase_page is
            // still reported below.
            when (formType) {
                3 -> Analytics.trackEvent(
                    this,
                    "message",
                    "int-video",
                    "charge",
                    "vip"
                )
                4 -> Analytics.trackEvent(
                    this,
                    "message",
                    "int-voice",
                    "charge",
                    "vip"
                )
                5 -> Analytics.trackEvent(
                    this,
                    "message",
                    "on-video",
                    "charge",
                    "vip"
                )
                6 -> Analytics.trackEvent(
                    this,
                    "message",
                    "on-voice",
                    "charge",
                    "vip"
                )
                1 -> Analytics.trackEvent(
                    this,
                    "message",
                    "ini-video",
                    "charge",
                    "vip"
                )
                2 -> Analytics.trackEvent(
                    this,
                    "message",
                    "ini-voice",
                    "charge",
                    "vip"
                )
                // Only this VIP case sends its event with a numeric value, and that value is fixed
                // at 0L.
                8 -> Analytics.trackEventWithValue(
                    this,
                    "recommd",
                    "select",
                    "charge",
                    "vip",
                    0L
                )
                // Cases 10 and 11 send the same category and action and differ only in the label
                // passed as the last argument.
                10 -> Analytics.trackEventWithLabel(
                    this,
                    "message",
                    "auto-voice",
                    "charge",
                    "vip",
                    "first"
                )
                11 -> Analytics.trackEventWithLabel(
                    this,
                    "message",
                    "auto-voice",
                    "charge",
                    "vip",
                    "seocnd"
                )
                7 -> Analytics.trackEvent(
                    this,
                    "message",
                    "chat",
                    "charge",
                    "vip"
                )
                12 -> Analytics.trackEvent(
                    this,
                    "message",
                    "rnd-video",
                    "charge",
                    "vip"
                )
                13 -> Analytics.trackEvent(
                    this,
                    "message",
                    "rnd-voice",
                    "charge",
                    "vip"
                )
                14 -> Analytics.trackEvent(
                    this,
                    "message",
                    "prvt-pic",
                    "charge",
                    "vip"
                )
                15 -> Analytics.trackEvent(
                    this,
                    "profile",
                    "prvt-pic",
                    "charge",
                    "vip"
                )
                16 -> Analytics.trackEvent(
                    this,
                    "profile",
                    "prvt-vid",
                    "charge",
                    "vip"
                )
                17 -> Analytics.trackEvent(
                    this,
                    "recommd",
                    "rec-video",
                    "charge",
                    "vip"
                )
                20 -> Analytics.trackEvent(
                    this,
                    "recommd",
                    "auto-video",
                    "charge",
                    "vip"
                )
                21 -> Analytics.trackEvent(
                    this,
                    "recommd",
                    "gift",
                    "charge",
                    "vip"
                )
                22 -> Analytics.trackEvent(
                    this,
                    "recommd",
                    "vippro-h5",
                    "charge",
                    "vip"
                )
            }
            // Reported for every VIP entry, whatever the formType.
            EventReporter.getInstance().report("enter_vip_purchase_page")
        } else {
            // Set only for formType 1 to 6; it adds one extra page event, so formType 3 sends both
            // the coins event and the "dialog" page event.
            var showTip = false
            when (formType) {
                3 -> {
                    Analytics.trackEvent(this, "message", "int-video", "charge", "coins")
                    showTip = true
                }
                4 -> {
                    Analytics.trackEvent(this, "message", "int-voice", "charge", "coins")
                    showTip = true
                }
                5 -> {
                    Analytics.trackEvent(this, "message", "on-video", "charge", "coins")
                    showTip = true
                }
                6 -> {
                    Analytics.trackEvent(this, "message", "on-voice", "charge", "coins")
                    showTip = true
                }
                1 -> {
                    Analytics.trackEvent(this, "message", "ini-video", "charge", "coins")
                    showTip = true
                }
                2 -> {
                    Analytics.trackEvent(this, "message", "ini-voice", "charge", "coins")
                    showTip = true
                }
                7 -> {
                    Analytics.trackEvent(this, "message", "chat", "charge", "coins")
                }
                12 -> {
                    Analytics.trackEvent(this, "message", "rnd-video", "charge", "coins")
                }
                13 -> {
                    Analytics.trackEvent(this, "message", "rnd-voice", "charge", "coins")
                }
                21 -> {
                    Analytics.trackEvent(this, "recommd", "gift", "charge", "coins")
                }
            }
            if (showTip) Analytics.trackPageEvent(this, "me", "charge", "dialog")
            EventReporter.getInstance().report("enter_coin_purchase_page")
        }
        var shown = false
        // Only VIP entries can take the dialog path; for example VIP with formType 7 opens the
        // dialog, VIP with formType 3 gets a fragment, and non-VIP always gets a fragment.
        if (isVipTopup && (formType == 7
                    || formType == 1
                    || formType == 2
                    || formType == 23
                    || formType == 21
                    || formType == 24
                    || formType == 19
                    || formType == 12
                    || formType == 13
                    || formType == 25
                    || formType == 17)) {
            // The dismiss callback finishes this activity, so closing the dialog also closes the
            // screen.
            TopUpVipDialog().setSource(hostId.toString())
                .setType(formType)
                .setDismissCallback(FinishRunnable(this))
                .show(supportFragmentManager, "UserServiceImpl")
            // Stops the fragment from also being added underneath the dialog.
            shown = true
        }
        if (!shown) {
            // TopupCoinFragment reads these argument keys when a package is clicked.
            val bundle = Bundle()
            bundle.putInt("hostId", hostId)
            bundle.putInt("formType", formType)
            val fragment: Fragment = when {
                isVipTopup -> {
                    // A vipChargeUi value of exactly 0 picks TopupVipFragment and any other value
                    // picks the V2 fragment; the coin branch below does the opposite, where only 1
                    // picks V2.
                    if (ConfigManager.getInstance().vipChargeUi == 0) {
                        TopupVipFragment().apply {
                            setGooglePayDelegate(googlePayDelegate)
                        }
                    } else {
                        TopUpVipFragmentV2().apply {
                            setGooglePayDelegate(googlePayDelegate)
                        }
                    }
                }
                else -> {
                    if (ConfigManager.getInstance().coinChargeUi == 1) {
                        TopupCoinFragmentV2().apply {
                            setGooglePayDelegate(googlePayDelegate)
                        }

                    } else {
                        TopupCoinFragment().apply {
                            setGooglePayDelegate(googlePayDelegate)
                        }
                    }
                }
            }

            // Arguments are attached before the transaction is committed, so the fragment has them
            // by the time it starts.
            fragment.arguments = bundle

            // transition to fragment
            supportFragmentManager
                .beginTransaction()
                .add(AppResources.ViewIds.fragment_container, fragment)
                .commit()

        }
    }

    /**
     * Defaults to false, so an intent without this extra opens the coin path.
     */
    private val isVipTopup: Boolean
        get() = intent.getBooleanExtra("isVipTopup", false)

    override fun onDestroy() {
        // Releases the shared delegate before the base class tears the activity down.
        googlePayDelegate.release()
        super.onDestroy()
    }

    override fun finish() {
        // overridePendingTransition must be called right after finish() for the zero animations to
        // apply to this exit.
        super.finish()
        // 去掉退出动作
        overridePendingTransition(0, 0)
    }

    /**
     * Keeps a strong reference to the activity and only calls finish() on it; used as the dialog's
     * dismiss callback.
     */
    class FinishRunnable(private val activity: ShinyTopupActivity) : Runnable {
        override fun run() {
            activity.finish()
        }

    }

    companion object Launcher {

        /**
         * @param ctx
         * @param formType start from
         *
         */
        fun createIntent(ctx: Context, formType: Int): Intent {
            // No "hostId" extra is set here, so screens opened this way use hostId 0.
            val intent = Intent(ctx, ShinyTopupActivity::class.java)
            intent.putExtra("formType", formType)
            // Intents from this factory always open the VIP path; the coin path needs an intent
            // built elsewhere.
            intent.putExtra("isVipTopup", true)
            return intent
        }

    }
}
