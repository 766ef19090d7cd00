/*
 * Holds the label list fetched from /user/label/list and sends the ids of the chosen labels to
 * /user/label/save. Screens observe labels to show the choices and finished to move on. When
 * parsing fails, nothing is posted to labels; only a toast is shown.
 */
package com.module.user.register.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.sollelix.android.mvvm.base.BaseViewModel;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.EntityParser;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.entity.LableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The label catalogue, loaded when the screen is created, and the save of the chosen labels;
 * finished becomes true once they are kept. Failures are toasted with the server's text.
 */
public class LabelViewModel extends BaseViewModel {
    public final MutableLiveData<List<LableItem>> labels = new MutableLiveData<>();
    public final MutableLiveData<Boolean> finished = new MutableLiveData<>();

    public LabelViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        ProtocolManager.getInstance().post("/user/label/list", null, new Listener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                try {
                    // The body is read as a JSON array of LableItem.
                    labels.setValue(EntityParser.parseList(new JSONArray(entity.getBody()), LableItem.class));
                } catch (Exception e) {
                    postToast(e.getMessage());
                }
            }
        });
    }

    public void saveLabels(List<LableItem> items) {
        // Ids keep the order of the given items: ids 3 and 9 send {"label_ids": [3, 9]}, and an
        // empty selection sends an empty array.
        List<Integer> ids = new ArrayList<>();
        for (LableItem item : items) {
            ids.add(item.id);
        }
        JSONObject params = new JSONObject(Collections.singletonMap("label_ids", new JSONArray(ids)));
        ProtocolManager.getInstance().post("/user/label/save", params, new Listener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                finished.setValue(true);
            }
        });
    }

    /**
     * Shared by both requests: subclasses give onSuccess, and every failure shows the error text
     * as a toast without touching labels or finished.
     */
    private abstract class Listener implements ResponseListener {
        @Override
        public void onFailure(ApiError error) {
            postToast(error.msg);
        }
    }
}
