/*
 * Holds one picture entry for the preview viewer: its address, original link, local path, file id,
 * name and description flags, plus the on-screen rectangle that the transition animation uses. It
 * meets IThumbViewInfo through getUrl and getBounds. It moves between components as a Parcelable:
 * writeToParcel writes nine fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.sollerio.gtmccloud.widget.preview_picture.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.enitity.IThumbViewInfo;

public class UserViewInfo implements IThumbViewInfo {

    /**
     * Stays 0 unless the full constructor or setFile_id supplies an id.
     */
    private long file_id = 0;
    private String url;//图片地址
    private String origin_url; //原始链接
    private String path;//本地路径
    private Rect mBounds; // 这在过渡动画的界限
    private String name = "";//名称
    boolean isShare = false;//身份标识 true为分享身份 false是非分享身份
    String description = "";//图片描述
    boolean isDescription = false; //是否有文字描述

    /**
     * Only the address is set here; bounds, path and origin link stay null and the id stays 0,
     * while name and description keep their empty-string defaults.
     */
    public UserViewInfo(String url) {

        this.url = url;
    }

    /**
     * @param bounds 代码中主要是动画使用
     * @param url    图片地址
     * @param name   分享名
     */
    public UserViewInfo(Rect bounds, long file_id, String url, String origin_url, String path, String name, boolean isShare, boolean isDescription, String description) {
        // Logs the local path at error level every time this constructor runs.
        Log.e("UserViewInfo", "UserViewInfo : " + path);
        this.mBounds = bounds;
        this.file_id = file_id;
        this.url = url;
        this.origin_url = origin_url;
        this.path = path;
        this.name = name;
        this.isShare = isShare;
        this.isDescription = isDescription;
        this.description = description;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }


    /**
     * This form leaves file_id at 0 and origin_url and path null, so getPath and getOrigin_url
     * return null for entries built this way.
     */
    public UserViewInfo(Rect bounds, String url, String name, boolean isShare, boolean isDescription, String description) {
        this.mBounds = bounds;
        this.url = url;
        this.name = name;
        this.isShare = isShare;
        this.isDescription = isDescription;
        this.description = description;
    }

    public void setBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFile_id() {
        return file_id;
    }

    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getIsDescription() {
        return isDescription;
    }

    public void setIsDescription(boolean description) {
        this.isDescription = description;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value; for example, a string would then be read where the long
     * file id is expected.
     */
    protected UserViewInfo(Parcel in) {
        url = in.readString();
        origin_url = in.readString();
        path = in.readString();
        file_id = in.readLong();
        name = in.readString();
        description = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isShare = in.readByte() != 0;
        isDescription = in.readByte() != 0;
        // Rect's class loader is passed so the nested Parcelable can be rebuilt; a null bounds
        // written with writeParcelable reads back as null.
        mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(origin_url);
        dest.writeString(path);
        dest.writeLong(file_id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeByte((byte) (isShare ? 1 : 0));
        dest.writeByte((byte) (isDescription ? 1 : 0));
        // Written last, after the two flag bytes, to match the final read in the Parcel
        // constructor.
        dest.writeParcelable(mBounds, 0);
    }

    /**
     * The platform uses this to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel in) {
            return new UserViewInfo(in);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
