/*
 * Carries one greeting picture between screens as a Parcelable: writeToParcel writes status, image
 * and image_id, and CREATOR reads them back through the constructor.
 */
package com.module.recommend.greeting.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One greeting picture: its review status (GreetingTempVM's codes), image and server id.
 */
public class GreetingTempEntity implements Parcelable {
    public int status;
    public String image;
    public String image_id;

    public GreetingTempEntity(int status, String image, String image_id) {
        this.status = status;
        this.image = image;
        this.image_id = image_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in createFromParcel: an int, then image, then
        // image_id.
        dest.writeInt(status);
        dest.writeString(image);
        dest.writeString(image_id);
    }

    public static final Creator<GreetingTempEntity> CREATOR = new Creator<GreetingTempEntity>() {
        @Override
        public GreetingTempEntity createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read fills image and the
            // second fills image_id.
            return new GreetingTempEntity(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public GreetingTempEntity[] newArray(int size) {
            return new GreetingTempEntity[size];
        }
    };
}
