/*
 * Server user data that can also be put into an Intent or Bundle as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so adding or moving
 * a field means changing both together. CREATOR is what Android calls to rebuild an instance from
 * a Parcel.
 */
package com.sollelix.android.global.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A user as the server describes one. sex: 1 male, 2 female; user_role: "anchor" or "normal".
 */
public class UserEntity implements BaseEntity, Parcelable {
    public int user_id;
    public String nick_name;
    public String avatar;
    public int age;
    public int sex;
    public String intro;
    public String user_role;
    public String anchor_online_status;
    public String ws_login_status;

    public UserEntity() {
    }

    /**
     * protected so that a subclass's own Parcel constructor can read these fields first and then
     * its own.
     */
    protected UserEntity(Parcel in) {
        user_id = in.readInt();
        nick_name = in.readString();
        avatar = in.readString();
        age = in.readInt();
        sex = in.readInt();
        intro = in.readString();
        user_role = in.readString();
        anchor_online_status = in.readString();
        ws_login_status = in.readString();
    }

    public boolean isOnline() {
        // Both statuses must equal "online"; a null in either one counts as offline.
        return "online".equals(anchor_online_status) && "online".equals(ws_login_status);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(user_id);
        dest.writeString(nick_name);
        dest.writeString(avatar);
        dest.writeInt(age);
        dest.writeInt(sex);
        dest.writeString(intro);
        dest.writeString(user_role);
        dest.writeString(anchor_online_status);
        dest.writeString(ws_login_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
