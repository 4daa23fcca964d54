/*
 * Holds one image's description (a remote url, a list of alternate UrlItem urls, a uri, a local
 * path, its size and a format code) and carries it between components either as an Android Parcel
 * or through Java serialization. writeToParcel and the Parcel constructor handle the same seven
 * fields in the same order. UrlItem, a holder for a single url, travels inside the Image parcel as
 * a typed list through its own CREATOR. Before running their bodies, the parcel methods ask
 * PatchProxy whether a replacement is registered on the static changeQuickRedirect, and if one is,
 * they return its result instead.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.model.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class Image implements Parcelable, Serializable {
    /**
     * Keep this value unchanged so that instances serialized earlier still deserialize into this
     * class.
     */
    private static final long serialVersionUID = -840134817432261960L;
    /**
     * Format codes stored in type. Of these, only TYPE_GIF is tested in this class, by isGif.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_JPEG = 1;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_BMP = 3;
    public static final int TYPE_PNG = 4;
    /**
     * Being static, this field is neither parcelled nor serialized with an instance. PatchProxy
     * reads it to decide whether a method call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int height;
    public int width;
    public String url;
    public String local_uri;
    public List<UrlItem> url_list;
    public String uri;
    public ImageInfo gif_image_info;
    public int type;
    public Image() {
    }

    /**
     * The string argument is stored as local_uri, not url, so the result describes a local image.
     * For example, new Image("/sdcard/a.png", TYPE_PNG) gives isLocal() true, url and uri null,
     * and width and height 0.
     */
    public Image(String url, int type) {
        this.url = null;
        this.local_uri = url;
        this.uri = null;
        this.url_list = null;
        this.height = 0;
        this.width = 0;
        this.type = type;
    }

    public boolean isGif() {
        return type == TYPE_GIF;
    }

    /**
     * Returns true only when local_uri is non-null and non-empty. The url and uri fields play no
     * part in the answer.
     */
    public boolean isLocal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47638, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47638, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!TextUtils.isEmpty(local_uri)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 47639, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 47639, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This write order must match the Parcel constructor exactly, because a Parcel stores
        // values by position, not by name. url_list goes through writeTypedList, so each UrlItem
        // writes its own fields.
        dest.writeString(this.url);
        dest.writeString(this.local_uri);
        dest.writeTypedList(this.url_list);
        dest.writeString(this.uri);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeInt(this.type);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. url_list is rebuilt with
     * UrlItem.CREATOR, and a list written as null comes back as null.
     */
    public Image(Parcel in) {
        this.url = in.readString();
        this.local_uri = in.readString();
        this.url_list = in.createTypedArrayList(UrlItem.CREATOR);
        this.uri = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Parcel readers use this to rebuild an Image. createFromParcel defers to the Parcel
     * constructor unless PatchProxy redirects the call.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Image createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 47640, new Class[]{Parcel.class}, Image.class)) {
                return (Image) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 47640, new Class[]{Parcel.class}, Image.class);
            }
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Holds a single url string. Image keeps a list of these in url_list.
     */
    public static class UrlItem implements Parcelable, Serializable {
        private static final long serialVersionUID = -5280086768898673942L;
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 47641, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 47641, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Only url is written, matching what UrlItem(Parcel) reads back.
            dest.writeString(this.url);
        }

        public UrlItem() {
        }

        public UrlItem(Parcel in) {
            this.url = in.readString();
        }

        public static final Creator<UrlItem> CREATOR = new Creator<UrlItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public UrlItem createFromParcel(Parcel source) {
                if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 47642, new Class[]{Parcel.class}, UrlItem.class)) {
                    return (UrlItem) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 47642, new Class[]{Parcel.class}, UrlItem.class);
                }
                return new UrlItem(source);
            }

            @Override
            public UrlItem[] newArray(int size) {
                return new UrlItem[size];
            }
        };
    }
}
