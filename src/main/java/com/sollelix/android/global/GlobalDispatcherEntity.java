/*
 * Data holder, implementing BaseEntity, for server addresses, a log app id, a country and a
 * location. getDefaultEntity builds an instance from the constants below, with protocol version 1.
 */
package com.sollelix.android.global;

import com.sollelix.android.protocols.base.BaseEntity;

public class GlobalDispatcherEntity implements BaseEntity {
    public static final String CLOUDACSVR_URL_ID = "https://apprt.app.example";
    public static final String H5SVR_URL_ID = "https://m.app.example";
    public static final String APPLOGSVR_URL_ID = "https://alog.app.example";
    public static final String APPLOG_APPID_ID = "YOUR_APPLOG_APP_ID";
    public static final String IMAGEULSVR_ID = "https://file.app.example";
    public static final String IMAGEDLSVR_ID = "https://images.app.example";
    public static final String COUNTRY_DEFAULT = "default";
    public static final String LOCATION_ID = "default";

    public int protover;
    public String cloudacsvr;
    public String h5svr;
    public String applogsvr;
    public String appId;
    public String imageulsvr;
    public String imagedlsvr;
    public String country;
    public String location;

    /**
     * Each call returns a new instance, so callers can change its fields without affecting other
     * defaults; country and location are both "default".
     */
    public static GlobalDispatcherEntity getDefaultEntity() {
        GlobalDispatcherEntity entity = new GlobalDispatcherEntity();
        entity.protover = 1;
        entity.cloudacsvr = CLOUDACSVR_URL_ID;
        entity.h5svr = H5SVR_URL_ID;
        entity.applogsvr = APPLOGSVR_URL_ID;
        entity.appId = APPLOG_APPID_ID;
        entity.imageulsvr = IMAGEULSVR_ID;
        entity.imagedlsvr = IMAGEDLSVR_ID;
        entity.country = COUNTRY_DEFAULT;
        entity.location = LOCATION_ID;
        return entity;
    }
}
