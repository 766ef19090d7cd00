/*
 * Shows the tab's recommended users in a two-column grid fed by RecommendViewModel. initView sets
 * up the cell binding, the tap, the grid and the observers, and initData starts the first load.
 * Each load turns on the refresh spinner. The users observer turns it off, shows or hides the
 * retry text and fills the adapter.
 */
package com.module.recommend.recommend_user.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.base.arch.lifecycle.ext.observe
import com.module.recommend.BR
import com.module.recommend.R
import com.module.recommend.databinding.ModuleRecommendFragmentBinding
import com.module.recommend.recommend_host.viewmodel.RecommendViewModel
import com.sollelix.android.common.adapter.KAbsRecyclerAdapter
import com.sollelix.android.common.helper.image.ImageLoaderHelper
import com.sollelix.android.global.user.UserEntity
import com.sollelix.android.mvvm.base.BaseFragment
import com.sollelix.android.protocols.base.UrlUtils

/**
 * The recommend tab: the users recommended for its list (the first of "args_tab_ids") in a grid,
 * with pull to refresh and, after a failure, the retry text; a tap opens the profile with the
 * listed users' ids.
 */
class MainRecommendFragment : BaseFragment<ModuleRecommendFragmentBinding, RecommendViewModel>() {
    private val adapter by lazy { KAbsRecyclerAdapter<UserEntity>(context) }

    override fun getLayoutId() = R.layout.module_recommend_fragment

    override fun getVariableId() = BR.recommendViewModel

    override fun initView() {
        adapter.setItemLayout { R.layout.module_recommend_user_item }
        adapter.setItemBinder { holder, user, _ ->
            holder.setText(R.id.tv_nick_name, user.nick_name).setText(R.id.tv_age, user.age.toString())
                .setVisible(R.id.tv_online, user.isOnline())
            ImageLoaderHelper.getLoader().loadImage(context, UrlUtils.resolve(user.avatar), holder.getView(R.id.iv_avatar), R.drawable.ic_default_avatar)
        }
        // The id list is built on each tap from every item the adapter holds at that moment, in
        // grid order.
        adapter.setOnItemClickListener { _, _, position ->
            // The listed users' ids go with it, so the profile's Next steps through them.
            ARouter.getInstance().build("/activity_user/user_profile").withInt("user_id", adapter.getItem(position).user_id)
                .withIntegerArrayList("user_id_list", ArrayList((0 until adapter.itemCount).map { adapter.getItem(it).user_id }))
                .navigation(activity)
        }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { load() }
        binding.retryText.setOnClickListener { load() }
        // Every answer stops the spinner. A null list, which the view model sets after a failure,
        // shows the retry text, and any list hides it.
        observe(viewModel.users) {
            binding.swipeRefresh.isRefreshing = false
            binding.retryText.visibility = if (it == null) View.VISIBLE else View.GONE
            adapter.setData(it)
        }
        // Errors go to showApiError with recommend_load_failed as the fallback text.
        observe(viewModel.responseLiveData) { showApiError(it, getString(R.string.recommend_load_failed)) }
    }

    override fun initData() = load()

    private fun load() {
        // The spinner goes on before the request, and the users observer turns it off for success
        // and failure alike.
        binding.swipeRefresh.isRefreshing = true
        // Only the first tab id is used. With no arguments or an empty array this is null, and the
        // request carries no tab_id.
        viewModel.load(arguments?.getStringArray("args_tab_ids")?.firstOrNull())
    }
}
