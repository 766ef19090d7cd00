/*
 * Parses a purchase notification JSON object into NotifyPurchaseMessage and its nested
 * MessageContent. fromJson returns null for null input. The opt getters return an empty string for
 * a missing text field and 0 for a missing amount.
 */
package com.sollelix.android.websocket.purchase;

import com.sollelix.android.protocols.base.BaseEntity;

import org.json.JSONObject;

public class NotifyPurchaseMessage implements BaseEntity {

    public String cmd;
    public MessageContent msg_data;

    public static class MessageContent implements BaseEntity{
        public String msg_id;
        public int amount;
        public String ads_platform;
    }


    public static NotifyPurchaseMessage fromJson(JSONObject json) {
        if (json != null) {
            NotifyPurchaseMessage entity = new NotifyPurchaseMessage();
            entity.cmd = json.optString("cmd");
            JSONObject msgJson = json.optJSONObject("msg_data");
            entity.msg_data = new MessageContent();
            entity.msg_data.msg_id = msgJson.optString("msg_id");
            // optInt also converts a numeric string, so "amount": "25" gives 25. A value that is
            // not a number gives 0.
            entity.msg_data.amount = msgJson.optInt("amount");
            entity.msg_data.ads_platform = msgJson.optString("ads_platform");
            return entity;
        }
        return null;
    }
}
