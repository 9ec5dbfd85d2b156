/*
 * Carries page and display settings between screens as a Parcelable, as Navigator does when it
 * puts one in an Intent extra. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, with strings and ints interleaved and the bitmap written as its own Parcelable.
 * CREATOR is the hook Android uses to rebuild instances and arrays from a Parcel.
 */
package app.nav;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import lib.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class ShareData implements Parcelable
{

    public String title = StringDecoder.decode(new byte[]{4},52);
    public int id = 0;
    public int count = 1;
    public int chapter = 0;
    public int level = 1;
    public int fontSize = 1;
    public String fontName = StringDecryptor.decode(new byte[]{},219);
    public String subtitle = "";
    public String intro = "";
    public String category = null;
    public Bitmap imageTest = null;
    public String imagePath= null;
    public int image = 1;
    public String path;
    public int offset;
    public String author;
    public int type;

    public ShareData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: title and fontName, then id, count,
     * chapter, fontSize and level, then the remaining strings. Changing one side without the other
     * shifts every later value into the wrong field.
     */
    public ShareData(Parcel in) {
        title = in.readString();
        fontName = in.readString();
        id = in.readInt();
        count = in.readInt();
        chapter = in.readInt();
        fontSize = in.readInt();
        level = in.readInt();
        subtitle = in.readString();
        intro = in.readString();
        category = in.readString();
        path = in.readString();
        imagePath = in.readString();
        // The Bitmap class loader lets the nested Parcelable be rebuilt, and a bitmap written as
        // null comes back as null.
        imageTest = in.readParcelable(Bitmap.class.getClassLoader());
        image = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are flagged for this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(fontName);
        dest.writeInt(id);
        dest.writeInt(count);
        dest.writeInt(chapter);
        dest.writeInt(fontSize);
        dest.writeInt(level);
        dest.writeString(subtitle);
        dest.writeString(intro);
        dest.writeString(category);
        dest.writeString(path);
        dest.writeString(imagePath);
        dest.writeParcelable(imageTest, 0);
        dest.writeInt(image);
    }

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };
}
