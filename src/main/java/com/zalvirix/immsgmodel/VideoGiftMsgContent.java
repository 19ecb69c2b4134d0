/*
 * Holds the data of one gift message and moves it between three forms: constructor arguments, a
 * JSON byte body, and an Android Parcel. The public constructors fill default values and pass them
 * down a chain that ends in one private constructor, which assigns the fields. The byte
 * constructor parses JSON in which every key is optional and keeps field defaults for keys it does
 * not find; encode() turns the fields back into JSON bytes. writeToParcel and the Parcel
 * constructor read and write the same fields in the same fixed order, because a Parcel is read by
 * position. Nested egg gifts are parsed recursively into more instances of this class, and the
 * base class reads and writes its own shared fields at fixed points in both the JSON and Parcel
 * paths.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvavan.live.utils.CommonsSDK;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.push.parse.ServerResult;
import app.parcel.ItemInfo;
import app.route.NamedComponent;
import app.analytics3.ParcelWriter;
import codec.DecoderHolder;
import app.text.ConvertHelper;

/**
 * The annotation registers this class under a component name. It extends BaseContent, which
 * supplies the common-data read and write helpers used in both serialization paths and the isMine
 * check used by probabilityOfShow.
 */
@NamedComponent("app:giftmsgcontent")
public class VideoGiftMsgContent extends BaseContent {
    /**
     * The value -1 is the starting value of mLeftLife and curLife, and the byte constructor uses
     * it as the fallback when the JSON body has no lifetime values.
     */
    public static final int INVALID_LIFE = -1;
    public static final int TYPE_SPECIAL_SMASH_GOLDEN_EGG_AUDIENCE = 272;
    public static final int TYPE_SPECIAL_SMASH_GOLDEN_EGG_HOST = 265;
    public static final int TYPE_SPECIAL_SMASH_GOLDEN_EGG_OPEN = 273;
    public static final int TYPE_SPECIAL_SUPER_LUCKY_GIFT = 264;
    public static final int TYPE_WITHDRAW = 258;
    public static final int DEFINE_GIFT_SEND_SUCCESS = 1;
    public static final int TYPE_LUKCY_TURNPALTE = 512;
    public static final int TYPE_CARDGAME_1 = 261;
    public static final int TYPE_CARDGAME_2 = 262;
    public static final int TYPE_CARDGAME_3 = 263;
    public static final int TYPE_NORMAL = 259;
    public static final int TYPE_THANKS = 257;

    public static final int TYPE_SPECIAL_GROUP_DOUBLE_HIT_HOST = 274;
    public static final int TYPE_SPECIAL_GROUP_HAND_GIFT_AUDIENCE = 275;
    public static final int TYPE_SPECIAL_GROUP_HAND_GIFT_HOST = 276;

    /**
     * These three start as empty strings, so a new instance has non-null sender fields until a
     * setter or a Parcel read stores null. In the JSON path, optString returns an empty string for
     * an absent key, which keeps them non-null.
     */
    public String sLogo = "";
    public String sMyName = "";
    public String sUid = "";
    public String param2;
    public String param1;
    public String giftImage;
    public int nType;
    /**
     * Price kept as a string. Every constructor sets it twice: first from a decoded constant, then
     * from the argument, the parsed value or the Parcel value. In the JSON path an empty value is
     * replaced by a fallback.
     */
    public String sGold;
    /**
     * Integer price, separate from sGold. It is read and written under its own JSON key and has
     * its own Parcel slot.
     */
    public int price = 0;
    public int mLastContribute = 0;
    public int mLastContributeV2 = 0;
    public String orderStamp;
    public int giftCount;
    public int mUserVerifyType;
    public int animationType;
    public String totalDiamond;
    public String mGiftUrl;
    public int mCountType;
    public int mGiftKValue;
    /**
     * Defaults to 1. The byte constructor overwrites it only when the key is present, so a body
     * without that key keeps 1.
     */
    public int display = 1;
    /**
     * Both lifetime fields start at -1 (INVALID_LIFE). The master constructor fills only mLeftLife
     * from its lifeTime argument.
     */
    public int mLeftLife = -1;
    public int curLife = -1;
    public String receiverName;
    public String giftId;
    /**
     * Starts as an empty list. The byte constructor replaces it only when the body has a matching
     * array, and encode writes it only when it is non-empty, so an empty list stays empty after a
     * JSON round trip.
     */
    public ArrayList<String> contribution_top3 = new ArrayList<>();
    public int group_divide_diamond;
    public int rewardDiamond;
    public String rLogo;
    public String rName;

    public String rUid;
    /**
     * Not read from JSON directly. It is derived from the raw trans string through
     * getGiftTypeByKey, and encode and writeToParcel store its key, or an empty string when it is
     * null.
     */
    public CommonsSDK.GiftType giftType;
    public String trans;
    public int gradeCount = 0;
    /**
     * Stays null unless the JSON body has a non-empty array under the matching key.
     */
    public int gradeCounts[];
    public int panelStyle;
    public int comboStyle;

    /**
     * The value -1 is both the initial value and the JSON fallback for originPrice and expAdd, so
     * an absent value reads back as -1, not 0.
     */
    public int originPrice = -1;
    public int expAdd = -1;
    public int lockType;
    public String voteid;
    public int anchorRank;
    public int anchorVote;
    public int anchorGap;
    public int tryCount = 0;
    public int bannerType;
    public String showSvgaUrl;
    public String showSvgaTxtColor;
    public String showContent;
    public String showLogo;
    public String showContentBg;
    public String showTxtColor;
    public String showHeadBg;
    public String magicGiftInfo;
    private String customAutograph;
    private int customHeadType;
    private String extra;
    public int newUserGiftStep;
    private boolean isNaming; // 是否在命名中
    private String namingUid = ""; // 命名用户 id
    private String namingName = ""; // 命名用户名字
    private String namingUrl = "";

    /**
     * Plain integer passed through JSON and Parcel unchanged, with no checks in this class.
     */
    private int includeSender;

    /**
     * Although deprecated, it is still read by the byte constructor, written by encode, and
     * carried in the Parcel.
     */
    @Deprecated
    private String giveGoodsName;
    /**
     * Null until a JSON array with at least one element or a Parcel supplies a list. When filled
     * from JSON, it holds only the ServerResult objects that fromJson did not return as null.
     */
    private List<ServerResult> giveGoodsList;

    private boolean nftReceiver;
    private boolean nftSender;

    /**
     * Each element is a full instance of this class, built by parsing one nested JSON object
     * through parseGiftMsgContent.
     */
    public List<VideoGiftMsgContent> eggGiftList;
    public String eggIconUrl;
    public int eggType;
    public int eggCount;
    public String eggName;
    public boolean isEggRewardGiftMsg = false;
    public boolean isRandomGift = false;

    /**
     * The value -1 is the initial value, the value the master constructor sets again, and the JSON
     * fallback when the key is absent.
     */
    private int giftTabId = -1;
    private int outCnt;
    private int highFiveFromFlag;
    private int cupidType;

    public String textShadowColor;
    public int newUserSendGiftGuideType;
    public int giftStyleType;
    public String messageType = "";
    /**
     * The four originGift fields are not read or written by the JSON code. Values reach them only
     * through setters and the Parcel constructor.
     */
    private int originGiftLockType;
    private int originGiftTabId;
    private String originGiftId;
    private String originGiftName;
    private ItemInfo mUpGradeGiftInfo;

    /**
     * Converts the object to its compact JSON text, encodes that text with getBytes() in the
     * platform default charset, and parses it again through the byte constructor. The egg loop in
     * that constructor calls this for each nested object, so nested gifts get the same defaults
     * and fallbacks as the outer message.
     */
    public static VideoGiftMsgContent parseGiftMsgContent(JSONObject data) {
        return new VideoGiftMsgContent(data.toString().getBytes());
    }

    private boolean isHighFive;

    // XOR each byte with the repeating key and read the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        // Works in place: the caller's data array is overwritten with the result bytes, so each
        // call site passes a new array literal. The key index k goes back to 0 once it reaches
        // keyLength. For example, data {5,6,7} with key {1,2} uses key positions 0,1,0 and gives
        // {4,4,6}. A non-empty data array needs a non-empty key, because key[0] is read on the
        // first step.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Shortest public constructor. It supplies a fixed price string from decodeXor and leaves
     * every other default to the private 12-argument overload.
     */
    public VideoGiftMsgContent(
            String myName, String logo, String uid, String param1,
            String param2, String img, int type, int animationType,
            String stamp, int cnt, String giftUrl) {
        this(myName, logo, uid, param1, param2, img, type, decodeXor(new byte[]{100}, new byte[]{84, 5}),
                animationType, stamp, cnt, giftUrl);
    }

    /**
     * Fills in verify type 2, last contribution 0, an empty total-diamond string, lifetime -1 and
     * reward diamond 0, then calls the 17-argument overload.
     */
    private VideoGiftMsgContent(String nickName, String logo, String uid, String param1, String param2,
                                String giftImg, int type, String price, int animationType, String orderStamp,
                                int count, String giftUrl) {
        this(nickName, logo, uid, param1, param2,
                giftImg, type, price, orderStamp, count,
                2, 0, animationType, "", giftUrl, -1, 0);
    }

    /**
     * Same as the 17-argument form, with lifetime -1 and reward diamond 0 filled in.
     */
    public VideoGiftMsgContent(
            String myName, String logo, String uid, String param1,
            String param2, String img, int type, String price,
            String stamp, int cnt, int user_verify, int lcon,
            int animationType, String diamond, String url) {
        this(myName, logo, uid, param1, param2, img, type, price, stamp, cnt,
                user_verify, lcon,
                animationType, diamond, url, -1, 0);
    }

    /**
     * Adds an empty voteid and zero anchor rank, vote and gap, then calls the private 21-argument
     * overload.
     */
    public VideoGiftMsgContent(
            String myName, String logo, String uid, String param1,
            String param2, String img, int type, String price,
            String stamp, int cnt, int user_verify, int lcon,
            int animationType, String diamond, String url, int lifetime, int remainDiamond) {
        this(myName, logo, uid, param1, param2, img, type, price, stamp, cnt,
                user_verify, lcon, animationType, diamond, url, lifetime, remainDiamond, "", 0, 0, 0);
    }

    /**
     * Fills in count type 0, an empty receiver name, display 1, isMyGift false and gradeCount 0,
     * then calls the master constructor.
     */
    private VideoGiftMsgContent(
            String myName, String logo, String uid, String param1,
            String param2, String img, int type, String price,
            String orderstamp, int count,
            int verifyType, int lcon, int animationType,
            String totalDiamond, String giftUrl, int lifeTime, int diamond,
            String voteid, int anchorRank, int anchorVote, int anchorGap) {
        this(myName, logo, uid, param1, param2, img, type, price,
                orderstamp, count, verifyType, lcon,
                animationType, totalDiamond, giftUrl, lifeTime, diamond,
                voteid, anchorRank, anchorVote, anchorGap, 0, "", 1,false, 0);
    }

    /**
     * Builds a type-1 message with a null order stamp, empty strings, zero counts and display 1.
     * Unlike the other public chains, it passes lifetime 0, not -1. isMyGift is stored in
     * nftSender, and a gradeCount above 0 makes isGradeGift return true.
     */
    public VideoGiftMsgContent(
            String myName, String logo, String uid, String param1,
            String param2, String img, boolean isMyGift,int gradeCount) {
        this(myName, logo, uid, param1, param2, img, 1, decodeXor(new byte[]{-35}, new byte[]{-19, -41}), null, 0,
                0, 0, 0, "", "", 0, 0, "", 0, 0, 0, 0, "", 1, isMyGift, gradeCount);
    }

    /**
     * Every other argument constructor ends here, and only this one assigns fields from arguments,
     * after the field initializers have run. Most parameters map directly to a field of the same
     * meaning; lcon goes to mLastContribute and isMyGift goes to nftSender.
     */
    private VideoGiftMsgContent(
            String myName, String logo, String uid, String param1,
          String param2, String img, int type, String price, 
          String stamp, int cnt, int user_verify, int lcon,
          int animationType, String diamond, String url,
          int lifeTime, int remain_diamond, String voteid, 
          int anchorRank, int anchorVote, int anchorGap,
          int count_type, String receiverName, int display, boolean isMyGift, int gradeCount) {
        this.sGold = decodeXor(new byte[]{122}, new byte[]{74, 114});
        this.sMyName = myName;
        this.sLogo = logo;
        this.sUid = uid;
        this.param2 = param2;
        this.param1 = param1;
        this.giftImage = img;
        this.nType = type;
        this.sGold = price;
        this.mLastContribute = lcon;
        this.orderStamp = stamp;
        this.giftCount = cnt;
        this.mUserVerifyType = user_verify;
        this.animationType = animationType;
        this.totalDiamond = diamond;
        this.mGiftUrl = url;
        this.mLeftLife = lifeTime;
        this.rewardDiamond = remain_diamond;
        this.voteid = voteid;
        this.anchorRank = anchorRank;
        this.anchorVote = anchorVote;
        this.anchorGap = anchorGap;
        this.receiverName = receiverName;
        this.display = display;
        // These two are set to -1 no matter what lifeTime was passed; only mLeftLife takes the
        // lifeTime argument.
        this.curLife = -1;
        this.giftTabId = -1;
        this.nftSender = isMyGift;
        this.gradeCount = gradeCount;
    }

    /**
     * Every read below uses an opt* call, which returns a default (empty string, 0, false, or the
     * fallback given) when a key is missing or holds the wrong type, so a partial body still
     * produces an instance.
     */
    public VideoGiftMsgContent(byte[] body) {
        super();
        // sGold gets a value before anything is parsed, so it is set even when the parse fails at
        // its first step.
        sGold = DecoderHolder.decode(new byte[]{}, new byte[]{});
        String mSteramId = null;
        try {
            // The body is decoded with a charset name from DecoderHolder. If that charset is
            // unsupported, the stack trace is printed and mSteramId stays null for the JSON step.
            mSteramId = new String(body, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            // Every step runs inside one try block. Text that is not a JSON object throws here, so
            // all the setters below are skipped and the instance keeps its initializer values.
            JSONObject object = new JSONObject(mSteramId);
        	setLogo(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setName(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        	setUid(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        	setParam1(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        	setParam2(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        	setGiftImage(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        	setType(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        	// optString returns an empty string for both an absent key and an empty value. In both
        	// cases the value is replaced by the fallback from DecoderHolder before it reaches
        	// setGold.
        	String tmp_gold = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                tmp_gold = TextUtils.isEmpty(tmp_gold)?DecoderHolder.decode(new byte[]{}, new byte[]{}):tmp_gold;
                setGold(tmp_gold);
        	setLastContribute(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        	setOrderStamp(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        	setGiftCount(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        	setVerifyType(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setAnimationType(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // The base class reads its shared fields at this point. encode calls
                // writeCommonDataToJson at the matching point.
                readCommonDataFromJson(object);
                setTotalDiamond(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setGiftUrl(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // The -1 fallback keeps a missing lifetime equal to INVALID_LIFE instead of 0.
                setLeftLife(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1));
                setRewardDiamond(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setVoteid(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setAnchorRank(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setAnchorVote(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setAnchorGap(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setReceiverName(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // The presence check keeps display at its initializer value of 1 when the key is
                // absent, because optInt alone would store 0.
                if (object.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                    setDisplay(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                }
                setCurLife(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1));
                setrLogo(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setrName(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setrUid(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // The raw string is kept in trans, and giftType is derived from it at once. Any
                // unrecognised or empty key gives COMMON.
                trans = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                setGiftType(getGiftTypeByKey(trans));
                setGroup_divide_diamond(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setGiftId(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setGradeCount(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // Copied only when the array has at least one element. optInt(i) gives 0 for any
                // entry that is not numeric, so [3,"x",5] becomes {3,0,5}.
                JSONArray conutsArray = object.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                if (conutsArray != null && conutsArray.length() > 0){
                    int[] counts = new int[conutsArray.length()];
                    for (int i = 0; i < conutsArray.length(); i++) {
                        counts[i] = conutsArray.optInt(i);
                    }
                    setGradeCounts(counts);
                }
                setPanelStyle(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setComboStyle(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // Missing originPrice and expAdd read as -1 to match their initializers, and a
                // missing lockType reads as 0.
                setOriginPrice(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1));
                setExpAdd(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1));
                setLockType(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0));
                setBannerType(object.optInt(DecoderHolder.decode(
                        new byte[]{112, 6, 108, 25, 65, 15, 109, 0, 102, 28, 87, 23, 115, 11}, new byte[]{}), 0));
                setShowSvgaUrl(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setShowSvgaTxtColor(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setShowContent(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setShowLogo(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setShowContentBg(object.optString(DecoderHolder.decode(
                        new byte[]{121, -120, 101, -105, 73, -113, 100, -108, 111, -114, 126, -94, 109}, new byte[]{})));
                setShowTxtColor(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setShowHeadBg(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // Assigned directly, not through setPrice, under its own key separate from sGold.
                price = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                setMagicGiftInfo(object.optString(DecoderHolder.decode(
                        new byte[]{6, -3, 12, -11, 8, -37, 2, -6, 31, -43, 5, -6, 4}, new byte[]{})));
                setEggType(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // optBoolean returns false for a missing key, and accepts a boolean or the strings
                // true/false.
                setEggRewardGiftMsg(object.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setEggIconUrl(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setNewUserGiftStep(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setExtra(object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                customHeadType = object.optInt(DecoderHolder.decode(
                        new byte[]{-100, -68, -107, -67, -124, -79, -101, -83, -101, -115, -115, -87, -111}, new byte[]{}));
                customAutograph = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                // When the array is present, even empty, it replaces the initial list.
                // optString(i) turns non-string entries into their string form.
                JSONArray contributionArray = object.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                if (contributionArray != null) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < contributionArray.length(); i++) {
                        arrayList.add(contributionArray.optString(i));
                    }
                    setContribution_top3(arrayList);
                }
                // Only the value 1 turns naming on. A missing key reads as 0, and any other number
                // leaves it off.
                setNaming(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 1);

                // The nested object is optional. Without it, the naming name, uid and url keep
                // their initial empty strings.
                JSONObject namingObj = object.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                if (namingObj != null) {
                    setNamingName(namingObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                    setNamingUid(namingObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                    setNamingUrl(namingObj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                }

                setIncludeSender(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                setOutCnt(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));

                setGiveGoodsName(object.optString(DecoderHolder.decode(
                        new byte[]{10, 93, 27, 81, 42, 91, 2, 80, 30, 122, 12, 89, 8}, new byte[]{})));

                setGiftTabId(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1));
                // Both flags are stored as integers in JSON: 1 means true, and a missing key or
                // any other value means false.
                setNftReceiver(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0) == 1);
                setNftSender(object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0) == 1);

                // Each element is parsed recursively through parseGiftMsgContent, which runs this
                // same constructor on it. The list is created only when the array has at least one
                // element; otherwise eggGiftList stays null.
                JSONArray eggsArray = object.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                if (eggsArray != null && eggsArray.length() > 0) {
                    int len = eggsArray.length();
                    List<VideoGiftMsgContent> giftContent = new ArrayList<>(len);

                    for (int j = 0; j < len; j++) {
                        JSONObject giftMsgObj = eggsArray.optJSONObject(j);
                        giftContent.add(parseGiftMsgContent(giftMsgObj));
                    }

                    this.eggGiftList = giftContent;
                }

                // Each element goes through ServerResult.fromJson, and null results are dropped,
                // so the list can be shorter than the array or even empty, though it is non-null
                // once the array has entries.
                JSONArray giveGoodsArray = object.optJSONArray(DecoderHolder.decode(
                        new byte[]{-53, 88, -38, 84, -21, 94, -61, 85, -33, 125, -59, 66, -40}, new byte[]{}));
                if (giveGoodsArray != null && giveGoodsArray.length() > 0) {
                    int len = giveGoodsArray.length();
                    List<ServerResult> giveGoodsList = new ArrayList<>(len);

                    for (int j = 0; j < len; j++) {
                        JSONObject obj = giveGoodsArray.optJSONObject(j);
                        ServerResult serverResult = ServerResult.fromJson(obj);

                        if (serverResult != null) {
                            giveGoodsList.add(serverResult);
                        }
                    }

                    this.giveGoodsList = giveGoodsList;
                }

                // ItemInfo.fromJson is called even when the key is absent, in which case it
                // receives null.
                JSONObject giftInfoObj = object.optJSONObject(DecoderHolder.decode(
                        new byte[]{48, 25, 34, 27, 36, 13, 32, 54, 41, 12, 51, 12, 41}, new byte[]{}));
                mUpGradeGiftInfo = ItemInfo.fromJson(giftInfoObj);

        } catch (JSONException e) {
            // A JSONException is caught here and not rethrown. Fields set before the failing step
            // keep their parsed values, and the rest keep their defaults.
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }
    }

    /**
     * Writes the fields to a JSON object and returns its text as bytes. The key order follows the
     * byte constructor closely, so a field added to one side needs a matching key on the other.
     */
    @Override
    public byte[] encode(){
        JSONObject json = new JSONObject();
    	try {
            // JSONObject.put with a null value removes the key, so null string fields are left out
            // of the output. The byte constructor then reads them back as empty strings, not null.
            json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), sLogo);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), sMyName);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), sUid);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), param1);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), param2);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), giftImage);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), nType);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), sGold);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), mLastContribute);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), mLastContributeV2);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), orderStamp);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), giftCount);
			json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), mUserVerifyType);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), animationType);
                        // Base-class fields are written at the same relative point where the byte
                        // constructor reads them.
                        writeCommonDataToJson(json);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), totalDiamond);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), mGiftUrl);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), mLeftLife);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), rewardDiamond);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), voteid);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), anchorRank);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), anchorVote);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), anchorGap);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), receiverName);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), display);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), curLife);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), rUid);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), rName);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), rLogo);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), giftId);
                        // Writes the key of the derived giftType, or an empty string when it is
                        // null. On decode, an empty key maps back to COMMON.
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), giftType!=null?giftType.getKey():"");
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), gradeCount);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), panelStyle);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), comboStyle);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), originPrice);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), expAdd);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), lockType);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), group_divide_diamond);
                        // Written only when non-empty. When the array is absent, the decoder keeps
                        // its initial empty list, so both sides agree on empty.
                        if (contribution_top3 != null && !contribution_top3.isEmpty()) {
                            JSONArray contributionsArray = new JSONArray();
                            for (String contribution : this.contribution_top3) {
                                contributionsArray.put(contribution);
                            }
                            json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), contributionsArray);
                        }
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), bannerType);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), showSvgaUrl);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), showSvgaTxtColor);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), showContent);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), showLogo);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), showContentBg);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), showTxtColor);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), showHeadBg);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), price);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), magicGiftInfo);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isEggRewardGiftMsg);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), eggType);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), eggIconUrl);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), newUserGiftStep);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), extra);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getCustomAutograph());
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getCustomHeadType());
                        // Booleans are written as 1 or 0 to match the decoder's equals-1 checks.
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isNaming() ? 1 : 0);

                        // The naming sub-object is always written, even when all three values are
                        // empty strings or naming is off.
                        JSONObject namingObj = new JSONObject();
                        namingObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getNamingName());
                        namingObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getNamingUid());
                        namingObj.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getNamingUrl());
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), namingObj);

                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getIncludeSender());

                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getGiftTabId());
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getOutCnt());

                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getGiveGoodsName());
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isNftReceiver() ? 1 : 0);
                        json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isNftSender() ? 1 : 0);

                        // Each ServerResult is written as a small object holding its message and
                        // code, the values ServerResult.fromJson receives when the body is read
                        // back.
                        if (giveGoodsList != null && !giveGoodsList.isEmpty()) {
                            JSONArray giveGoodsArray = new JSONArray();
                            for (ServerResult serverResult : this.giveGoodsList) {

                                JSONObject object = new JSONObject();
                                object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), serverResult.getMessage());
                                object.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), serverResult.getCode());
                                giveGoodsArray.put(object);
                            }

                            json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), giveGoodsArray);
                        }

                        // Left out when null. The decoder then passes null to ItemInfo.fromJson.
                        if (mUpGradeGiftInfo != null) {
                            json.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), ItemInfo.toJson(mUpGradeGiftInfo));
                        }

		} catch (JSONException e) {
                    // A JSONException is swallowed, and the json object keeps every key put before
                    // the failure.
                    new StringBuilder(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(e.getMessage());
		}
    	
		try {
			// Encodes the text with the charset name from DecoderHolder. The method returns null
			// only when that charset is unsupported.
			return json.toString().getBytes(DecoderHolder.decode(new byte[]{}, new byte[]{}));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
    }

    /**
     * True when gradeCount is positive. Zero, the default for both the missing JSON key and the
     * short constructor chains, means it is not a grade gift.
     */
    public boolean isGradeGift() {
        return getGradeCount() > 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled data holds no file descriptors.
        return 0;
    }

    public boolean isNaming() {
        return isNaming;
    }

    public void setNaming(boolean naming) {
        isNaming = naming;
    }

    public String getNamingUid() {
        return namingUid;
    }

    public void setNamingUid(String namingUid) {
        this.namingUid = namingUid;
    }

    public String getNamingName() {
        return namingName;
    }

    public void setNamingName(String namingName) {
        this.namingName = namingName;
    }

    public String getNamingUrl() {
        return namingUrl;
    }

    public void setNamingUrl(String namingUrl) {
        this.namingUrl = namingUrl;
    }

    public int getIncludeSender() {
        return includeSender;
    }

    public void setIncludeSender(int includeSender) {
        this.includeSender = includeSender;
    }

    public boolean isNftReceiver() {
        return nftReceiver;
    }

    public void setNftReceiver(boolean isNftReceiver) {
        this.nftReceiver = isNftReceiver;
    }

    public boolean isNftSender() {
        return nftSender;
    }

    public void setNftSender(boolean nftSender) {
        this.nftSender = nftSender;
    }

    /**
     * False both when giftType is null and when it is any type other than PKGAME.
     */
    public boolean isPkOtherGift() {
        return giftType != null && giftType == CommonsSDK.GiftType.PKGAME;
    }

    /**
     * Does not use instance state. It compares trans, ignoring case, against the PKGAME key first
     * and then the VCALL key, so a string matching the PKGAME key in any letter case returns
     * PKGAME.
     */
    public CommonsSDK.GiftType getGiftTypeByKey(String trans) {
        if (!ParcelWriter.isEmpty(trans)) {
            if (trans.equalsIgnoreCase(CommonsSDK.GiftType.PKGAME.getKey())) {
                return CommonsSDK.GiftType.PKGAME;
            }
        }

        if (!ParcelWriter.isEmpty(trans)) {
            if(trans.equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey())) {
                return CommonsSDK.GiftType.VCALL;
            }
        }
        // Null, empty (as judged by ParcelWriter.isEmpty) and unmatched strings all fall back to
        // COMMON, so the result is never null.
        return CommonsSDK.GiftType.COMMON;
    }

    /**
     * highFiveFromFlag, cupidType and isHighFive are not written by encode or writeToParcel; they
     * hold values only for the lifetime of this instance in memory.
     */
    public int getHighFiveFromFlag() {
        return highFiveFromFlag;
    }

    public void setHighFiveFromFlag(int highFiveFromFlag) {
        this.highFiveFromFlag = highFiveFromFlag;
    }

    public int getCupidType() {
        return cupidType;
    }

    public void setCupidType(int cupidType) {
        this.cupidType = cupidType;
    }

    public boolean isHighFive() {
        return isHighFive;
    }

    public void setHighFive(boolean highFive) {
        isHighFive = highFive;
    }

    @Override
    public String toString() {
        // Builds a readable dump of most fields, each with a label from DecoderHolder, and quotes
        // after string values. The final call passes the builder, extra and a closing brace to
        // ConvertHelper.appendStringChar. eggGiftList is appended through its own toString, so
        // nested gifts are dumped recursively.
        return ConvertHelper.appendStringChar(new StringBuilder()
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(sLogo).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(sMyName).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(sUid).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(sGold).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(price)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(mGiftUrl).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(mLastContribute)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(mLastContributeV2)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(param1).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(param2).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(giftImage).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(nType)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(orderStamp).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(giftCount)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(mUserVerifyType)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(animationType)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(totalDiamond).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(voteid).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(anchorRank)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(anchorVote)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(anchorGap)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(mCountType)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(mGiftKValue)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(receiverName).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(display)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(mLeftLife)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(rewardDiamond)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(giftId).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(curLife)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(trans).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(group_divide_diamond)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(contribution_top3)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(rLogo).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(rName).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(rUid).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(giftType)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(gradeCount)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(panelStyle)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(comboStyle)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(originPrice)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(expAdd)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(lockType)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(tryCount)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(messageType).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(bannerType).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(showSvgaUrl).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(showSvgaTxtColor).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(showContent).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(showLogo).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(showContentBg).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(showTxtColor).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(showHeadBg).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(magicGiftInfo).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(isEggRewardGiftMsg)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(eggIconUrl).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(eggGiftList)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(eggType)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(eggCount)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(eggName).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(isRandomGift)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(textShadowColor).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(newUserSendGiftGuideType)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(newUserGiftStep)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(getCustomAutograph())
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(getCustomHeadType())
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})), extra, '}');
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor: each write must match
        // the read at the same position and of the same kind (string, int or list), or every later
        // field is read from the wrong slot.
        dest.writeString(sLogo);
        dest.writeString(sMyName);
        dest.writeString(sUid);
        dest.writeString(param1);
        dest.writeString(param2);
        dest.writeString(giftImage);
        // Integers go through ParcelWriter.writeInt, and the Parcel constructor reads each of them
        // with in.readInt at the same position.
        ParcelWriter.writeInt(dest, nType);
        dest.writeString(sGold);
        ParcelWriter.writeInt(dest, mLastContribute);
        ParcelWriter.writeInt(dest, mLastContributeV2);
        dest.writeString(orderStamp);
        ParcelWriter.writeInt(dest, giftCount);
        ParcelWriter.writeInt(dest, mUserVerifyType);
        ParcelWriter.writeInt(dest, animationType);
        // The base class writes its shared fields at this point, and readCommonDataFromParcel
        // reads them at the same position.
        writeCommonDataToParcel(dest);
        dest.writeString(totalDiamond);
        dest.writeString(mGiftUrl);
        ParcelWriter.writeInt(dest, mLeftLife);
        ParcelWriter.writeInt(dest, rewardDiamond);
        dest.writeString(voteid);
        ParcelWriter.writeInt(dest, anchorRank);
        ParcelWriter.writeInt(dest, anchorVote);
        ParcelWriter.writeInt(dest, anchorGap);
        dest.writeString(receiverName);
        ParcelWriter.writeInt(dest, display);
        ParcelWriter.writeInt(dest, curLife);
        ParcelWriter.writeInt(dest, group_divide_diamond);
        dest.writeList(contribution_top3);
        dest.writeString(giftId);
        dest.writeString(rLogo);
        dest.writeString(rName);
        dest.writeString(rUid);
        // The giftType key and the raw trans string take two separate slots. The reader rebuilds
        // giftType from the first and stores the second unchanged.
        dest.writeString(giftType!=null?giftType.getKey():"");
        dest.writeString(trans);
        ParcelWriter.writeInt(dest, gradeCount);
        ParcelWriter.writeInt(dest, panelStyle);
        ParcelWriter.writeInt(dest, comboStyle);
        ParcelWriter.writeInt(dest, originPrice);
        ParcelWriter.writeInt(dest, expAdd);
        ParcelWriter.writeInt(dest, lockType);
        ParcelWriter.writeInt(dest, bannerType);
        dest.writeString(showSvgaUrl);
        dest.writeString(showSvgaTxtColor);
        dest.writeString(showContent);
        dest.writeString(showLogo);
        dest.writeString(showContentBg);
        dest.writeString(showTxtColor);
        dest.writeString(showHeadBg);
        ParcelWriter.writeInt(dest, price);
        dest.writeString(magicGiftInfo);
        // Booleans travel as 1 or 0, and the reader treats only 1 as true.
        ParcelWriter.writeInt(dest, isEggRewardGiftMsg ? 1 : 0);
        ParcelWriter.writeInt(dest, eggType);
        dest.writeString(eggIconUrl);
        ParcelWriter.writeInt(dest, newUserGiftStep);
        dest.writeString(extra);
        dest.writeString(getCustomAutograph());
        ParcelWriter.writeInt(dest, getCustomHeadType());
        ParcelWriter.writeInt(dest, isNaming() ? 1 : 0);
        dest.writeString(getNamingUid());
        dest.writeString(getNamingName());
        dest.writeString(getNamingUrl());
        ParcelWriter.writeInt(dest, getIncludeSender());
        ParcelWriter.writeInt(dest, getGiftTabId());
        ParcelWriter.writeInt(dest, getOutCnt());
        // Nested egg gifts are written as a list of Parcelables, so each element passes through
        // this same method.
        dest.writeList(eggGiftList);
        // These originGift fields and giveGoodsName are carried only in the Parcel, not in the
        // JSON body.
        dest.writeString(giveGoodsName);
        dest.writeString(originGiftName);
        dest.writeString(originGiftId);
        ParcelWriter.writeInt(dest, originGiftLockType);
        ParcelWriter.writeInt(dest, originGiftTabId);
        ParcelWriter.writeInt(dest, isNftReceiver() ? 1 : 0);
        ParcelWriter.writeInt(dest, isNftSender() ? 1 : 0);

        dest.writeList(giveGoodsList);

        // Flags 0 means no special write options. A null value is written as a null marker, and
        // readParcelable returns null for it.
        dest.writeParcelable(mUpGradeGiftInfo, 0);
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel; createFromParcel
     * calls the Parcel constructor.
     */
    public static final Parcelable.Creator<VideoGiftMsgContent> CREATOR = new Parcelable.Creator<VideoGiftMsgContent>() {
        @Override
        public VideoGiftMsgContent createFromParcel(Parcel source) {
            return new VideoGiftMsgContent(source);
        }

        @Override
        public VideoGiftMsgContent[] newArray(int size) {
            return new VideoGiftMsgContent[size];
        }
    };

    /**
     * Reads the slots in exactly the order writeToParcel writes them. Fields without a slot, such
     * as tryCount, messageType, eggName and the highFive fields, start from their initializers in
     * the new instance.
     */
    public VideoGiftMsgContent(Parcel in) {
        // sGold gets a preset value, which the setGold call a few reads later replaces with the
        // value read from the Parcel.
        sGold = decodeXor(new byte[]{78}, new byte[]{126, 25});
        setLogo(in.readString());
        setName(in.readString());
        setUid(in.readString());
        setParam1(in.readString());
        setParam2(in.readString());
        setGiftImage(in.readString());
        setType(in.readInt());
        setGold(in.readString());
        setLastContribute(in.readInt());
        setLastContributeV2(in.readInt());
        setOrderStamp(in.readString());
        setGiftCount(in.readInt());
        setVerifyType(in.readInt());
        setAnimationType(in.readInt());
        readCommonDataFromParcel(in);
        setTotalDiamond(in.readString());
        setGiftUrl(in.readString());
        setLeftLife(in.readInt());
        setRewardDiamond(in.readInt());
        setVoteid(in.readString());
        setAnchorRank(in.readInt());
        setAnchorVote(in.readInt());
        setAnchorGap(in.readInt());
        setReceiverName(in.readString());
        setDisplay(in.readInt());
        setCurLife(in.readInt());
        setGroup_divide_diamond(in.readInt());
        // The result replaces the initial empty list, so the list comes back as whatever
        // readArrayList returns for the written slot.
        setContribution_top3(in.readArrayList(String.class.getClassLoader()));
        setGiftId(in.readString());
        setrLogo(in.readString());
        setrName(in.readString());
        setrUid(in.readString());
        // The string read first is turned into giftType at once, and the next string is the raw
        // trans value.
        setGiftType(getGiftTypeByKey(in.readString()));
        setTrans(in.readString());
        setGradeCount(in.readInt());
        setPanelStyle(in.readInt());
        setComboStyle(in.readInt());
        setOriginPrice(in.readInt());
        setExpAdd(in.readInt());
        setLockType(in.readInt());
        setBannerType(in.readInt());
        setShowSvgaUrl(in.readString());
        setShowSvgaTxtColor(in.readString());
        setShowContent(in.readString());
        setShowLogo(in.readString());
        setShowContentBg(in.readString());
        setShowTxtColor(in.readString());
        setShowHeadBg(in.readString());
        // These fields are assigned directly instead of through setters, but they still follow the
        // write order exactly.
        price = in.readInt();
        setMagicGiftInfo(in.readString());
        isEggRewardGiftMsg = in.readInt() == 1;
        eggType = in.readInt();
        eggIconUrl = in.readString();
        newUserGiftStep = in.readInt();
        extra = in.readString();
        customAutograph = in.readString();
        customHeadType = in.readInt();
        setNaming(in.readInt() == 1);
        setNamingUid(in.readString());
        setNamingName(in.readString());
        setNamingUrl(in.readString());
        setIncludeSender(in.readInt());
        setGiftTabId(in.readInt());
        setOutCnt(in.readInt());
        // The class loader of this class lets each nested element be rebuilt through CREATOR.
        setEggGiftList(in.readArrayList(VideoGiftMsgContent.class.getClassLoader()));

        setGiveGoodsName(in.readString());

        setOriginGiftName(in.readString());
        setOriginGiftId(in.readString());
        setOriginGiftLockType(in.readInt());
        setOriginGiftTabId(in.readInt());
        setNftReceiver(in.readInt() == 1);
        setNftSender(in.readInt() == 1);

        setGiveGoodsList(in.readArrayList(ServerResult.class.getClassLoader()));

        // The ItemInfo class loader is passed so the written Parcelable can be found. A null
        // marker gives null.
        setUpGradeGiftInfo(in.readParcelable(ItemInfo.class.getClassLoader()));
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String name) {
        this.sMyName = name;
    }

    public String getUid() {
        return sUid;
    }

    public void setUid(String uid) {
        this.sUid = uid;
    }

    public String getParam1() {
        return param1;
    }

    /**
     * Whatever the parameter name says, the argument is stored in param1.
     */
    public void setParam1(String param2) {
        this.param1 = param2;
    }

    public String getParam2() {
        return param2;
    }

    /**
     * Whatever the parameter name says, the argument is stored in param2.
     */
    public void setParam2(String param1) {
        this.param2 = param1;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public int getType() {
        return nType;
    }

    public void setType(int type) {
        this.nType = type;
    }

    public String getGold() {
        return sGold;
    }

    public void setGold(String gold) {
        this.sGold = gold;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getLastContribute() {
        return mLastContribute;
    }

    public void setLastContribute(int lastContribute) {
        mLastContribute = lastContribute;
    }

    public int getLastContributeV2() {
        return mLastContributeV2;
    }

    public void setLastContributeV2(int lastContributeV2) {
        mLastContributeV2 = lastContributeV2;
    }

    public String getOrderStamp() {
        return orderStamp;
    }

    public void setOrderStamp(String orderStamp) {
        this.orderStamp = orderStamp;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getVerifyType() {
        return mUserVerifyType;
    }

    public void setVerifyType(int verifyType) {
        this.mUserVerifyType = verifyType;
    }

    public String getTotalDiamond() {
        return totalDiamond;
    }

    public void setTotalDiamond(String totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public String getGiftUrl() {
        return mGiftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        mGiftUrl = giftUrl;
    }

    public int getRewardDiamond() {
        return rewardDiamond;
    }

    public void setRewardDiamond(int diamond) {
        rewardDiamond = diamond;
    }

    public int getLeftLife() {
        return mLeftLife;
    }

    public void setLeftLife(int life) {
        mLeftLife = life;
    }

    public String getVoteid() {
        return voteid;
    }

    public void setVoteid(String voteid) {
        this.voteid = voteid;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public void setAnchorRank(int anchorRank) {
        this.anchorRank = anchorRank;
    }

    public int getAnchorVote() {
        return anchorVote;
    }

    public void setAnchorVote(int anchorVote) {
        this.anchorVote = anchorVote;
    }

    public int getAnchorGap() {
        return anchorGap;
    }

    public void setAnchorGap(int anchorGap) {
        this.anchorGap = anchorGap;
    }

    public int getCurLife() {
        return curLife;
    }

    public void setCurLife(int curLife) {
        this.curLife = curLife;
    }

    public int getGroup_divide_diamond() {
        return group_divide_diamond;
    }

    public void setGroup_divide_diamond(int group_divide_diamond) {
        this.group_divide_diamond = group_divide_diamond;
    }

    /**
     * Returns the list object itself, so changes made by callers show up in later encode,
     * writeToParcel and toString calls.
     */
    public ArrayList<String> getContribution_top3() {
        return contribution_top3;
    }

    public void setContribution_top3(ArrayList<String> contribution_top3) {
        this.contribution_top3 = contribution_top3;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public CommonsSDK.GiftType getGiftType() {
        return giftType;
    }

    public void setGiftType(CommonsSDK.GiftType giftType) {
        this.giftType = giftType;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public int getDisplay() {
        return this.display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getrLogo() {
        return rLogo;
    }

    public void setrLogo(String rLogo) {
        this.rLogo = rLogo;
    }

    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public int getPanelStyle() {
        return panelStyle;
    }

    public void setPanelStyle(int panelStyle) {
        this.panelStyle = panelStyle;
    }

    public int getComboStyle() {
        return comboStyle;
    }

    public void setComboStyle(int comboStyle) {
        this.comboStyle = comboStyle;
    }

    public String getrUid() {
        return rUid;
    }

    public void setrUid(String rUid) {
        this.rUid = rUid;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public int getExpAdd() {
        return expAdd;
    }

    public void setExpAdd(int expAdd) {
        this.expAdd = expAdd;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /**
     * Stores the array reference as given, so later changes to the caller's array are seen here.
     */
    public void setGradeCounts(int[] gradeCounts) {
        this.gradeCounts = gradeCounts;
    }

    public int[] getGradeCounts() {
        return gradeCounts;
    }

    @Override
    public double probabilityOfSend(int countMySend) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int countShowed) {
        if (countShowed > 0) {
            if (getGiftCount() > 1) {
                return 0.0;
            }
            if (!isMine()) {
                return countShowed * 0.0001d;
            }
        }
        return 1.0;
    }

    public void setBannerType(int type) {
        this.bannerType = type;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setShowLogo(String showLogo) {
        this.showLogo = showLogo;
    }

    public String getShowLogo() {
        return showLogo;
    }

    public void setShowContent(String content) {
        this.showContent = content;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContentBg(String showContentBg) {
        this.showContentBg = showContentBg;
    }

    public String getShowContentBg() {
        return showContentBg;
    }

    public void setShowTxtColor(String showTxtColor) {
        this.showTxtColor = showTxtColor;
    }

    public String getShowTxtColor() {
        return showTxtColor;
    }

    public String getShowSvgaUrl() {
        return showSvgaUrl;
    }

    public void setShowSvgaUrl(String showSvgaUrl) {
        this.showSvgaUrl = showSvgaUrl;
    }

    public String getShowSvgaTxtColor() {
        return showSvgaTxtColor;
    }

    public void setShowSvgaTxtColor(String showSvgaTxtColor) {
        this.showSvgaTxtColor = showSvgaTxtColor;
    }

    public void setMagicGiftInfo(String magicGiftInfo) {
        this.magicGiftInfo = magicGiftInfo;
    }

    public String getMagicGiftInfo() {
        return magicGiftInfo;
    }

    /**
     * tryCount and messageType are shown by toString but are not written to JSON or the Parcel.
     */
    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getShowHeadBg() {
        return showHeadBg;
    }

    public void setShowHeadBg(String showHeadBg) {
        this.showHeadBg = showHeadBg;
    }

    public String getEggIconUrl() {
        return eggIconUrl;
    }

    public void setEggIconUrl(String eggIconUrl) {
        this.eggIconUrl = eggIconUrl;
    }

    public int getEggType() {
        return eggType;
    }

    public void setEggType(int eggType) {
        this.eggType = eggType;
    }

    public boolean isEggRewardGiftMsg() {
        return isEggRewardGiftMsg;
    }

    public void setEggRewardGiftMsg(boolean eggRewardGiftMsg) {
        isEggRewardGiftMsg = eggRewardGiftMsg;
    }

    public List<VideoGiftMsgContent> getEggGiftList() {
        return eggGiftList;
    }

    /**
     * Replaces the nested egg list. It is written to the Parcel but not by encode.
     */
    public void setEggGiftList(List<VideoGiftMsgContent> eggGiftList) {
        this.eggGiftList = eggGiftList;
    }

    public int getEggCount() {
        return eggCount;
    }

    public void setEggCount(int eggCount) {
        this.eggCount = eggCount;
    }

    public boolean isRandomGift() {
        return isRandomGift;
    }

    public void setRandomGift(boolean randomGift) {
        isRandomGift = randomGift;
    }

    public String getEggName() {
        return eggName;
    }

    public void setEggName(String eggName) {
        this.eggName = eggName;
    }

    public String getTextShadowColor() {
        return textShadowColor;
    }

    public void setTextShadowColor(String textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    public int getGiftStyleType() {
        return giftStyleType;
    }

    public void setGiftStyleType(int giftStyleType) {
        this.giftStyleType = giftStyleType;
    }

    public int getNewUserSendGiftGuideType() {
        return newUserSendGiftGuideType;
    }

    public void setNewUserSendGiftGuideType(int newUserSendGiftGuideType) {
        this.newUserSendGiftGuideType = newUserSendGiftGuideType;
    }

    public int getNewUserGiftStep() {
        return newUserGiftStep;
    }

    public void setNewUserGiftStep(int newUserGiftStep) {
        this.newUserGiftStep = newUserGiftStep;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getCustomAutograph() {
        return customAutograph;
    }

    public void setCustomAutograph(String customAutograph) {
        this.customAutograph = customAutograph;
    }

    public int getCustomHeadType() {
        return customHeadType;
    }

    public void setCustomHeadType(int customHeadType) {
        this.customHeadType = customHeadType;
    }

    /**
     * The deprecated name field is still carried in JSON and in the Parcel, so a value set here
     * survives both paths.
     */
    public String getGiveGoodsName() {
        return giveGoodsName;
    }

    public void setGiveGoodsName(String giveGoodsGiftName) {
        this.giveGoodsName = giveGoodsGiftName;
    }

    public int getOutCnt() {
        return outCnt;
    }

    public void setOutCnt(int outCnt) {
        this.outCnt = outCnt;
    }

    /**
     * Changes the -1 default. The value is written to JSON and to the Parcel.
     */
    public void setGiftTabId(int giftTabId) {
        this.giftTabId = giftTabId;
    }

    public int getGiftTabId() {
        return giftTabId;
    }

    /**
     * The originGift values set through these accessors survive a Parcel round trip but not
     * encode.
     */
    public String getOriginGiftName() {
        return originGiftName;
    }

    public void setOriginGiftName(String originGiftName) {
        this.originGiftName = originGiftName;
    }

    public String getOriginGiftId() {
        return originGiftId;
    }

    public void setOriginGiftId(String originGiftId) {
        this.originGiftId = originGiftId;
    }

    public int getOriginGiftLockType() {
        return originGiftLockType;
    }

    public void setOriginGiftLockType(int originGiftLockType) {
        this.originGiftLockType = originGiftLockType;
    }

    public int getOriginGiftTabId() {
        return originGiftTabId;
    }

    public void setOriginGiftTabId(int originGiftTabId) {
        this.originGiftTabId = originGiftTabId;
    }

    public List<ServerResult> getGiveGoodsList() {
        return giveGoodsList;
    }

    /**
     * Unlike the JSON path, this setter accepts any list as given, including null or one with null
     * entries.
     */
    public void setGiveGoodsList(List<ServerResult> giveGoodsList) {
        this.giveGoodsList = giveGoodsList;
    }

    public ItemInfo getUpGradeGiftInfo() {
        return mUpGradeGiftInfo;
    }

    /**
     * A null value here means encode leaves the key out and writeToParcel writes a null marker.
     */
    public void setUpGradeGiftInfo(ItemInfo upGradeGiftInfo) {
        mUpGradeGiftInfo = upGradeGiftInfo;
    }
}
