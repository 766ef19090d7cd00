/*
 * Shows a list of coin packages, loads it through TopupVM and starts a purchase when one is
 * tapped. initView sets up the adapter, the list-state helper and the loading/retry manager,
 * registers observers for the list, purchase state, marquee, user coins and errors, then binds the
 * Google Pay delegate and starts the first load. setGooglePayDelegate must be called before
 * initView, because the delegate is passed to the view model only once, at the end of initView.
 * Purchases use the hostId and formType from the fragment arguments. reportLoadCost logs the time
 * since the fragment was constructed, at most once.
 */
package com.module.user.topup

import android.widget.Toast
import com.app.arch.lifecycle.ext.observe
import com.sollelix.android.common.helper.context.AppContextHelper
import com.sollelix.android.common.helper.log.Logger
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.view.ListStateHelper
import com.sollelix.android.common.view.WrapContentLinearLayoutManager
import com.sollelix.android.common.view.dialog.widget.alert.ConfirmDialog
import com.sollelix.android.common.webview.BrowserDialog
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryAdapter
import com.sollelix.android.mvvm.base.BaseFragment
import com.sollelix.android.protocols.base.ProtocolUrls
import com.sollelix.android.statistics.Analytics
import com.module.user.AppResources
import com.module.user.databinding.ModuleUserTopupCoinFragmentBinding
import com.module.user.topup.entity.TopupItemList
import com.module.user.topup.googlepay.GooglePayDelegate
import com.module.user.topup.utils.TopupMainItemDecoration

class TopupCoinFragment : BaseFragment<ModuleUserTopupCoinFragmentBinding, TopupVM>() {
    override fun getLayoutId(): Int
        = AppResources.LayoutIds.module_user_topup_coin_fragment


    /**
     * Set by the host before the view is initialised; it may stay null, and that null is then what
     * gets bound to the view model.
     */
    private var googlePayDelegate: GooglePayDelegate? = null

    /**
     * Taken when the fragment object is constructed, not when the view is created; it is set to 0
     * after the first report so the cost is sent only once.
     */
    private var startTime: Long = System.currentTimeMillis()


    override fun initView() {
        super.initView()

        val topupBalancePackageAdapter = TopupCoinAdapter(activity)

        topupBalancePackageAdapter.setListener(AdapterListener(this))

        binding.topUpRecyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
        binding.topUpRecyclerView.addItemDecoration(TopupMainItemDecoration(activity))
        binding.topUpRecyclerView.adapter = topupBalancePackageAdapter

        // Pull-to-refresh reloads the same list, and the exit listener asks the user to confirm
        // before leaving the screen.
        val listStateHelper = ListStateHelper().apply {
            setup(activity, binding.loadingView)
            bindRecyclerView(binding.topUpRecyclerView, null)
            setOnRefreshListener(viewModel::loadTopupList)
            setEnabled(true)
            setOnExitListener(DialogListener(this@TopupCoinFragment))
        }



        // A null value still shows the content view but leaves the items and the refresh state
        // unchanged.
        observe(viewModel.topupList) { topUpData ->
            topUpData?.let {
                listStateHelper.finishRefresh()
                topupBalancePackageAdapter.setItems(it)
            }
            showContent()
        }

        observe(viewModel.purchaseState) {
            showMessage(it)
        }

        observe(viewModel.marqueeData) {
            topupBalancePackageAdapter.setMarquee(it)
        }

        observe(viewModel.userCoins) {
            topupBalancePackageAdapter.setUserCoins(it)
        }

        // Retry shows the loading view first so the user sees progress while the list reloads.
        val retryAdapter = LoadingAndRetryAdapter().apply {
            setOnRetryListener {
                showLoading()
                viewModel.loadTopupList()
            }
        }
        attachLoadingManager(binding.topUpContainer, retryAdapter)

        observe(viewModel.error) {
            // The error view replaces the screen only when nothing has loaded yet; if a list is
            // already shown it stays and only the toast appears.
            if (viewModel.topupList.value == null) {
                showError()
            }
            listStateHelper.finishRefresh()
            dismissProgressDialog()
            ToastUtils.show(activity, it?.message, Toast.LENGTH_LONG)
        }

        // Must come after setGooglePayDelegate; a later call to the setter would not reach the
        // view model.
        viewModel.bindGooglePayDelegate(googlePayDelegate)


        showLoading()
        viewModel.loadTopupList()
    }

    private fun showMessage(state: Int?) {
        // Requires the host activity to be a BaseActivity, since the cast is done without a check.
        TopupResultHandler.handle(activity as BaseActivity, state, null)
    }

    /**
     * Leave closes the screen; stay only closes the dialog.
     */
    class DialogListener(val fragment: TopupCoinFragment) : ListStateHelper.OnExitListener {
        /**
         * The dialog is built from the fragment's context and resources when the exit is
         * triggered, so the fragment must still be attached then.
         */
        override fun onExit() {
            ConfirmDialog.create(fragment.context)
                .setMessage(fragment.resources.getString(AppResources.StringIds.module_user_btn_exit_topup))
                .setPositiveButton(fragment.resources.getString(AppResources.StringIds.module_user_btn_topup_leave)) { _, _ -> fragment.activity?.finish() }
                .showNegativeButton()
                .setNegativeButton(fragment.resources.getString(AppResources.StringIds.module_user_btn_topup_stay))
                .show()
        }
    }

    class AdapterListener(val fragment: TopupCoinFragment) : TopupCoinAdapter.Listener {


        /**
         * A null bean is ignored. getInt returns 0 for a missing key, so hostId is null only when
         * the fragment has no arguments at all, and formType falls back to 0 in that case.
         */
        override fun onItemClick(bean: TopupItemList.TopupCoinBean?) {
            bean?.let {
                fragment.viewModel.purchase(
                    (fragment.activity as BaseActivity?)!!,
                    it,
                    null,
                    fragment.arguments?.getInt("hostId"),
                    fragment.arguments?.getInt("formType") ?: 0
                )
            }
        }

        override fun onHelpClick() {
            // The help page address is the protocol base URL followed by a fixed path, and the
            // page is shown in a dialog owned by this fragment.
            BrowserDialog().setTitle(fragment.resources.getString(AppResources.StringIds.module_user_recharge_help_text)).setUrl(ProtocolUrls.getBaseUrl() + "/views/topup/help.html")
                    .show(fragment.childFragmentManager, "")
        }
    }

    fun setGooglePayDelegate(googlePayDelegate: GooglePayDelegate?) {
        this.googlePayDelegate = googlePayDelegate
    }


    /**
     * For example, a fragment constructed 1200 ms before this call reports a cost of 1200, then
     * sets startTime to 0, so later calls do nothing.
     */
    fun reportLoadCost() {
        if (startTime > 0) {
            val cost = System.currentTimeMillis() - startTime
            Logger.debug("TopupCoinFragment", "cost:$cost")
            Analytics.trackDuration(
                AppContextHelper.getContext(),
                "charge",
                "load",
                "coins",
                null,
                null,
                null,
                cost
            )
            startTime = 0
        }
    }


}
