/*
 * Holds one room record as a flat set of public fields and converts it between server JSON,
 * Android Parcels and JSON again. fromJson unwraps a response and hands the inner object to
 * fromJsonObject, which fills a fresh default instance; the Parcel constructor rebuilds an
 * instance from the stream that writeToParcel produced, and clone copies one field by field. b,
 * exposed as toJson, rebuilds nested JSON from the fields, and B, exposed as toGiftJson,
 * serializes only the profile. The many short accessors derive flags and display values from
 * statusCode, profile, roomExtraInfo, bindKey and name2. Every JSON key is produced by
 * DecoderHolder at call time, and the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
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
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import member.MemberStatus;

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

    /**
     * The only field that equals and hashCode look at. fromJsonObject reads it with getString, so
     * a node without it throws, and the parse returns null instead of a room. writeToParcel in
     * this class does not write it.
     */
    public String id;
    /**
     * Also read with getString in fromJsonObject, so it is required in the same way as id: a
     * missing value makes the whole parse return null.
     */
    public String kind;
    public String label;
    public String personId;
    /**
     * fromJsonObject falls back to 1, not 0, when the node has no value for it.
     */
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
    /**
     * The room's own type as parsed from the node; D() tests it against 3. It is separate from the
     * roomType argument of fromJsonObject, which only picks how seats and extra info are parsed.
     */
    public int roomType;
    /**
     * Zero means unset: z() then returns SettingsKeys.readBatchSize() in its place. Any other
     * value, negative included, is returned as it is.
     */
    public int modeId;
    /**
     * Starts at mode 100, which isLoggedIn treats as a guest and getUserType maps to 3.
     * fromJsonObject always replaces it with a FaceMode built from the parsed int, so a node
     * lacking that key gives mode 0, which counts as logged in.
     */
    public FaceMode statusCode = new FaceMode(100);
    public String subtitle;
    public int likeCount;
    public int shareCount;
    public int commentCount;
    public String iconUrl;
    public String frameUrl;
    /**
     * These six flags start true in both constructors, and the parcel stores each one inverted (1
     * for false), so the writer and the reader must change together.
     */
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
    /**
     * Set together with lng only when the location string splits into at least two parts;
     * otherwise both stay 0.0.
     */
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
    /**
     * Starts at 0 and is filled by fromJsonObject and the parcel; b writes it back out.
     */
    public int maxSeats;
    public double score;
    public String title = "";
    /**
     * fromJsonObject overwrites this and the next three timestamps only when the node holds a
     * value other than -1, so an absent key keeps the default 0.
     */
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
    /**
     * What getRoomLevel returns. getNobleLevel reads a different number, the vipLevel of
     * roomExtraInfo.
     */
    public int vipLevel;
    /** The VIP seat settings; the room bottom bar falls back to 12 seats while none is set. */
    public Object vipConfig;
    public int countB;
    public int countA;
    public String extraA;
    public String extraB;
    public String statusText;
    public boolean isFirst;
    /**
     * Filled by fromJsonObject from the node's array, in reverse array order, one NamedItem per
     * element; clone shares this list rather than copying it.
     */
    public ArrayList<NamedItem> gifts;
    /**
     * One Credential per seat entry; for rooms parsed with roomType 5 it holds exactly one entry
     * taken from a single object instead of an array.
     */
    public ArrayList<Credential> seats;
    /**
     * The source that i, k, n, q and w read; each of them has its own fallback when this is null.
     */
    public LiveRoomInfo roomExtraInfo;
    /**
     * Drives A, B and G: the token, the serialized profile and the active check all return a
     * fallback when this is null.
     */
    public Profile profile;
    /**
     * Compared by E() against a built string; because the comparison is made on that string, a
     * null bindKey simply gives false.
     */
    public String bindKey;
    public String bindToken;
    public RoomInfo roomInfo;
    public RoomInfo extraRoomInfo;
    public ArrayList<TagItem> tagList;
    /**
     * F() treats 1 as true. Neither fromJsonObject nor the Parcel constructor sets it; clone
     * copies it.
     */
    public int micStatus;
    public long timestamp2;
    /**
     * Carried through the parcel and copied by clone; fromJsonObject does not read it.
     */
    public boolean hidden;
    public ArrayList<String> stringsA;
    public ArrayList<String> stringsB;
    /** The users this user follows, as the chat's top user card shows them; no parser fills it yet. */
    public ArrayList<account.FollowedUser> followedUsers;
    /**
     * Static, so one value is shared by all instances and is not reset when a room is parsed,
     * parceled or cloned.
     */
    public static int lastIndex = -1;
    public int sortOrder;
    public int sourceType;
    public String giftInfo;
    public int ruleCode;
    /** 1: the letters screen offers the gift entry in place of the input bar. */
    public int inputMode;
    // The session's attribution settings (AttributionTracker.sendReport reads sessionAdd); nothing in the first commit fills them.
    public final SessionConfig config = new SessionConfig();

    public static class SessionConfig {
        public int sessionAdd;
    }
    public int tagCode;
    public int groupType;
    public int levelRankA;
    public int levelRankB;
    // the account members that the account's callers read and write
    public String userId = "";
    // the support chat reads these of the signed-in account (SupportChat.customerId, loadEntryKeys)
    public String customerId = "";
    public String username = "";
    public String avatarUrl = "";
    public String country = "";
    public String parentPath = "";
    public String filePath = "";
    public String fileUrl = "";
    public String errorCodeValue = "";
    public String countryPrefix = "";
    public String taskId = "";
    public String countryName = "";
    public String roomId = "";
    public String ownerId = "";
    public String displayName = "";
    public String nickName = "";
    public String face = "";
    public String portValue = "";
    public String thirdRegHead = "";
    public String thirdRegName = "";
    public String sex = "";
    public String avatarFrame = "";
    public String optionalParam = "";
    public String gameWager = "";
    public String idToken = "";
    public String smallCover = "";
    public String bigCover = "";
    public String portraitUrl = "";
    public String gender = "";
    public String pictureUrl = "";
    public String accessToken = "";
    public String announcement = "";
    public String specialAccount = "";
    public String specialSecret = "";
    public String clientParam = "";
    public String specialExtra = "";
    public String specialInfo = "";
    public String ownerPrefix = "";
    public String roomTitle = "";
    public String extraInfo = "";
    public String coverImage = "";
    public String summary = "";
    public String roomKey = "";
    public String headUrl = "";
    public String remark = "";
    public String hostId = "";
    public String hostName = "";
    public String hostImage = "";
    public String accountId = "";
    public String liveQuality = "";
    public String iconName = "";
    public String state = "";
    public String emailAddress = "";
    public String landingUrl = "";
    public String deepLink = "";
    public String levelIcon = "";
    public String badgeIcon = "";
    public String badgeType = "";
    public String badgeText = "";
    public String constellation = "";
    public String backupAvatarUrl = "";
    public String code = "";
    public String headFrame = "";
    public String avatarThumb = "";
    public String extraToken = "";
    public String accountPrefix = "";
    public String info = "";
    public String owner = "";
    public String payload = "";
    public String userInfo = "";
    public String avatarFrameType = "";
    /**
     * Like the other ints in this block, each is read with optInt in fromJsonObject, so a missing
     * or non-numeric value becomes 0.
     */
    public int followStatus;
    public int followType;
    public int serverPort;
    public int localPort;
    public int batchSize;
    public int status;
    public int loginState;
    public int followerCount;
    public int join;
    public int usedCount;
    public int age;
    public int userType;
    public int nameState;
    public int serverId;
    public int primaryCode;
    public int secondaryCode;
    public long value;
    public long count;
    /**
     * Each of these flags is read with optBoolean, so a missing key gives false; the parcel stores
     * them as plain 1/0 bytes, not inverted.
     */
    public boolean hideLocation;
    public boolean restricted;
    public boolean host;
    public boolean delayedMode;
    public boolean star;
    public boolean anchor;
    public boolean inRoom;
    public boolean anonymous;
    public boolean privileged;
    public boolean flagged;
    public boolean debugUser;
    public boolean groupMode;
    public boolean prioritized;
    public boolean freeCall;
    public boolean directory;
    /**
     * Copied by clone only; fromJsonObject, b and the parcel do not touch it.
     */
    public MemberStatus memberStatus;
    public String location = "";
    public String account = "";
    public int ownerStatus;
    public String userGroup = "";
    // drawable of the verified label and its background; -1 shows none
    public static int verifiedBg = -1;
    public static int verifiedLabelRes = -1;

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

    /**
     * Sets the defaults that both fromJsonObject and clone start from: name2 from a short built
     * string, empty strings for most text fields, five empty lists, and six display flags set to
     * true. Fields it leaves alone, such as id, kind, extraA and bindKey, stay null until a parser
     * fills them.
     */
    public RoomBean(){
        // Each data byte is XORed with the key byte at the same index, the key index wrapping back
        // to 0 when it runs past the key's end; the bytes are then read as UTF-8 into name2.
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
        // These true defaults matter: a room built here and passed through writeToParcel writes 0
        // for each of these, which the Parcel constructor reads back as true.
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

    /**
     * Rebuilds a room from the stream written by writeToParcel. super(in) must come first because
     * super.writeToParcel also writes first; the defaults that follow repeat the no-arg
     * constructor and are then overwritten by reads, so only fields absent from the stream keep
     * them.
     */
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
        // From here each read must match writeToParcel's write at the same position and of the
        // same width; one read out of step shifts every later field and can throw when a string or
        // parcelable is read from int data.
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
        // A byte where any non-zero value means true, matching the 1/0 that writeToParcel writes.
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
        // These replace the empty default lists; if writeTypedList or writeStringList was given
        // null, the Parcel records that and these calls give null back, so the fields can be null
        // after unparceling.
        this.gifts = in.createTypedArrayList(NamedItem.CREATOR);
        this.seats = in.createTypedArrayList(Credential.CREATOR);
        this.stringsA = in.createStringArrayList();
        this.stringsB = in.createStringArrayList();
        // Stored inverted: writeToParcel writes 1 when the flag is false. Tracing locked = true:
        // it writes 0, and 0 != 1 gives true again. Reading any other byte value also gives true.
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
        // Same inversion as the flags above, but written and read as an int rather than a byte, so
        // the two sides must both stay int.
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
        // Unlike verified, this int is stored plainly: 1 means true and any other value false.
        this.isFirst = (in.readInt() == 1);
        this.bindKey = in.readString();
        this.bindToken = in.readString();
        // Each parcelable is read with its own class's loader; a null written by writeParcelable
        // comes back as null.
        this.roomExtraInfo = in.readParcelable(LiveRoomInfo.class.getClassLoader());
        this.profile = in.readParcelable(Profile.class.getClassLoader());
        this.vipLevel = in.readInt();
        this.ruleCode = in.readInt();
        this.inputMode = in.readInt();
        this.tagCode = in.readInt();
        this.levelRankA = in.readInt();
        this.modeId = in.readInt();
        this.levelRankB = in.readInt();
        // The remaining strings, ints, longs and bytes follow writeToParcel's order field for
        // field, down to userGroup as the last value in the stream.
        this.userId = in.readString();
        this.avatarUrl = in.readString();
        this.country = in.readString();
        this.parentPath = in.readString();
        this.filePath = in.readString();
        this.fileUrl = in.readString();
        this.errorCodeValue = in.readString();
        this.countryPrefix = in.readString();
        this.taskId = in.readString();
        this.countryName = in.readString();
        this.roomId = in.readString();
        this.ownerId = in.readString();
        this.displayName = in.readString();
        this.nickName = in.readString();
        this.face = in.readString();
        this.portValue = in.readString();
        this.thirdRegHead = in.readString();
        this.thirdRegName = in.readString();
        this.sex = in.readString();
        this.avatarFrame = in.readString();
        this.optionalParam = in.readString();
        this.gameWager = in.readString();
        this.idToken = in.readString();
        this.smallCover = in.readString();
        this.bigCover = in.readString();
        this.portraitUrl = in.readString();
        this.gender = in.readString();
        this.pictureUrl = in.readString();
        this.accessToken = in.readString();
        this.announcement = in.readString();
        this.specialAccount = in.readString();
        this.specialSecret = in.readString();
        this.clientParam = in.readString();
        this.specialExtra = in.readString();
        this.specialInfo = in.readString();
        this.ownerPrefix = in.readString();
        this.roomTitle = in.readString();
        this.extraInfo = in.readString();
        this.coverImage = in.readString();
        this.summary = in.readString();
        this.roomKey = in.readString();
        this.headUrl = in.readString();
        this.remark = in.readString();
        this.hostId = in.readString();
        this.hostName = in.readString();
        this.hostImage = in.readString();
        this.accountId = in.readString();
        this.liveQuality = in.readString();
        this.iconName = in.readString();
        this.state = in.readString();
        this.emailAddress = in.readString();
        this.landingUrl = in.readString();
        this.deepLink = in.readString();
        this.levelIcon = in.readString();
        this.badgeIcon = in.readString();
        this.badgeType = in.readString();
        this.badgeText = in.readString();
        this.constellation = in.readString();
        this.backupAvatarUrl = in.readString();
        this.code = in.readString();
        this.headFrame = in.readString();
        this.avatarThumb = in.readString();
        this.extraToken = in.readString();
        this.accountPrefix = in.readString();
        this.info = in.readString();
        this.owner = in.readString();
        this.payload = in.readString();
        this.userInfo = in.readString();
        this.avatarFrameType = in.readString();
        this.followStatus = in.readInt();
        this.followType = in.readInt();
        this.serverPort = in.readInt();
        this.localPort = in.readInt();
        this.batchSize = in.readInt();
        this.status = in.readInt();
        this.loginState = in.readInt();
        this.followerCount = in.readInt();
        this.join = in.readInt();
        this.usedCount = in.readInt();
        this.age = in.readInt();
        this.userType = in.readInt();
        this.nameState = in.readInt();
        this.serverId = in.readInt();
        this.primaryCode = in.readInt();
        this.secondaryCode = in.readInt();
        this.value = in.readLong();
        this.count = in.readLong();
        this.hideLocation = in.readByte() != 0;
        this.restricted = in.readByte() != 0;
        this.host = in.readByte() != 0;
        this.delayedMode = in.readByte() != 0;
        this.star = in.readByte() != 0;
        this.anchor = in.readByte() != 0;
        this.inRoom = in.readByte() != 0;
        this.anonymous = in.readByte() != 0;
        this.privileged = in.readByte() != 0;
        this.flagged = in.readByte() != 0;
        this.debugUser = in.readByte() != 0;
        this.groupMode = in.readByte() != 0;
        this.prioritized = in.readByte() != 0;
        this.freeCall = in.readByte() != 0;
        this.directory = in.readByte() != 0;
        this.location = in.readString();
        this.account = in.readString();
        this.ownerStatus = in.readInt();
        this.userGroup = in.readString();
    }

    /**
     * Lets Parcel and Intent extras recreate rooms; createFromParcel delegates to the Parcel
     * constructor and newArray only allocates an empty array of the asked size.
     */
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

    /**
     * No special parcel content such as file descriptors is declared, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry point for a raw response: it expects a wrapper object holding the room node and two
     * optional room-info objects, and returns null when the text is empty, is not valid JSON,
     * lacks the wrapper, or the room node cannot be parsed.
     */
    public static RoomBean fromJson(String content, int roomType) {
        // Checked before parsing so that null or empty input returns null without building a
        // JSONObject.
        if (TextUtils.isEmpty(content))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            StringDecoder decoder = DecoderHolder.decoder;
            // getJSONObject, unlike the opt calls below, throws when the wrapper is missing or not
            // an object; that lands in the catch and the method returns null.
            JSONObject object2 = jsonObject.getJSONObject
                    (decoder.decode(new byte[]{}, new byte[] { 124, -104 }));
            // The room node is optional here: when it is missing or not an object, fromJsonObject
            // receives null and returns null, and so does this method, before any room info is
            // read.
            RoomBean roomBean = fromJsonObject(object2.optJSONObject
                    (decoder.decode(new byte[]{}, new byte[] {})), roomType);
            if (roomBean == null) {
                return null;
            }
            JSONObject roomObj = object2.optJSONObject(decoder.decode(new byte[]{}, new byte[] {}));
            // roomInfo is set only when that object exists and a particular string inside it is
            // non-empty; otherwise it keeps the null default.
            if (roomObj != null && !TextUtils.isEmpty(roomObj.optString
                    (decoder.decode(new byte[]{}, new byte[] {})))) {
                roomBean.roomInfo = RoomInfo.fromJson(roomObj);
            }
            JSONObject roomObj2 = object2.optJSONObject(decoder.decode(new byte[]{}, new byte[] {}));
            // extraRoomInfo is set whenever its object is present, with no further check on its
            // content.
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

    /**
     * Builds a room from one node. roomType selects two branches: 4 lets the node itself serve as
     * the extra info, and 5 reads a single seat object instead of a seat array. Returns null for a
     * null node or when a required lookup throws JSONException.
     */
    public static RoomBean fromJsonObject(JSONObject node, int roomType) {
        if (node == null) return null;
        try {
            // Starting from the no-arg constructor means every field the node lacks keeps the
            // defaults set there rather than Java's zeros and nulls.
            RoomBean room = new RoomBean();
            // getString throws when the key is missing, so id, and kind on the next line, are the
            // required members of the node.
            room.id = node.getString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.kind = node.getString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            // I() does not store the value as read; it keeps it only when it matches one of two
            // accepted strings and otherwise stores a fallback.
            room.I(node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {})));
            room.label = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.roomType = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.vipLevel = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            // -1 serves as the sentinel for absent, so the field keeps its earlier value 0; a real
            // -1 in the node is treated the same way as a missing key.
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
            // optDouble falls back to 0.0 for a missing or non-numeric value.
            room.score = node.optDouble(DecoderHolder.decode(new byte[]{}, new byte[] {}), 0.0);
            room.title = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.coverUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.subtitle = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.level = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 0);
            // notice falls back to a decoded default string rather than empty when the node lacks
            // it.
            room.notice = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.ownerName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.ownerAvatar = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.personId = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.language = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.pageNo = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.city = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.maxSeats = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.isPublic = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            // The explicit fallback of 1 differs from the plain optInt calls around it, which give
            // 0.
            room.priority = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 1);
            room.bindToken = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.countryCode = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.groupId = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 0);
            room.countB = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            // Falls back to 50009 when absent, unlike the fields around it.
            room.pageSize = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 50009);
            room.extra = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.startTime = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.endTime = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.visitCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.likeCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 0);
            room.rankNo = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.shareCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}), 0);
            // A new FaceMode is built from the parsed int; a missing key gives mode 0, which
            // isLoggedIn reports as logged in, whereas the constructor default is mode 100.
            room.statusCode = new FaceMode(node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {})));
            room.commentCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.iconUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.frameUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            // Inverted: 0 or a missing key gives true, 1 gives false, and any other number, for
            // example 2, also gives true.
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
            // Splits the address text with String.split, which treats its argument as a regular
            // expression and drops trailing empty parts. Split into ["x","y","z"] it sets
            // firstPart "x" and secondPart "y" and drops "z"; split into ["x"] it sets only
            // secondPart, leaving firstPart "".
            String addressInfo = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            if (addressInfo != null && !TextUtils.isEmpty(addressInfo)) {
                String addrs[] = addressInfo.split(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                if (addrs.length > 1) {
                    room.firstPart = addrs[0];
                    room.secondPart = addrs[1];
                } else if (addrs.length == 1) {
                    // With one part it goes to secondPart, so firstPart keeps the constructor's
                    // empty string.
                    room.secondPart = (String) addrs[0];
                }
            }
            // Needs at least two parts, first latitude then longitude. new Double parses each
            // part, and a part that is not a number throws NumberFormatException, which the
            // JSONException handler below does not catch, so it reaches the caller.
            String location = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            if (location != null && !TextUtils.isEmpty(location)) {
                String[] arrays = location.split(DecoderHolder.decode(new byte[]{}, new byte[] {}));
                if (arrays.length > 1) {
                    room.lat = new Double(arrays[0]);
                    room.lng = new Double(arrays[1]);
                }
            }
            // The tag list is parsed by TagItem.parseList from the raw string and replaces the
            // empty default list with whatever that call returns.
            room.tagList = TagItem.parseList(node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {})));
            room.isFirst = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            // Extra info comes from a sub-object when the node has one; the branch after it only
            // runs when no such sub-object exists.
            JSONObject roomExtra = node.optJSONObject
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}));
            if (roomExtra != null) {
                room.roomExtraInfo = LiveRoomInfo.fromJson(roomExtra);
            }
            // type 4 rooms may carry the extra info in the room node itself
            if (roomExtra == null && roomType == 4) {
                room.roomExtraInfo = LiveRoomInfo.fromJson(node);
            }
            // The profile is parsed only when present, so A, B and G fall back to their no-profile
            // results when it is absent.
            JSONObject profile = node.optJSONObject
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}));
            if (profile != null) {
                room.profile = Profile.fromJsonObject(profile);
            }
            // Walks the array from its last index down to 0, so gifts receives the entries in
            // reverse: an array [a, b, c] becomes [c, b, a]. Each element must be an object, since
            // optJSONObject gives null otherwise and the next call on it throws.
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
            // For roomType 5 the node must carry the single seat object: optJSONObject gives null
            // when it is absent and the following optString call throws. Exactly one Credential is
            // added in this branch.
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
                // Other room types read an optional array; a missing or empty array leaves seats
                // empty, and each element must be an object, for the same reason as the gifts
                // loop.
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
            // The remaining ints fall back to 0 when missing; modeId left at 0 makes z() use the
            // stored setting instead.
            room.joinCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.onlineCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.weight = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.sortOrder = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.ruleCode = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.inputMode = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.tagCode = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.levelRankA = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.modeId = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.levelRankB = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            // uid, name, avatar, address, phone, email, logo, type and marked are not declared in
            // this class and are inherited; they are filled here, written by b and copied by clone
            // like the local fields.
            room.uid = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.userId = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.avatarUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.name = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.avatar = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.address = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.phone = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.country = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.parentPath = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.email = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.filePath = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.fileUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.errorCodeValue = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.countryPrefix = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.taskId = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.countryName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.roomId = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.ownerId = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.displayName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.nickName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.face = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.portValue = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.thirdRegHead = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.thirdRegName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.sex = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.avatarFrame = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.optionalParam = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.gameWager = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.idToken = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.smallCover = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.bigCover = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.portraitUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.gender = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.pictureUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.accessToken = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.logo = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.announcement = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.specialAccount = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.specialSecret = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.clientParam = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.specialExtra = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.specialInfo = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.ownerPrefix = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.roomTitle = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.extraInfo = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.coverImage = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.summary = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.roomKey = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.headUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.remark = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.hostId = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.hostName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.hostImage = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.accountId = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.liveQuality = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.iconName = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.state = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.emailAddress = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.landingUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.deepLink = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.levelIcon = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.badgeIcon = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.badgeType = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.badgeText = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.constellation = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.backupAvatarUrl = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.code = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.headFrame = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.avatarThumb = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.extraToken = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.accountPrefix = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.info = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.owner = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.payload = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.userInfo = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.avatarFrameType = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            // These counters and codes all use plain optInt, so missing or non-numeric values
            // become 0.
            room.followStatus = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.followType = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.serverPort = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.localPort = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.batchSize = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.status = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.loginState = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.followerCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.join = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.usedCount = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.age = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.userType = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.type = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.nameState = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.serverId = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.primaryCode = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.secondaryCode = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.value = node.optLong(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.count = node.optLong(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            // optBoolean accepts true or false and the strings "true" or "false"; anything else or
            // a missing key gives false.
            room.hideLocation = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.restricted = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.host = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.delayedMode = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.star = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.anchor = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.inRoom = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.anonymous = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.privileged = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.flagged = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.debugUser = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.groupMode = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.prioritized = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.freeCall = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.directory = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.location = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.account = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            room.ownerStatus = node.optInt(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.marked = node.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[] {}));
            room.userGroup = node.optString(DecoderHolder.decode(new byte[]{}, new byte[] {}), "");
            return room;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the login mode in statusCode to a user-type code. A null room or null statusCode gives
     * 4, the listed modes give 1, 2, 5, 8, 11 or 12, and every other mode gives 3.
     */
    public static int getUserType(RoomBean room) {
        int code = 4;
        if (room != null && room.statusCode != null) {
            // Example: mode 103 gives 8, 108 gives 2, and the default mode 100 is not listed and
            // so falls to 3.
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

    /**
     * Returns the profile's token, or "" when there is no profile; getGiftTag exposes it.
     */
    public String A() {
        if (this.profile == null) {
            return "";
        } else {
            return this.profile.token;
        }
    }

    /**
     * Rebuilds nested JSON from the fields: roomJson holds a fixed first pair, a data node and
     * top-level ints; the data node holds infoJson with most fields plus the two room-info
     * objects. Returns null if any put throws.
     */
    public JSONObject b() {
        JSONObject dataNode = new JSONObject();
        JSONObject roomJson = new JSONObject();
        try {
            // The first entry is a constant key-value pair, not a field of the room.
            roomJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}),
                    DecoderHolder.decode(new byte[]{}, new byte[] {}));
            JSONObject infoJson = new JSONObject();
            // On Android, JSONObject.put with a null value removes the key rather than storing
            // null, so string fields still null, such as extraA by default, are left out of the
            // output.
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
            // put with a double throws JSONException for NaN or infinity, which makes b return
            // null as a whole.
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.score);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.name2);
            // Dereferences statusCode, so b throws NullPointerException for a room whose
            // statusCode is null, for example one unparceled from a stream that held null.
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
            // The extra info is added only when LiveRoomInfo.toJson gives a non-null object back.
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
            // The inherited fields are written at the same points in infoJson where fromJsonObject
            // reads them, interleaved with this class's own.
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.uid);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.userId);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.avatarUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.name);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.avatar);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.address);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.phone);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.country);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.parentPath);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.email);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.filePath);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.fileUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.errorCodeValue);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.countryPrefix);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.taskId);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.countryName);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.roomId);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.ownerId);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.displayName);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.nickName);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.face);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.portValue);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.thirdRegHead);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.thirdRegName);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.sex);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.avatarFrame);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.optionalParam);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.gameWager);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.idToken);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.smallCover);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.bigCover);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.portraitUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.gender);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.pictureUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.accessToken);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.logo);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.announcement);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.specialAccount);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.specialSecret);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.clientParam);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.specialExtra);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.specialInfo);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.ownerPrefix);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.roomTitle);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.extraInfo);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.coverImage);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.summary);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.roomKey);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.headUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.remark);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.hostId);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.hostName);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.hostImage);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.accountId);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.liveQuality);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.iconName);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.state);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.emailAddress);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.landingUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.deepLink);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.levelIcon);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.badgeIcon);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.badgeType);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.badgeText);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.constellation);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.backupAvatarUrl);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.code);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.headFrame);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.avatarThumb);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.extraToken);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.accountPrefix);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.info);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.owner);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.payload);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.userInfo);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.avatarFrameType);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.followStatus);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.followType);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.serverPort);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.localPort);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.batchSize);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.status);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.loginState);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.followerCount);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.join);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.usedCount);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.age);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.userType);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.type);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.nameState);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.serverId);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.primaryCode);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.secondaryCode);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.value);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.count);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.hideLocation);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.restricted);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.host);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.delayedMode);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.star);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.anchor);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.inRoom);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.anonymous);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.privileged);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.flagged);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.debugUser);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.groupMode);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.prioritized);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.freeCall);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.directory);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.location);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.account);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.ownerStatus);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.marked);
            infoJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), this.userGroup);
            // dataNode is put into roomJson before the room-info objects are added to it; that
            // still works because roomJson holds a reference to the same object, so later puts
            // into dataNode appear in the result.
            dataNode.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), infoJson);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), dataNode);
            // These ints sit at the top level of roomJson, next to the data node rather than
            // inside it.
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
            // The profile is written only when present, so output for a room without one has no
            // such key.
            if (this.profile != null) {
                roomJson.put(DecoderHolder.decode(new byte[]{}, new byte[] {}), Profile.toJson(this.profile));
            }
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.vipLevel);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.ruleCode);
            roomJson.put
                    (DecoderHolder.decode(new byte[]{}, new byte[] {}), this.inputMode);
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

    /**
     * Serializes three profile members, type, timestamp and token, into a JSON string. room must
     * be non-null; returns null when there is no profile or a put throws.
     */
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

    /**
     * Any non-null statusCode whose mode is not 100 counts as logged in, so a fresh room is a
     * guest while a parsed one without the mode key counts as logged in.
     */
    public boolean isLoggedIn() {
        return this.statusCode != null && this.statusCode.mode != 100;
    }

    public boolean isGuest() {
        return !isLoggedIn();
    }

    /**
     * Reads the special flag held inside statusCode; a null statusCode gives false.
     */
    public boolean isSpecial() {
        return this.statusCode != null && this.statusCode.special;
    }

    // a member: the membership profile is active (the analytics report this as is_vip, see hasGift)
    public boolean isVip() {
        return G();
    }

    /**
     * Returns the room's own vipLevel, not the one inside roomExtraInfo that getNobleLevel
     * returns.
     */
    public int getRoomLevel() {
        return this.vipLevel;
    }

    public boolean isVerified() {
        return this.verified;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * True only when micStatus is 1.
     */
    public boolean isOnMic() {
        return F();
    }

    /**
     * Returns the same value as getNobleMedal: both go through n(), the nickname inside
     * roomExtraInfo, or "" when there is none.
     */
    public String getRoomNotice() {
        return n();
    }

    public String getNobleMedal() {
        return n();
    }

    /**
     * The description held in roomExtraInfo, or "" when there is none.
     */
    public String getRoomCover() {
        return q();
    }

    /**
     * The vipLevel held in roomExtraInfo, or 0 when there is none.
     */
    public int getNobleLevel() {
        return w();
    }

    /**
     * The rank style held in roomExtraInfo, or null when there is none.
     */
    public BubbleStyle getTheme() {
        return i();
    }

    /**
     * Same as b(): null on a JSON error, and a NullPointerException when statusCode is null.
     */
    public JSONObject toJson() {
        return b();
    }

    /**
     * Same as B(room): null when the room has no profile.
     */
    public static String toGiftJson(RoomBean room) {
        return B(room);
    }

    public String getId() {
        return this.id;
    }

    public int getServerId() {
        return this.serverId;
    }

    public int getNameState() {
        return this.nameState;
    }

    /**
     * The profile token via A(), "" without a profile.
     */
    public String getGiftTag() {
        return A();
    }

    /**
     * Same result as isVip and hasGift: all three call G().
     */
    public boolean hasGiftTag() {
        return G();
    }

    public String getAvatarFrameType() {
        return this.avatarFrameType;
    }

    // the "gift" members are the account's membership profile (see B and G)
    public boolean hasGift() {
        return G();
    }

    public boolean isRestricted() {
        return this.restricted;
    }

    public boolean isHost() {
        return this.host;
    }

    public boolean isAnchor() {
        return this.anchor;
    }

    public boolean isStar() {
        return this.star;
    }

    public boolean isInRoom() {
        return this.inRoom;
    }

    public boolean isAnonymous() {
        return this.anonymous;
    }

    public boolean isPrivileged() {
        return this.privileged;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public boolean isDebugUser() {
        return this.debugUser;
    }

    public boolean isDelayedMode() {
        return this.delayedMode;
    }

    public boolean isGroupMode() {
        return this.groupMode;
    }

    public boolean hasPriority() {
        return this.prioritized;
    }

    public boolean isDirectory() {
        return this.directory;
    }

    /**
     * Read from the node by fromJsonObject, parceled and cloned; markCallSuccess is the method
     * here that clears it.
     */
    public boolean canCallFree() {
        return this.freeCall;
    }

    // a call that went through uses up the free call
    public void markCallSuccess() {
        this.freeCall = false;
    }

    // a closed account (PhoneLoginActivity's back key leaves its panel to the sign-in); nothing closes one yet
    public boolean closed;

    public boolean isClosed() {
        return closed;
    }

    // a profile whose fill state (bindKey) is still the unfilled one goes to the profile editor first
    public boolean needsProfileSetup() {
        return E();
    }

    // stores this account again as the session, which tells the session's listeners what changed
    public void update() {
        SessionManager.instance.updateSession(this);
    }

    /**
     * A relation counts as friends only when it equals the value of FollowType.FOLLOW_EACH_OTHER;
     * one-way follows give false.
     */
    public static boolean isFriend(int relation) {
        return relation == FollowType.FOLLOW_EACH_OTHER.getValue();
    }

    // type 2 is the system (official) entry of the message list, as the list's adapter reads it
    public static boolean isOfficial(int type) {
        return type == 2;
    }


    /**
     * Tests the room's own roomType field, not the argument passed to fromJsonObject.
     */
    public boolean D() {
        return this.roomType == 3;
    }

    /**
     * True only for the two codes 50001 and 50008.
     */
    public static boolean isKickedCode(int code) {
        return (code == 50001 || code == 50008);
    }

    /**
     * Builds a string from data and key with the same wrapping-XOR loop as the constructor and
     * compares it with bindKey; calling equals on the built string makes a null bindKey give
     * false.
     */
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

    /**
     * Tests micStatus, which the parsers in this class leave at 0, so F() stays false until some
     * caller sets the field.
     */
    public boolean F() {
        return this.micStatus == 1;
    }

    /**
     * Delegates to the profile's isActive, false when there is no profile.
     */
    public boolean G() {
        if (this.profile == null) {
            return false;
        } else {
            return this.profile.isActive();
        }
    }

    /**
     * True only for login mode 301. Unlike isLoggedIn it does not check statusCode for null and
     * throws when it is.
     */
    public boolean H() {
        return this.statusCode.mode == 301;
    }

    /**
     * The rank style of roomExtraInfo, null when absent; getTheme exposes it.
     */
    public BubbleStyle i() {
        if (this.roomExtraInfo == null)
            return null;
        return this.roomExtraInfo.rank;
    }

    /**
     * The extraInfo of roomExtraInfo, or, when that object is absent, a string built with the
     * wrapping-XOR loop instead of an empty string.
     */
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

    /**
     * The nickname of roomExtraInfo, "" when absent; both getRoomNotice and getNobleMedal return
     * it.
     */
    public String n() {
        if (this.roomExtraInfo == null)
            return "";
        return this.roomExtraInfo.nickname;
    }

    /**
     * The description of roomExtraInfo, "" when absent.
     */
    public String q() {
        if (this.roomExtraInfo == null)
            return "";
        return this.roomExtraInfo.description;
    }

    /**
     * The vipLevel of roomExtraInfo, 0 when absent.
     */
    public int w() {
        if (this.roomExtraInfo == null)
            return 0;
        return this.roomExtraInfo.vipLevel;
    }

    /**
     * Compares name2 with two built strings in turn: a match with the first returns 1, a match
     * with the second returns 0, and anything else, null included, returns -1. TextUtils.equals
     * makes the null case safe to compare.
     */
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

    /**
     * Returns modeId, unless it is 0, in which case the stored setting from
     * SettingsKeys.readBatchSize() is returned; a parsed room without that key therefore follows
     * the setting.
     */
    public int z() {
        return (this.modeId == 0) ? SettingsKeys.readBatchSize() : this.modeId;
    }

    /**
     * Keeps the argument in name2 only when it equals one of two decoded strings; anything else,
     * including null or empty input, stores a third decoded string, so name2 never keeps an
     * unexpected value from the node.
     */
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
        // Starts from the no-arg constructor, so any field not assigned below, such as config or
        // closed, keeps its default rather than this room's value.
        RoomBean item = new RoomBean();
        // statusCode gets a new FaceMode built from the mode alone, so changing the copy's mode
        // leaves the original alone; this throws when statusCode is null.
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
        // The lists are shared, not copied: adding a seat to the copy's list also adds it to this
        // room's list.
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
        // roomInfo, extraRoomInfo, roomExtraInfo, profile and memberStatus are likewise shared
        // references, so changes inside them show through both rooms.
        item.roomInfo = this.roomInfo;
        item.extraRoomInfo = this.extraRoomInfo;
        item.isFirst = this.isFirst;
        item.roomExtraInfo = this.roomExtraInfo;
        item.bindKey = this.bindKey;
        item.profile = this.profile;
        item.vipLevel = this.vipLevel;
        item.ruleCode = this.ruleCode;
        item.inputMode = this.inputMode;
        item.tagCode = this.tagCode;
        item.levelRankA = this.levelRankA;
        item.modeId = this.modeId;
        item.levelRankB = this.levelRankB;
        item.uid = this.uid;
        item.userId = this.userId;
        item.avatarUrl = this.avatarUrl;
        item.name = this.name;
        item.avatar = this.avatar;
        item.address = this.address;
        item.phone = this.phone;
        item.country = this.country;
        item.parentPath = this.parentPath;
        item.email = this.email;
        item.filePath = this.filePath;
        item.fileUrl = this.fileUrl;
        item.errorCodeValue = this.errorCodeValue;
        item.countryPrefix = this.countryPrefix;
        item.taskId = this.taskId;
        item.countryName = this.countryName;
        item.roomId = this.roomId;
        item.ownerId = this.ownerId;
        item.displayName = this.displayName;
        item.nickName = this.nickName;
        item.face = this.face;
        item.portValue = this.portValue;
        item.thirdRegHead = this.thirdRegHead;
        item.thirdRegName = this.thirdRegName;
        item.sex = this.sex;
        item.avatarFrame = this.avatarFrame;
        item.optionalParam = this.optionalParam;
        item.gameWager = this.gameWager;
        item.idToken = this.idToken;
        item.smallCover = this.smallCover;
        item.bigCover = this.bigCover;
        item.portraitUrl = this.portraitUrl;
        item.gender = this.gender;
        item.pictureUrl = this.pictureUrl;
        item.accessToken = this.accessToken;
        item.logo = this.logo;
        item.announcement = this.announcement;
        item.specialAccount = this.specialAccount;
        item.specialSecret = this.specialSecret;
        item.clientParam = this.clientParam;
        item.specialExtra = this.specialExtra;
        item.specialInfo = this.specialInfo;
        item.ownerPrefix = this.ownerPrefix;
        item.roomTitle = this.roomTitle;
        item.extraInfo = this.extraInfo;
        item.coverImage = this.coverImage;
        item.summary = this.summary;
        item.roomKey = this.roomKey;
        item.headUrl = this.headUrl;
        item.remark = this.remark;
        item.hostId = this.hostId;
        item.hostName = this.hostName;
        item.hostImage = this.hostImage;
        item.accountId = this.accountId;
        item.liveQuality = this.liveQuality;
        item.iconName = this.iconName;
        item.state = this.state;
        item.emailAddress = this.emailAddress;
        item.landingUrl = this.landingUrl;
        item.deepLink = this.deepLink;
        item.levelIcon = this.levelIcon;
        item.badgeIcon = this.badgeIcon;
        item.badgeType = this.badgeType;
        item.badgeText = this.badgeText;
        item.constellation = this.constellation;
        item.backupAvatarUrl = this.backupAvatarUrl;
        item.code = this.code;
        item.headFrame = this.headFrame;
        item.avatarThumb = this.avatarThumb;
        item.extraToken = this.extraToken;
        item.accountPrefix = this.accountPrefix;
        item.info = this.info;
        item.owner = this.owner;
        item.payload = this.payload;
        item.userInfo = this.userInfo;
        item.avatarFrameType = this.avatarFrameType;
        item.followStatus = this.followStatus;
        item.followType = this.followType;
        item.serverPort = this.serverPort;
        item.localPort = this.localPort;
        item.batchSize = this.batchSize;
        item.status = this.status;
        item.loginState = this.loginState;
        item.followerCount = this.followerCount;
        item.join = this.join;
        item.usedCount = this.usedCount;
        item.age = this.age;
        item.userType = this.userType;
        item.type = this.type;
        item.nameState = this.nameState;
        item.serverId = this.serverId;
        item.primaryCode = this.primaryCode;
        item.secondaryCode = this.secondaryCode;
        item.value = this.value;
        item.count = this.count;
        item.hideLocation = this.hideLocation;
        item.restricted = this.restricted;
        item.host = this.host;
        item.delayedMode = this.delayedMode;
        item.star = this.star;
        item.anchor = this.anchor;
        item.inRoom = this.inRoom;
        item.anonymous = this.anonymous;
        item.privileged = this.privileged;
        item.flagged = this.flagged;
        item.debugUser = this.debugUser;
        item.groupMode = this.groupMode;
        item.prioritized = this.prioritized;
        item.freeCall = this.freeCall;
        item.directory = this.directory;
        item.memberStatus = this.memberStatus;
        item.location = this.location;
        item.account = this.account;
        item.ownerStatus = this.ownerStatus;
        item.marked = this.marked;
        item.userGroup = this.userGroup;
        return item;
    }

    @Override
    public int hashCode() {
        // Hashes by id when there is one, matching equals, which compares ids alone.
        return id != null ? id.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two rooms are equal when their ids match, whatever their other fields hold, so list
        // lookups such as contains or indexOf find a room by id; a subclass instance with the same
        // id also counts as equal.
        if (obj instanceof RoomBean) {
            return TextUtils.equals(this.id, ((RoomBean) obj).id);
        }
        return false;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super writes first so that the Parcel constructor's super(in) reads its part first;
        // every write after it must keep the order and width of the matching read in that
        // constructor.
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
        // Plain 1/0 byte, read back as non-zero means true.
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
        // writeTypedList and writeStringList record null lists as well, which the reader turns
        // back into null.
        dest.writeTypedList(this.gifts);
        dest.writeTypedList(this.seats);
        dest.writeStringList(this.stringsA);
        dest.writeStringList(this.stringsB);
        // Written inverted, 1 for false, to match the reader's != 1 test; changing one side alone
        // flips these six flags after every round trip.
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
        // The inverted value is cast to byte but written with writeInt, and the reader uses
        // readInt, so the slot is four bytes wide.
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
        // Null values are allowed here; readParcelable on the other side returns null for them.
        dest.writeParcelable(this.roomExtraInfo, flags);
        dest.writeParcelable(this.profile, flags);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.ruleCode);
        dest.writeInt(this.inputMode);
        dest.writeInt(this.tagCode);
        dest.writeInt(this.levelRankA);
        dest.writeInt(this.modeId);
        dest.writeInt(this.levelRankB);
        dest.writeString(this.userId);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.country);
        dest.writeString(this.parentPath);
        dest.writeString(this.filePath);
        dest.writeString(this.fileUrl);
        dest.writeString(this.errorCodeValue);
        dest.writeString(this.countryPrefix);
        dest.writeString(this.taskId);
        dest.writeString(this.countryName);
        dest.writeString(this.roomId);
        dest.writeString(this.ownerId);
        dest.writeString(this.displayName);
        dest.writeString(this.nickName);
        dest.writeString(this.face);
        dest.writeString(this.portValue);
        dest.writeString(this.thirdRegHead);
        dest.writeString(this.thirdRegName);
        dest.writeString(this.sex);
        dest.writeString(this.avatarFrame);
        dest.writeString(this.optionalParam);
        dest.writeString(this.gameWager);
        dest.writeString(this.idToken);
        dest.writeString(this.smallCover);
        dest.writeString(this.bigCover);
        dest.writeString(this.portraitUrl);
        dest.writeString(this.gender);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.accessToken);
        dest.writeString(this.announcement);
        dest.writeString(this.specialAccount);
        dest.writeString(this.specialSecret);
        dest.writeString(this.clientParam);
        dest.writeString(this.specialExtra);
        dest.writeString(this.specialInfo);
        dest.writeString(this.ownerPrefix);
        dest.writeString(this.roomTitle);
        dest.writeString(this.extraInfo);
        dest.writeString(this.coverImage);
        dest.writeString(this.summary);
        dest.writeString(this.roomKey);
        dest.writeString(this.headUrl);
        dest.writeString(this.remark);
        dest.writeString(this.hostId);
        dest.writeString(this.hostName);
        dest.writeString(this.hostImage);
        dest.writeString(this.accountId);
        dest.writeString(this.liveQuality);
        dest.writeString(this.iconName);
        dest.writeString(this.state);
        dest.writeString(this.emailAddress);
        dest.writeString(this.landingUrl);
        dest.writeString(this.deepLink);
        dest.writeString(this.levelIcon);
        dest.writeString(this.badgeIcon);
        dest.writeString(this.badgeType);
        dest.writeString(this.badgeText);
        dest.writeString(this.constellation);
        dest.writeString(this.backupAvatarUrl);
        dest.writeString(this.code);
        dest.writeString(this.headFrame);
        dest.writeString(this.avatarThumb);
        dest.writeString(this.extraToken);
        dest.writeString(this.accountPrefix);
        dest.writeString(this.info);
        dest.writeString(this.owner);
        dest.writeString(this.payload);
        dest.writeString(this.userInfo);
        dest.writeString(this.avatarFrameType);
        dest.writeInt(this.followStatus);
        dest.writeInt(this.followType);
        dest.writeInt(this.serverPort);
        dest.writeInt(this.localPort);
        dest.writeInt(this.batchSize);
        dest.writeInt(this.status);
        dest.writeInt(this.loginState);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.join);
        dest.writeInt(this.usedCount);
        dest.writeInt(this.age);
        dest.writeInt(this.userType);
        dest.writeInt(this.nameState);
        dest.writeInt(this.serverId);
        dest.writeInt(this.primaryCode);
        dest.writeInt(this.secondaryCode);
        dest.writeLong(this.value);
        dest.writeLong(this.count);
        dest.writeByte((byte) (this.hideLocation ? 1 : 0));
        dest.writeByte((byte) (this.restricted ? 1 : 0));
        dest.writeByte((byte) (this.host ? 1 : 0));
        dest.writeByte((byte) (this.delayedMode ? 1 : 0));
        dest.writeByte((byte) (this.star ? 1 : 0));
        dest.writeByte((byte) (this.anchor ? 1 : 0));
        dest.writeByte((byte) (this.inRoom ? 1 : 0));
        dest.writeByte((byte) (this.anonymous ? 1 : 0));
        dest.writeByte((byte) (this.privileged ? 1 : 0));
        dest.writeByte((byte) (this.flagged ? 1 : 0));
        dest.writeByte((byte) (this.debugUser ? 1 : 0));
        dest.writeByte((byte) (this.groupMode ? 1 : 0));
        dest.writeByte((byte) (this.prioritized ? 1 : 0));
        dest.writeByte((byte) (this.freeCall ? 1 : 0));
        dest.writeByte((byte) (this.directory ? 1 : 0));
        dest.writeString(this.location);
        dest.writeString(this.account);
        dest.writeInt(this.ownerStatus);
        dest.writeString(this.userGroup);
    }
}
