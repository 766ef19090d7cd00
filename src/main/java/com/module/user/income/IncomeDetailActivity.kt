/*
 * Makes a bare RecyclerView the whole screen, binds raw JSON rows to a single item layout, and
 * fills it from one POST to /income/list on each onCreate. A failure only shows a toast and leaves
 * the list empty.
 */
package com.module.user.income

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.module.user.R
import com.sollelix.android.common.adapter.KAbsRecyclerAdapter
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.ProtocolManager
import com.sollelix.android.protocols.base.ResponseListener
import com.sollelix.android.protocols.base.ResultEntity
import org.json.JSONObject

/**
 * The host's income records as the server holds them: what each was for and its diamonds.
 */
class IncomeDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = KAbsRecyclerAdapter<JSONObject>(this)
        adapter.setItemLayout { R.layout.module_user_item_income }
        adapter.setItemBinder { holder, item, _ ->
            holder.setText(R.id.income_title, item.optString("title"))
            // optInt yields 0 for a missing or non-numeric diamond value, and the
            // me_income_diamond format then shows that 0.
            holder.setText(R.id.income_diamond, getString(R.string.me_income_diamond, item.optInt("diamond")))
        }
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
        initLoadingAndRetry(list, null)
        ProtocolManager.getInstance().post("/income/list", JSONObject(), object : ResponseListener {
            override fun onSuccess(entity: ResultEntity) {
                // getJSONArray throws when the body lacks list, unlike the lenient opt calls in
                // the binder.
                val records = JSONObject(entity.body).getJSONArray("list")
                adapter.setData((0 until records.length()).map { records.getJSONObject(it) })
                // The empty view is shown only after setData, and only for a zero-length array.
                if (records.length() == 0) showEmpty()
            }

            override fun onFailure(error: ApiError) {
                showToast(error.message)
            }
        })
    }
}
