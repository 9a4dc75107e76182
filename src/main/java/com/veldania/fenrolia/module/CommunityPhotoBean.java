/*
 * Holds one gallery photo or one member row, and carries it between screens as a Parcel. The
 * Parcel constructor and writeToParcel must handle the same eleven strings in the same order,
 * because a Parcel stores no field names. Android uses CREATOR to rebuild the bean on the
 * receiving side.
 */
package com.veldania.fenrolia.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * One photo of a gallery with its uploader. Parcelable, because the photo list travels to the
 * big-image screen in an Intent.
 */
public class CommunityPhotoBean implements DontObfuscateInterface, Parcelable {

    public String id;
    public String img_url;
    public String userid;
    public String head_url;
    public String nick_name;
    public String org_alias;
    public String create_time;
    public String description;
    /**
     * The member list (CommunityMemberActivity) reads its rows into this bean too.
     */
    public String user_id;
    public String image_url;
    public String jointime;

    public CommunityPhotoBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must go into the
     * same position in both methods; otherwise every later field shifts into the wrong slot.
     */
    protected CommunityPhotoBean(Parcel in) {
        id = in.readString();
        img_url = in.readString();
        userid = in.readString();
        head_url = in.readString();
        nick_name = in.readString();
        org_alias = in.readString();
        create_time = in.readString();
        description = in.readString();
        user_id = in.readString();
        image_url = in.readString();
        jointime = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<CommunityPhotoBean> CREATOR = new Creator<CommunityPhotoBean>() {
        @Override
        public CommunityPhotoBean createFromParcel(Parcel in) {
            return new CommunityPhotoBean(in);
        }

        @Override
        public CommunityPhotoBean[] newArray(int size) {
            // Gives a typed array of the requested size with every slot null.
            return new CommunityPhotoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a missing field travels as null and readString gives null
        // back.
        dest.writeString(id);
        dest.writeString(img_url);
        dest.writeString(userid);
        dest.writeString(head_url);
        dest.writeString(nick_name);
        dest.writeString(org_alias);
        dest.writeString(create_time);
        dest.writeString(description);
        dest.writeString(user_id);
        dest.writeString(image_url);
        dest.writeString(jointime);
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUserid() {
        return userid;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getJointime() {
        return jointime;
    }

    /**
     * Only five fields have setters. The others are set only by parsing or by the Parcel
     * constructor.
     */
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
