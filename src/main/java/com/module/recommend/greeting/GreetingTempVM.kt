/*
 * Loads the two greeting anchor image slots from GreetingProtocol, turns each server review status
 * string plus whether an image URL is present into an int code, and publishes both entries through
 * templateLiveData. A slot whose review failed is compared with the image remembered in SpUtils
 * under that slot's key, so a resubmitted image can be told apart from one already rejected.
 * updateAnchorImages uploads local files one after another through pictureProtocol, collects the
 * resulting URLs in input order, and only then sends the first two URL and id pairs. A failure at
 * any step goes to postResponse and stops the chain.
 */
package com.module.recommend.greeting

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.sollelix.android.common.utils.FileUtils
import com.sollelix.android.common.utils.SpUtils
import com.sollelix.android.common.utils.StringUtils
import com.sollelix.android.mvvm.base.BaseModel
import com.sollelix.android.mvvm.base.BaseViewModel
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.ResponseListener
import com.sollelix.android.protocols.base.ResultEntity
import com.sollelix.android.protocols.file.PictureProtocol
import com.sollelix.android.protocols.file.callback.PictureListener
import com.module.recommend.greeting.entity.GreetingTempEntity
import com.module.recommend.greeting.entity.GreetingWordAnchorImg

class GreetingTempVM(app: Application) : BaseViewModel<BaseModel>(app) {

    companion object {
        /**
         * Status codes shared with GreetingTempEntity.status; the Retry variants mean the slot
         * already has an image URL.
         */
        private val statusUnchecked = 0
        private var statusChecked = 1
        var statusFailed = 2
        var statusFailedRetry = 3
        var statusChecking = 4
        var statusCheckingRetry = 5

        /**
         * One SpUtils key per slot: slot 1 always uses imageKey1 and slot 2 uses imageKey2.
         */
        private var imageKey1 = "sp_key_modify_failded_image1"
        private var imageKey2 = "sp_key_modify_failded_image2"

        /**
         * Null or unknown strings fall back to statusUnchecked; for example ("failed", true) gives
         * 3 and ("checking", false) gives 4.
         */
        private fun toStatusCode(status: String?, hasImage: Boolean): Int {
            return when (status) {
                "unchecked" -> statusUnchecked
                "checking" -> if (hasImage) statusCheckingRetry else statusChecking
                "checked" -> statusChecked
                "failed" -> if (hasImage) statusFailedRetry else statusFailed
                else -> statusUnchecked
            }
        }

        /**
         * 审核失败的图片与保存的一致时标记为已审核（statusChecked），
         * 否则保存当前图片
         */
        private fun checkSavedImage(vm: GreetingTempVM, entity: GreetingTempEntity, key: String) {
            // The cast assumes the stored value under this key is a String.
            val saved = SpUtils.get(vm.getApplication<Application>(), key, "") as String
            if (entity.image.equals(saved)) {
                entity.status = statusChecked
            } else {
                SpUtils.put(vm.getApplication<Application>(), key, entity.image)
            }
        }
    }

    val templateLiveData: MutableLiveData<ArrayList<GreetingTempEntity>> by lazy {
        MutableLiveData<ArrayList<GreetingTempEntity>>()
    }

    private val pictureProtocol: PictureProtocol by lazy { PictureProtocol() }
    val greetingProtocol: GreetingProtocol by lazy { GreetingProtocol() }

    /**
     * The result is delivered asynchronously through the listener, so templateLiveData changes
     * only after the response arrives.
     */
    fun loadTemplates() {
        greetingProtocol.load(object : GreetingProtocol.Listener {
            override fun onSuccess(result: GreetingWordAnchorImg?) {
                // A null result leaves templateLiveData unchanged and posts no error.
                if (result == null) {
                    return
                }
                val temps: Array<GreetingTempEntity?> = arrayOfNulls(2)
                val temp1 = GreetingTempEntity(
                    toStatusCode(result.image1Status, StringUtils.isNotEmpty(result.image1)),
                    result.image1,
                    result.image1Id
                )
                // Only statusFailedRetry goes through the saved-image check, so a failed slot with
                // an image either becomes statusChecked or records its image.
                if (temp1.status == statusFailedRetry) {
                    checkSavedImage(this@GreetingTempVM, temp1, imageKey1)
                }
                temps[0] = temp1

                val temp2 = GreetingTempEntity(
                    toStatusCode(result.image2Status, StringUtils.isNotEmpty(result.image2)),
                    result.image2,
                    result.image2Id
                )
                if (temp2.status == statusFailedRetry) {
                    checkSavedImage(this@GreetingTempVM, temp2, imageKey2)
                }
                temps[1] = temp2

                // Both array slots are filled above, so the list always holds slot 1 then slot 2.
                templateLiveData.value = temps.filterNotNull().toCollection(ArrayList())
            }

            override fun onFailure(apiError: ApiError) {
                postResponse(apiError)
            }
        })
    }


    /**
     * tempList needs at least two entries, because the first two urls and ids are sent in list
     * order. onUpdated runs only after the server accepts the update.
     */
    fun updateAnchorImages(tempList: List<GreetingTempEntity>, onUpdated: () -> Unit) {
        // localList is emptied by uploadImages, which removes entries as it goes.
        val localList = ArrayList<String>()
        val urlList = ArrayList<String>()
        val idList = ArrayList<String>()
        for (temp in tempList) {
            localList.add(temp.image)
            idList.add(temp.image_id)
        }
        // urlList keeps input order; for example, [local file, remote url] becomes [uploaded url,
        // ""].
        uploadImages(localList, urlList) {
            // The first two entries map to slots 1 and 2.
            greetingProtocol.updateGreetingWordAnchorImg(urlList[0], idList[0], urlList[1], idList[1],
                object : ResponseListener {
                    override fun onSuccess(result: ResultEntity) {
                        onUpdated()
                    }

                    override fun onFailure(apiError: ApiError) {
                        postResponse(apiError)
                    }
                }
            )

        }
    }

    /**
     * Takes entries from the front of pending; non-local entries add "" right away, while a local
     * file starts an upload whose callback calls this method again with the remaining list, and
     * done runs once pending is empty.
     */
    private fun uploadImages(pending: ArrayList<String>, result: ArrayList<String>, done: () -> Unit) {
        while (pending.size > 0) {
            val url = pending.removeAt(0)
            if (FileUtils.isLocalFile(url)) {
                pictureProtocol.upload(url, object : PictureListener {
                    override fun onSuccess(result_url: String) {
                        result.add(result_url)
                        uploadImages(pending, result, done)
                    }

                    override fun onFailure(apiError: ApiError) {
                        postResponse(apiError)
                    }
                })
                // Waits for the upload callback, so only one upload runs at a time and result
                // keeps input order.
                return
            } else {
                // 未修改的图片，使用空字符串
                result.add("")
            }
        }
        // If an upload fails, execution never reaches here, so done is never called.
        done()
    }
}
