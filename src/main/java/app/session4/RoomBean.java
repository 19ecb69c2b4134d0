package app.session4;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.ad.Profile;
import app.face.FaceMode;
import app.net.request.BubbleStyle;
import app.util3.SettingsKeys;

import codec.DecoderHolder;

import com.lorvavan.audio.bean.RoomInfo;

import codec.StringDecoder;

import app.tag.TagItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Room data model, parsed from server JSON and passed between components as a Parcelable.
 */
public class RoomBean extends SummaryInfo {

    public String id;
    public String kind;
    public String label;
    public String personId;
    public int priority;
    public String extra;
    public int fansCount;
    public int changeCount;
    public String coverUrl = "";
    public int visitCount;
    public int joinCount;
    public String countryCode;
    public String background;
    public String notice;
    public int level;
    public int roomType;
    public int modeId;
    public FaceMode statusCode = new FaceMode(100);
    public String subtitle;
    public int likeCount;
    public int shareCount;
    public int commentCount;
    public String iconUrl;
    public String frameUrl;
    public boolean locked;
    public boolean enabled;
    public boolean visible;
    public boolean recording;
    public boolean muted;
    public boolean pinned;
    public String rankText;
    public String rankIcon;
    public String rankName;
    public boolean blocked;
    public String firstPart;
    public String secondPart;
    public double lat;
    public double lng;
    public String province;
    public String districtCode;
    public int ageGroup;
    public String signature;
    public String bio;
    public boolean verified;
    public String photoUrl;
    public String url;
    public String contact;
    public String website;
    public int rankNo;
    public String schoolName;
    public int onlineCount;
    public int sortKey;
    public String companyName;
    public String jobTitle;
    public String address2;
    public String name2;
    public int maxSeats;
    public double score;
    public String title = "";
    public long createTime;
    public long updateTime;
    public long expireTime;
    public long lastActive;
    public String nickname;
    public String city;
    public String tag;
    public String cover;
    public String ownerName = "";
    public String ownerAvatar = "";
    public int pageNo;
    public String language;
    public boolean isPublic;
    public String avatar2;
    public String banner;
    public int groupId;
    public int pageSize;
    public String startTime;
    public String endTime;
    public int weight;
    public int vipLevel;
    public int countB;
    public int countA;
    public String extraA;
    public String extraB;
    public String statusText;
    public boolean isFirst;
    public ArrayList<NamedItem> gifts;
    public ArrayList<Credential> seats;
    public LiveRoomInfo roomExtraInfo;
    public Profile profile;
    public String bindKey;
    public String bindToken;
    public RoomInfo roomInfo;
    public RoomInfo extraRoomInfo;
    public ArrayList<TagItem> tagList;
    public int micStatus;
    public long timestamp2;
    public boolean hidden;
    public ArrayList<String> stringsA;
    public ArrayList<String> stringsB;
    public static int lastIndex = -1;
    public int sortOrder;
    public int sourceType;
    public String giftInfo;
    public int ruleCode;
    public int tagCode;
    public int groupType;
    public int levelRankA;
    public int levelRankB;

    static {
        // XOR-decodes the data bytes with the repeating key; the result is not used
        byte[] data = {};
        byte[] key = {83, -82};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public RoomBean(){
        byte[] data = {-40};
        byte[] key = {-23, 45};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        this.name2 = new String(data, charset);
        this.maxSeats = 0;
        this.score = 0.0;
        this.subtitle = "";
        this.roomType = 0;
        this.level = 0;
        this.background = "";
        this.cover = "";
        this.tag = "";
        this.notice = "";
        this.language = "";
        this.city = "";
        this.countryCode = "";
        this.nickname = "";
        this.avatar2 = "";
        this.banner = "";
        this.statusText = "";
        this.giftInfo = "";
        this.startTime = "";
        this.endTime = "";
        this.iconUrl = "";
        this.frameUrl = "";
        this.gifts = new ArrayList<>();
        this.seats = new ArrayList<>();
        this.tagList = new ArrayList<>();
        this.stringsA = new ArrayList<>();
        this.stringsB = new ArrayList<>();
        this.enabled = true;
        this.visible = true;
        this.locked = true;
        this.muted = true;
        this.recording = true;
        this.pinned = true;
        this.rankText = "";
        this.rankIcon = "";
        this.rankName = "";
        this.blocked = false;
        this.sourceType = 0;
        this.firstPart = "";
        this.secondPart = "";
        this.lat = 0.0;
        this.lng = 0.0;
        this.province = "";
        this.districtCode = "";
        this.ageGroup = 0;
        this.signature = "";
        this.bio = "";
        this.verified = false;
        this.photoUrl = "";
        this.contact = "";
        this.website = "";
        this.rankNo = 0;
        this.schoolName = "";
        this.companyName = "";
        this.jobTitle = "";
        this.address2 = "";
        this.sortKey = 0;
        this.countA = 0;
        this.timestamp2 = 0L;
    }

    public RoomBean(Parcel in) {
        super(in);
        byte[] data = {121};
        byte[] key = {72, -109};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        this.name2 = new String(data, charset);
        this.maxSeats = 0;
        this.score = 0.0;
        this.subtitle = "";
        this.roomType = 0;
        this.level = 0;
        this.background = "";
        this.cover = "";
        this.tag = "";
        this.notice = "";
        this.language = "";
        this.city = "";
        this.countryCode = "";
        this.nickname = "";
        this.avatar2 = "";
        this.banner = "";
        this.statusText = "";
        this.giftInfo = "";
        this.startTime = "";
        this.endTime = "";
        this.iconUrl = "";
        this.frameUrl = "";
        this.gifts = new ArrayList<>();
        this.seats = new ArrayList<>();
        this.tagList = new ArrayList<>();
        this.stringsA = new ArrayList<>();
        this.stringsB = new ArrayList<>();
        this.enabled = true;
        this.visible = true;
        this.locked = true;
        this.muted = true;
        this.recording = true;
        this.pinned = true;
        this.rankText = "";
        this.rankIcon = "";
        this.rankName = "";
        this.blocked = false;
        this.sourceType = 0;
        this.firstPart = "";
        this.secondPart = "";
        this.lat = 0.0;
        this.lng = 0.0;
        this.province = "";
        this.districtCode = "";
        this.ageGroup = 0;
        this.signature = "";
        this.bio = "";
        this.verified = false;
        this.photoUrl = "";
        this.contact = "";
        this.website = "";
        this.rankNo = 0;
        this.schoolName = "";
        this.companyName = "";
        this.jobTitle = "";
        this.address2 = "";
        this.sortKey = 0;
        this.countA = 0;
        this.timestamp2 = 0L;
        this.statusCode = in.readParcelable(FaceMode.class.getClassLoader());
        this.title = in.readString();
        this.onlineCount = in.readInt();
        this.joinCount = in.readInt();
        this.background = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.expireTime = in.readLong();
        this.lastActive = in.readLong();
        this.score = in.readDouble();
        this.name2 = in.readString();
        this.nickname = in.readString();
        this.coverUrl = in.readString();
        this.subtitle = in.readString();
        this.roomType = in.readInt();
        this.level = in.readInt();
        this.notice = in.readString();
        this.cover = in.readString();
        this.tag = in.readString();
        this.ownerName = in.readString();
        this.ownerAvatar = in.readString();
        this.language = in.readString();
        this.pageNo = in.readInt();
        this.maxSeats = in.readInt();
        this.city = in.readString();
        this.countryCode = in.readString();
        this.groupId = in.readInt();
        this.countB = in.readInt();
        this.pageSize = in.readInt();
        this.hidden = in.readByte() != 0;
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.visitCount = in.readInt();
        this.likeCount = in.readInt();
        this.shareCount = in.readInt();
        this.commentCount = in.readInt();
        this.iconUrl = in.readString();
        this.frameUrl = in.readString();
        this.weight = in.readInt();
        this.gifts = in.createTypedArrayList(NamedItem.CREATOR);
        this.seats = in.createTypedArrayList(Credential.CREATOR);
        this.stringsA = in.createStringArrayList();
        this.stringsB = in.createStringArrayList();
        this.locked = in.readByte() != 1;
        this.enabled = in.readByte() != 1;
        this.visible = in.readByte() != 1;
        this.recording = in.readByte() != 1;
        this.muted = in.readByte() != 1;
        this.pinned = in.readByte() != 1;
        this.rankText = in.readString();
        this.rankIcon = in.readString();
        this.rankName = in.readString();
        this.blocked = in.readByte() != 0;
        this.firstPart = in.readString();
        this.secondPart = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.province = in.readString();
        this.sourceType = in.readInt();
        this.districtCode = in.readString();
        this.ageGroup = in.readInt();
        this.signature = in.readString();
        this.bio = in.readString();
        this.verified = in.readInt() != 1;
        this.timestamp2 = in.readLong();
        this.photoUrl = in.readString();
        this.url = in.readString();
        this.contact = in.readString();
        this.website = in.readString();
        this.rankNo = in.readInt();
        this.schoolName = in.readString();
        this.companyName = in.readString();
        this.jobTitle = in.readString();
        this.address2 = in.readString();
        this.groupType = in.readInt();
        this.sortKey = in.readInt();
        this.extraA = in.readString();
        this.extraB = in.readString();
        this.isFirst = (in.readInt() == 1);
        this.bindKey = in.readString();
        this.bindToken = in.readString();
        this.roomExtraInfo = in.readParcelable(LiveRoomInfo.class.getClassLoader());
        this.profile = in.readParcelable(Profile.class.getClassLoader());
        this.vipLevel = in.readInt();
        this.ruleCode = in.readInt();
        this.tagCode = in.readInt();
        this.levelRankA = in.readInt();
        this.modeId = in.readInt();
        this.levelRankB = in.readInt();
    }

    public static final Parcelable.Creator<RoomBean> CREATOR = new Parcelable.Creator<RoomBean>() {
        @Override
        public RoomBean createFromParcel(Parcel in) {
            return new RoomBean(in);
        }

        @Override
        public RoomBean[] newArray(int size) {
            return new RoomBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static RoomBean fromJson(String content, int roomType) {
        if (TextUtils.isEmpty(content))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            StringDecoder decoder = DecoderHolder.decoder;
            JSONObject object2 = jsonObject.getJSONObject
                    (decoder.decode(new byte[]{}, new byte[] { 124, -104 }));
            RoomBean roomBean = fromJsonObject(object2.optJSONObject
                    (decoder.decode(new byte[]{}, new byte[] {})), roomType);
            if (roomBean == null) {
                return null;
            }
            JSONObject roomObj = object2.optJSONObject(decoder.decode(new byte[]{}, new byte[] {}));
            if (roomObj != null && !TextUtils.isEmpty(roomObj.optString
                    (decoder.decode(new byte[]{}, new byte[] {})))) {
                roomBean.roomInfo = RoomInfo.fromJson(roomObj);
            }
            JSONObject roomObj2 = object2.optJSONObject(decoder.decode(new byte[]{}, new byte[] {}));
            if (roomObj2 != null) {
                roomBean.extraRoomInfo = RoomInfo.fromExtraJson(roomObj2);
            }
            return roomBean;
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {25, 100};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.toString();
            e.printStackTrace();
        }
        return null;
    }

    public static RoomBean fromJsonObject(JSONObject node, int roomType) {
        if (node == null) return null;
        try {
            RoomBean room = new RoomBean();
            room.id = node.getString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.kind = node.getString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.I(node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {})));
            room.label = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.roomType = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.vipLevel = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            long createTime = node.optLong(DecoderHolder.decode(new byte[]{}, new byte[] {}), -1L);
            if (createTime != -1L) {
                room.createTime = createTime;
            }
            long updateTime = node.optLong(DecoderHolder.decode(new byte[]{}, new byte[] {}), -1L);
            if (updateTime != -1L) {
                room.updateTime = updateTime;
            }
            long expireTime = node.optLong(DecoderHolder.decode(new byte[]{}, new byte[] {}), -1L);
            if (expireTime != -1L) {
                room.expireTime = expireTime;
            }
            long lastActiveTime = node.optLong(DecoderHolder.decode(new byte[]{}, new byte[] {}), -1L);
            if (lastActiveTime != -1L) {
                room.lastActive = lastActiveTime;
            }
            room.score = node.optDouble(DecoderHolder.decode(new byte[]{}, new byte[] {}), 0.0);
            room.title = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.coverUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.subtitle = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.level = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 0);
            room.notice = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.ownerName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.ownerAvatar = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.personId = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.language = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.pageNo = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.city = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.maxSeats = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.isPublic = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.priority = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 1);
            room.bindToken = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.countryCode = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.groupId = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 0);
            room.countB = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.pageSize = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 50009);
            room.extra = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.startTime = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.endTime = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.visitCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.likeCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 0);
            room.rankNo = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.shareCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 0);
            room.statusCode = new FaceMode(node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {})));
            room.commentCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.iconUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.frameUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.enabled = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {})) != 1;
            room.rankText = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.rankIcon = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.rankName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.districtCode = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.ageGroup = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.signature = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.contact = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.website = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.bio = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.url = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.photoUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.schoolName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.bindKey = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.companyName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            String addressInfo = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            if (addressInfo != null && !TextUtils.isEmpty(addressInfo)) {
                String addrs[] = addressInfo.split(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                if (addrs.length > 1) {
                    room.firstPart = addrs[0];
                    room.secondPart = addrs[1];
                } else if (addrs.length == 1) {
                    room.secondPart = (String) addrs[0];
                }
            }
            String location = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            if (location != null && !TextUtils.isEmpty(location)) {
                String[] arrays = location.split(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                if (arrays.length > 1) {
                    room.lat = new Double(arrays[0]);
                    room.lng = new Double(arrays[1]);
                }
            }
            room.tagList = TagItem.parseList(node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {})));
            room.isFirst = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            JSONObject roomExtra = node.optJSONObject
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}));
            if (roomExtra != null) {
                room.roomExtraInfo = LiveRoomInfo.fromJson(roomExtra);
            }
            // type 4 rooms may carry the extra info in the room node itself
            if (roomExtra == null && roomType == 4) {
                room.roomExtraInfo = LiveRoomInfo.fromJson(node);
            }
            JSONObject profile = node.optJSONObject
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}));
            if (profile != null) {
                room.profile = Profile.fromJsonObject(profile);
            }
            JSONArray vipArray = node.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            if (vipArray != null && vipArray.length() > 0) {
                for (int i = vipArray.length() - 1; i >= 0; i--) {
                    JSONObject obj = vipArray.optJSONObject(i);
                    String vip = obj.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                    String avatar = obj.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                    int accessLevel = obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                    NamedItem item = new NamedItem(vip, avatar, "", accessLevel);
                    room.gifts.add(item);
                }
            }
            if (roomType == 5) {
                JSONObject obj = node.optJSONObject
                        (DecoderHolder.decode(new byte[]{}, new byte[] {}));
                String key = obj.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                String token = obj.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                int type = obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                Credential credential = new Credential();
                credential.setType(type);
                credential.setToken(token);
                credential.setKey(key);
                room.seats.add(credential);
            } else {
                JSONArray positionsArray = node.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                if (positionsArray != null && positionsArray.length() > 0) {
                    for (int j = 0; j < positionsArray.length(); j++) {
                        JSONObject obj2 = positionsArray.optJSONObject(j);
                        String key = obj2.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                        String token = obj2.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                        int type = obj2.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                        Credential credential = new Credential();
                        credential.setType(type);
                        credential.setToken(token);
                        credential.setKey(key);
                        room.seats.add(credential);
                    }
                }
            }
            room.joinCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.onlineCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.weight = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.sortOrder = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.ruleCode = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.tagCode = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.levelRankA = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.modeId = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.levelRankB = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            return room;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getUserType(RoomBean room) {
        int code = 4;
        if (room != null && room.statusCode != null) {
            switch (room.statusCode.mode) {
                case 101:
                case 104:
                case 106:
                case 107:
                    code = 1;
                    break;
                case 102:
                    code = 5;
                    break;
                case 103:
                    code = 8;
                    break;
                case 105:
                case 108:
                case 109:
                    code = 2;
                    break;
                case 110:
                    code = 11;
                    break;
                case 112:
                    code = 12;
                    break;
                default:
                    code = 3;
                    break;
            }
        }
        return code;
    }

    public String A() {
        if (this.profile == null) {
            return "";
        } else {
            return this.profile.token;
        }
    }

    public JSONObject b() {
        JSONObject dataNode = new JSONObject();
        JSONObject roomJson = new JSONObject();
        try {
            roomJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}),
                    DecoderHolder.decode(new byte[]{}, new byte[] {}));
            JSONObject infoJson = new JSONObject();
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.id);
            infoJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.kind);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.extraA);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.extraB);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.label);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.coverUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.background);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.createTime);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.updateTime);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.expireTime);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.lastActive);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.score);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.name2);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.statusCode.mode);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.subtitle);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.roomType);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.level);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.notice);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.cover);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.tag);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.ownerName);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.ownerAvatar);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.personId);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.language);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.pageNo);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.maxSeats);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.countryCode);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.isPublic);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.priority);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.groupId);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.countB);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.pageSize);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.extra);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.startTime);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.endTime);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.visitCount);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.likeCount);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.shareCount);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.commentCount);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.fansCount);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.iconUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.frameUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.rankIcon);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.districtCode);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.ageGroup);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.signature);
            infoJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), DecoderHolder.decode(new byte[]{}, new byte[] {}));
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.bio);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.verified);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.photoUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.url);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.contact);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.website);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.rankName);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.rankNo);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.schoolName);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.companyName);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.groupType);
            JSONObject roomExtra = LiveRoomInfo.toJson(roomExtraInfo);
            if (roomExtra != null) {
                infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), roomExtra);
            }
            infoJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.bindKey);
            infoJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.bindToken);
            infoJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.onlineCount);
            infoJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.joinCount);
            infoJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.weight);
            infoJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.sortOrder);
            dataNode.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), infoJson);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), dataNode);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.countA);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.sortKey);
            if (roomInfo != null) {
                dataNode.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), roomInfo.toJson());
            }
            if (extraRoomInfo != null) {
                dataNode.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), extraRoomInfo.toJson());
            }
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.isFirst);
            if (this.profile != null) {
                roomJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), Profile.toJson(this.profile));
            }
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.vipLevel);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.ruleCode);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.tagCode);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.levelRankA);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.modeId);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.levelRankB);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return roomJson;
    }

    public static String B(RoomBean room) {
        if (room.profile != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                StringDecoder decoder = DecoderHolder.decoder;
                jsonObject.put(decoder.decode(new byte[]{}, new byte[] { 74, 69 }),
                        room.profile.type);
                jsonObject.put(decoder.decode(new byte[]{}, new byte[] {}),
                        room.profile.timestamp);
                jsonObject.put(decoder.decode(new byte[]{}, new byte[] {}),
                        room.profile.token);
                return jsonObject.toString();
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public boolean D() {
        return this.roomType == 3;
    }

    public static boolean isKickedCode(int code) {
        return (code == 50001 || code == 50008);
    }

    public boolean E() {
        byte[] data = {81};
        byte[] key = {97, -10};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset).equals(this.bindKey);
    }

    public boolean F() {
        return this.micStatus == 1;
    }

    public boolean G() {
        if (this.profile == null) {
            return false;
        } else {
            return this.profile.isActive();
        }
    }

    public boolean H() {
        return this.statusCode.mode == 301;
    }

    public BubbleStyle i() {
        if (this.roomExtraInfo == null)
            return null;
        return this.roomExtraInfo.rank;
    }

    public String k() {
        if (this.roomExtraInfo == null) {
            byte[] data = {62};
            byte[] key = {15, 48};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return new String(data, charset);
        }
        return this.roomExtraInfo.extraInfo;
    }

    public String n() {
        if (this.roomExtraInfo == null)
            return "";
        return this.roomExtraInfo.nickname;
    }

    public String q() {
        if (this.roomExtraInfo == null)
            return "";
        return this.roomExtraInfo.description;
    }

    public int w() {
        if (this.roomExtraInfo == null)
            return 0;
        return this.roomExtraInfo.vipLevel;
    }

    public int x() {
        String name = this.name2;
        byte[] data = {-3};
        byte[] key = {-52, -93};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (TextUtils.equals(name, new String(data, charset))) {
            return 1;
        }
        String name1 = this.name2;
        byte[] data2 = {-9};
        byte[] key2 = {-57, -38};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        if (TextUtils.equals(name1, new String(data2, charset1))) {
            return 0;
        }
        return -1;
    }

    public int y() {
        if (this.roomExtraInfo != null) {
            Objects.requireNonNull(this.roomExtraInfo);
        }
        return 0;
    }

    public int z() {
        return (this.modeId == 0) ? SettingsKeys.readBatchSize() : this.modeId;
    }

    public void I(String arOrTime) {
        StringDecoder decoder = DecoderHolder.decoder;
        if (decoder.decode(new byte[] { 127 }, new
                byte[]{}).equals(arOrTime) || decoder.decode(new
                byte[]{}, new byte[] {}).equals(arOrTime)) {
            this.name2 = arOrTime;
        } else {
            this.name2 = decoder.decode(new byte[]{}, new
                    byte[] {});
        }
    }

    // 复制出一个对象
    @Override
    public RoomBean clone() {
        RoomBean item = new RoomBean();
        item.statusCode = new FaceMode(this.statusCode.mode);
        item.id = this.id;
        item.kind = this.kind;
        item.city = this.city;
        item.label = this.label;
        item.nickname = this.nickname;
        item.name2 = this.name2;
        item.joinCount = this.joinCount;
        item.onlineCount = this.onlineCount;
        item.background = this.background;
        item.createTime = this.createTime;
        item.updateTime = this.updateTime;
        item.expireTime = this.expireTime;
        item.lastActive = this.lastActive;
        item.score = this.score;
        item.coverUrl = this.coverUrl;
        item.subtitle = this.subtitle;
        item.roomType = this.roomType;
        item.level = this.level;
        item.notice = this.notice;
        item.cover = this.cover;
        item.tag = this.tag;
        item.ownerName = this.ownerName;
        item.ownerAvatar = this.ownerAvatar;
        item.personId = this.personId;
        item.language = this.language;
        item.pageNo = this.pageNo;
        item.maxSeats = this.maxSeats;
        item.title = this.title;
        item.countryCode = this.countryCode;
        item.isPublic = this.isPublic;
        item.priority = this.priority;
        item.bindToken = this.bindToken;
        item.groupId = this.groupId;
        item.countB = this.countB;
        item.pageSize = this.pageSize;
        item.extra = this.extra;
        item.hidden = this.hidden;
        item.startTime = this.startTime;
        item.endTime = this.endTime;
        item.visitCount = this.visitCount;
        item.likeCount = this.likeCount;
        item.shareCount = this.shareCount;
        item.commentCount = this.commentCount;
        item.fansCount = this.fansCount;
        item.iconUrl = this.iconUrl;
        item.frameUrl = this.frameUrl;
        item.weight = this.weight;
        item.gifts = this.gifts;
        item.seats = this.seats;
        item.tagList = this.tagList;
        item.stringsA = this.stringsA;
        item.stringsB = this.stringsB;
        item.enabled = this.enabled;
        item.locked = this.locked;
        item.visible = this.visible;
        item.muted = this.muted;
        item.recording = this.recording;
        item.pinned = this.pinned;
        item.rankText = this.rankText;
        item.rankIcon = this.rankIcon;
        item.rankName = this.rankName;
        item.blocked = this.blocked;
        item.firstPart = this.firstPart;
        item.secondPart = this.secondPart;
        item.lat = this.lat;
        item.lng = this.lng;
        item.province = this.province;
        item.sourceType = this.sourceType;
        item.districtCode = this.districtCode;
        item.ageGroup = this.ageGroup;
        item.signature = this.signature;
        item.bio = this.bio;
        item.verified = this.verified;
        item.photoUrl = this.photoUrl;
        item.micStatus = this.micStatus;
        item.timestamp2 = this.timestamp2;
        item.url = this.url;
        item.contact = this.contact;
        item.website = this.website;
        item.rankNo = this.rankNo;
        item.schoolName = this.schoolName;
        item.companyName = this.companyName;
        item.countA = this.countA;
        item.jobTitle = this.jobTitle;
        item.address2 = this.address2;
        item.groupType = this.groupType;
        item.sortKey = this.sortKey;
        item.extraA = this.extraA;
        item.extraB = this.extraB;
        item.roomInfo = this.roomInfo;
        item.extraRoomInfo = this.extraRoomInfo;
        item.isFirst = this.isFirst;
        item.roomExtraInfo = this.roomExtraInfo;
        item.bindKey = this.bindKey;
        item.profile = this.profile;
        item.vipLevel = this.vipLevel;
        item.ruleCode = this.ruleCode;
        item.tagCode = this.tagCode;
        item.levelRankA = this.levelRankA;
        item.modeId = this.modeId;
        item.levelRankB = this.levelRankB;
        return item;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RoomBean) {
            return TextUtils.equals(this.id, ((RoomBean) obj).id);
        }
        return false;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.statusCode, flags);
        dest.writeString(this.title);
        dest.writeInt(this.onlineCount);
        dest.writeInt(this.joinCount);
        dest.writeString(this.background);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.expireTime);
        dest.writeLong(this.lastActive);
        dest.writeDouble(this.score);
        dest.writeString(this.name2);
        dest.writeString(this.nickname);
        dest.writeString(this.coverUrl);
        dest.writeString(this.subtitle);
        dest.writeInt(this.roomType);
        dest.writeInt(this.level);
        dest.writeString(this.notice);
        dest.writeString(this.cover);
        dest.writeString(this.tag);
        dest.writeString(this.ownerName);
        dest.writeString(this.ownerAvatar);
        dest.writeString(this.language);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.maxSeats);
        dest.writeString(this.city);
        dest.writeString(this.countryCode);
        dest.writeInt(this.groupId);
        dest.writeInt(this.countB);
        dest.writeInt(this.pageSize);
        dest.writeByte((byte) (this.hidden ? 1 : 0));
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.visitCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.shareCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.iconUrl);
        dest.writeString(this.frameUrl);
        dest.writeInt(this.weight);
        dest.writeTypedList(this.gifts);
        dest.writeTypedList(this.seats);
        dest.writeStringList(this.stringsA);
        dest.writeStringList(this.stringsB);
        dest.writeByte((byte) (!this.locked ? 1 : 0));
        dest.writeByte((byte) (!this.enabled ? 1 : 0));
        dest.writeByte((byte) (!this.visible ? 1 : 0));
        dest.writeByte((byte) (!this.recording ? 1 : 0));
        dest.writeByte((byte) (!this.muted ? 1 : 0));
        dest.writeByte((byte) (!this.pinned ? 1 : 0));
        dest.writeString(this.rankText);
        dest.writeString(this.rankIcon);
        dest.writeString(this.rankName);
        dest.writeByte((byte) (this.blocked ? 1 : 0));
        dest.writeString(this.firstPart);
        dest.writeString(this.secondPart);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.province);
        dest.writeInt(this.sourceType);
        dest.writeString(this.districtCode);
        dest.writeInt(this.ageGroup);
        dest.writeString(this.signature);
        dest.writeString(this.bio);
        dest.writeInt((byte) (!this.verified ? 1 : 0));
        dest.writeLong(this.timestamp2);
        dest.writeString(this.photoUrl);
        dest.writeString(this.url);
        dest.writeString(this.contact);
        dest.writeString(this.website);
        dest.writeInt(this.rankNo);
        dest.writeString(this.schoolName);
        dest.writeString(this.companyName);
        dest.writeString(this.jobTitle);
        dest.writeString(this.address2);
        dest.writeInt(this.groupType);
        dest.writeInt(this.sortKey);
        dest.writeString(this.extraA);
        dest.writeString(this.extraB);
        dest.writeInt(this.isFirst ? 1 : 0);
        dest.writeString(this.bindKey);
        dest.writeString(this.bindToken);
        dest.writeParcelable(this.roomExtraInfo, flags);
        dest.writeParcelable(this.profile, flags);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.ruleCode);
        dest.writeInt(this.tagCode);
        dest.writeInt(this.levelRankA);
        dest.writeInt(this.modeId);
        dest.writeInt(this.levelRankB);
    }
}
