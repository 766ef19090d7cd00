/*
 * Reads a user id from the intent built by newIntent, posts it to /user/profile, and shows only
 * the private_images of the answer in a three-column grid. Each cell picks the blurred or the
 * plain loader by read_type and sets the lock icon from the same test, so the two always agree.
 * The request runs once per onCreate; a failure shows a toast and leaves the grid empty.
 */
package com.module.user.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.module.user.R
import com.sollelix.android.common.adapter.KAbsRecyclerAdapter
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.imageloader.AppImageLoader
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.ProtocolManager
import com.sollelix.android.protocols.base.ProtocolUrls
import com.sollelix.android.protocols.base.ResponseListener
import com.sollelix.android.protocols.base.ResultEntity
import com.sollelix.android.protocols.entity.PrivateImageEntity
import com.sollelix.android.protocols.entity.UserProfileEntity
import org.json.JSONObject

/**
 * A user's private photos in a grid, read_type 1 blurred with a lock.
 */
class PrivatePhotoAty : BaseActivity() {

    companion object {
        /**
         * The user_id extra key must match the one read in onCreate.
         */
        fun newIntent(context: Context, userId: Int): Intent =
            Intent(context, PrivatePhotoAty::class.java).putExtra("user_id", userId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = KAbsRecyclerAdapter<PrivateImageEntity>(this)
        adapter.setItemLayout { R.layout.module_user_item_private_photo }
        adapter.setItemBinder { holder, item, _ ->
            val loader = AppImageLoader.getInstance()
            // Both are bound references that take the same arguments, so the single call below
            // serves either.
            val load = if (item.read_type == 1) loader::loadBlurredImage else loader::loadImage
            // Relative image paths are turned into full URLs before loading.
            load(this, ProtocolUrls.toFullUrl(item.image_url), holder.getView<ImageView>(R.id.iv_image), R.drawable.profile_default_image)
            holder.setVisible(R.id.iv_lock, item.read_type == 1)
        }
        val list = RecyclerView(this)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        setContentView(list)
        // A missing extra sends user_id 0.
        val params = JSONObject().put("user_id", intent.getIntExtra("user_id", 0))
        ProtocolManager.getInstance().post("/user/profile", params, object : ResponseListener {
            override fun onSuccess(entity: ResultEntity) {
                val photos = entity.getData(UserProfileEntity::class.java).private_images
                adapter.setData(photos)
            }

            override fun onFailure(error: ApiError) {
                showToast(error.message)
            }
        })
    }
}
