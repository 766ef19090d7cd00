/*
 * Sends the nickname, age and sex as one JSON body to /user/register. Once the server accepts
 * them, it copies the same values into the shared user info and then tells observers through
 * registered.
 */
package com.module.user.register.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.mvvm.base.BaseViewModel;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Saves nickname, age and sex on the server; registered becomes true once they are kept, and a
 * failure is toasted with the server's text.
 */
public class RegisterViewModel extends BaseViewModel {
    public final MutableLiveData<Boolean> registered = new MutableLiveData<>();

    public RegisterViewModel(Application application) {
        super(application);
    }

    public void register(String nickname, int age, int sex) {
        // The keys nick_name, age and sex are the server's field names, and age and sex go out as
        // numbers.
        Map<String, Object> params = new HashMap<>();
        params.put("nick_name", nickname);
        params.put("age", age);
        params.put("sex", sex);
        ProtocolManager.getInstance().post("/user/register", new JSONObject(params), new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // The cached user info is updated first, so an observer reacting to registered
                // already reads the new values.
                UserHelper.userInfo.nick_name = nickname;
                UserHelper.userInfo.age = age;
                UserHelper.userInfo.sex = sex;
                registered.setValue(true);
            }

            @Override
            public void onFailure(ApiError error) {
                // On failure the local user info is left unchanged and registered is not set.
                postToast(error.msg);
            }
        });
    }
}
