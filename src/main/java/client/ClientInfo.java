/*
 * Describes the device and app by filling the AbstractDeviceInfo getters from app-wide sources,
 * plus three fields of its own: channel, language and deviceId. The constructor sets channel to a
 * decoded string. deviceId comes from a decoded string or, for a customized session, from the
 * session id, and language is filled on the first getManufacturer call. Only these three fields go
 * into a Parcel, and CREATOR restores them in write order over a newly built instance.
 */
package client;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.utils.AppInfoHelper;

import app.config8.MainApplication;
import app.util5.AppInfo;
import app.device.AbstractDeviceInfo;
import device.Keys;
import app.chat.dispatch.CountryCodeUtil;
import app.chat.dispatch.LocaleProvider;
import app.report2.AppMetaData;
import app.session4.SessionManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ClientInfo extends AbstractDeviceInfo {

  public String channel;
  public String language;
  public String deviceId;

  public ClientInfo() {
    byte[] bytes = {};
    byte[] key = {65, 13};
    int length = bytes.length;
    int keyLength = key.length;
    int i = 0;
    int j = 0;
    while (i < length) {
      if (j >= keyLength) {
        j = 0;
      }
      bytes[i] ^= key[j];
      i++;
      j++;
    }
    Charset charset = StandardCharsets.UTF_8;
    channel = new String(bytes, charset);
    language = "";
    // A session id is used only when SessionManager reports a customized session; otherwise
    // deviceId is a fixed decoded string.
    if (!SessionManager.instance.isCustomized()) {
      byte[] bytes2 = {};
      byte[] key2 = {120, 18};
      int length2 = bytes2.length;
      int keyLength2 = key2.length;
      int i2 = 0;
      int j2 = 0;
      while (i2 < length2) {
        if (j2 >= keyLength2) {
          j2 = 0;
        }
        bytes2[i2] ^= key2[j2];
        i2++;
        j2++;
      }
      Charset charset2 = StandardCharsets.UTF_8;
      deviceId = new String(bytes2, charset2);
    } else {
      deviceId = SessionManager.instance.getSessionId();
    }
  }

  @Override public String getDeviceModel() {
    byte[] bytes = {};
    byte[] key = {-99, 48};
    int length = bytes.length;
    int keyLength = key.length;
    int i = 0;
    int j = 0;
    while (i < length) {
      if (j >= keyLength) {
        j = 0;
      }
      bytes[i] ^= key[j];
      i++;
      j++;
    }
    Charset charset = StandardCharsets.UTF_8;
    return new String(bytes, charset);
  }

  @Override public String getOsVersion() {
    return Keys.getKey(MainApplication.instance);
  }

  @Override public String getLocale() {
    return HertzCommonFlavor.getAppName();
  }

  @Override public String getCarrier() {
    return channel;
  }

  @Override public String getNetworkType() {
    return AppMetaData.getChannel();
  }

  @Override public String getBrand() {
    return CountryCodeUtil.getCountryCode();
  }

  /**
   * language starts empty, so the first call fetches it from LocaleProvider and keeps it. A later
   * call fetches again only if the stored value is empty or null, for example after reading a null
   * from a Parcel.
   */
  @Override public String getManufacturer() {
    if (TextUtils.isEmpty(language)) {
      language = LocaleProvider.getInstance().getLanguage();
    }
    return language;
  }

  @Override public String getProduct() {
    return AppInfoHelper.osRelease;
  }

  @Override public String getAppKey() {
    return AppInfo.getAppKey();
  }

  @Override public String getKeyPrefix() {
    return deviceId;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order channel, language, deviceId has to match the read order in createFromParcel.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.channel);
    dest.writeString(this.language);
    dest.writeString(this.deviceId);
  }

  public static final Parcelable.Creator<ClientInfo> CREATOR = new Parcelable.Creator<ClientInfo>() {
    @Override public ClientInfo createFromParcel(Parcel source) {
      // Building the instance first runs the constructor, including the SessionManager check,
      // before the parcel values overwrite all three fields.
      ClientInfo deviceInfo = new ClientInfo();
      deviceInfo.channel = source.readString();
      deviceInfo.language = source.readString();
      deviceInfo.deviceId = source.readString();
      return deviceInfo;
    }

    @Override public ClientInfo[] newArray(int size) {
      return new ClientInfo[size];
    }
  };
}
