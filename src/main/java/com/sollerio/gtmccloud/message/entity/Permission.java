/*
 * Parcelable pick-list entry with a fixed id and name and a mutable selected flag, so the same
 * object can be ticked in place and also written to a Parcel and rebuilt. UploadTask sends the ids
 * of only the entries whose flag is set.
 */
package com.sollerio.gtmccloud.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A group or person that can be picked for a thread (or a search), and whether it is picked. */
public class Permission implements Parcelable {
    private final long id;
    private final String name;
    private boolean select;

    public Permission(long id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    /**
     * Reads the fields in the order that writeToParcel writes them (long, string, byte); changing
     * one order without the other mixes up the values.
     */
    protected Permission(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // Any nonzero byte reads as selected; writeToParcel writes only 1 or 0.
        select = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * A Parcel has no boolean writer, so the flag travels as a single byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel in) {
            return new Permission(in);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };
}
