package com.sollelix.android.protocols.base;

import org.json.JSONObject;

/**
 * A successful answer: its data as JSON text and the settings version the server reported.
 */
public class ResultEntity {
    private final String body;
    private final int settingVersion;

    public ResultEntity(String body, int settingVersion) {
        this.body = body;
        this.settingVersion = settingVersion;
    }

    public String getBody() {
        return body;
    }

    public int getSettingVersion() {
        return settingVersion;
    }

    /**
     * The data read into the given entity class; null when the data is not an object.
     */
    public <T> T getData(Class<T> type) {
        try {
            return EntityParser.parse(new JSONObject(body), type);
        } catch (Exception e) {
            return null;
        }
    }
}
