package app.theme.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import codec.DecoderHolder;

/**
 * A playground entry of the social page (also carried by game messages): its title, cover image and background
 * gradient colours. Read from a
 * JSON object of its icon, thumbnail and colors (an array of "#RRGGBB" texts), under hidden keys.
 */
public class ColorTheme implements Parcelable {

    public static final Parcelable.Creator<ColorTheme> CREATOR = new Parcelable.Creator<ColorTheme>() {
        @Override
        public ColorTheme createFromParcel(Parcel in) {
            ColorTheme theme = new ColorTheme();
            theme.icon = in.readString();
            theme.thumbnail = in.readString();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                theme.colors.add(in.readInt());
            }
            return theme;
        }

        @Override
        public ColorTheme[] newArray(int size) {
            return new ColorTheme[size];
        }
    };

    /** The entry's title. */
    public String icon = "";
    public String thumbnail = "";
    public List<Integer> colors = new ArrayList<>();

    public static ColorTheme parseFromJson(JSONObject json) {
        ColorTheme theme = new ColorTheme();
        if (json == null) {
            return theme;
        }
        theme.icon = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        theme.thumbnail = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        JSONArray array = json.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    theme.colors.add(Color.parseColor(array.optString(i)));
                } catch (IllegalArgumentException ignored) {
                    // a colour that does not parse is left out
                }
            }
        }
        return theme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(thumbnail);
        dest.writeInt(colors.size());
        for (int color : colors) {
            dest.writeInt(color);
        }
    }
}
