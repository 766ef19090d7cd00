/*
 * Runs an action chosen by number against one user and reports the outcome as a toast in the
 * context's activity. perform either posts at once or first shows a ListDialog of the gift names
 * held by GiftManager. Both paths end in send, which posts user_id and gift_id and, for a gift,
 * updates the current user's coins on success.
 */
package com.sollelix.android.global.action;

import com.sollelix.android.R;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.view.dialog.widget.ListDialog;
import com.sollelix.android.global.gift.GiftManager;
import com.sollelix.android.global.gift.GiftResEntity;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Actions on a user, shown as toasts: 5 likes, 6 sends a picked gift paid in coins.
 */
public class UserActionHelper {

    public void perform(int action, int userId, ActionContext context) {
        // Any action other than 5 or 6 does nothing.
        if (action == 5) {
            send(context, "/user/like", userId, 0, R.string.base_action_liked);
        } else if (action == 6) {
            // This is whatever list GiftManager last loaded; before any load succeeds it is empty
            // and the dialog has no items.
            List<GiftResEntity> gifts = GiftManager.getInstance().getGifts();
            String[] names = new String[gifts.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = gifts.get(i).name;
            }
            ListDialog dialog = new ListDialog(context.activity, names);
            dialog.setOnItemClickListener((parent, view, position, id) -> {
                dialog.cancel();
                // position indexes both names and gifts, which are built in the same order, so the
                // clicked name's gift_id is sent.
                send(context, "/gift/send", userId, gifts.get(position).gift_id, R.string.base_action_gift_sent);
            });
            dialog.show();
        }
    }

    private void send(ActionContext context, String path, int userId, long giftId, int doneText) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        // A like sends gift_id 0, which onSuccess uses to tell it apart from a gift.
        params.put("gift_id", giftId);
        ProtocolManager.getInstance().post(path, new JSONObject(params), new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // A gift answers with the sender's coins left.
                if (giftId != 0) {
                    UserHelper.currentUser.available_coin = entity.getData(LoginUserEntity.class).available_coin;
                }
                ToastUtils.show(context.activity, doneText);
            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils.show(context.activity, error.message);
            }
        });
    }
}
