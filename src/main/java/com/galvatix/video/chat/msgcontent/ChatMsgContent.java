/*
 * Holds the display data for one chat message (sender name, logo, uid, text, noble, level, legion,
 * badge and @-mention fields) and converts it to and from a TextMessage.
 * createChatMsgFromTextMessage takes the sender from the message's user info and the extra fields
 * from its JSON extra, using TextExtra.parseExtra for the nested letter payload. createSelfChatMsg
 * fills the same fields from the current session. createTxtMsgFromChatMsg goes the other way: it
 * syncs the letter payload into mTextExtra, then writes the encoded letter, the session's level
 * fields and any mention into a new JSON extra.
 */
package com.galvatix.video.chat.msgcontent;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;
import com.lorvavan.letter.message.rong.LetterTxtMsgContent;

import app.net.request.BadgeInfo;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.media2.MediaItem;

import app.text3.NamePair;

import app.session4.RoomBean;

import app.session4.SessionManager;

import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

@NamedComponent("chatmsgcontent")
@SuppressLint("ParcelCreator")
public class ChatMsgContent extends BaseContent {
    private String message;
    private String sLogo = "";
    private String sMyName = "";
    private String sUid = "";
    /**
     * Changed only through setHostTag; none of the factory methods below set it, so it stays false
     * unless a caller sets it.
     */
    private boolean IsHostTag = false;
    /**
     * 在当前聊天消息中，记录贵族的等级
     */
    public int nobleLevel;
    private String nobleChatBubbleExtra;
    /**
     * 存的是贵族小x连接的url，可能为空
     */
    private String noblesBadgeUrl;
    private int level;
    private String levelPic;
    /**
     * Nested letter payload; it is copied into mTextExtra only when createTxtMsgFromChatMsg runs,
     * so the two can differ until then.
     */
    private LetterTxtMsgContent letterMsg = null;
    private String atUserName;
    private String atUserId;
    private List<BadgeInfo> badgeInfo;
    private String legionName;
    private int legionLevel;
    private String translateText = "";
    /**
     * Initialised by parsing an empty extra, so it is never null; createChatMsgFromTextMessage
     * replaces it with the parsed incoming extra.
     */
    private TextExtra mTextExtra = TextExtra.parseExtra("");

    /**
     * Wraps the letter content parsed from a message extra; letterMsg stays null when the extra
     * has no such field, is not a JSON object, or fails to decode.
     */
    public static class TextExtra {
        public LetterTxtMsgContent letterMsg = null;

        /**
         * Parses extra as a JSON object, reads one string field and, if that is non-empty, builds
         * a LetterTxtMsgContent from its bytes; every failure path returns a TextExtra with a null
         * letterMsg instead of throwing.
         */
        public static TextExtra parseExtra(String extra) {
            TextExtra textExtra = new TextExtra();
            byte[] faiNi;
            byte[] fini;
            int c = 0; int e = 0; 
            // A null or empty extra is replaced by a fixed fallback string before parsing, so the
            // JSON step never receives null.
            if (TextUtils.isEmpty(extra)) {
                faiNi = new byte[] {40,108};
				fini = new byte[] {83,17};
				c = 0; e = 0; 
				// Each byte of faiNi is XOR-ed in place with the next byte of fini, resetting e to
				// 0 when the key runs out, and the result is read as UTF-8; the same loop builds
				// the other names in this file.
				for (c=0;c<faiNi.length;c++) {
					if (e >= fini.length) {e = 0;}
					faiNi[c] = (byte) (faiNi[c] ^ fini[e++]);
				}
                extra = new String(faiNi, StandardCharsets.UTF_8);
            }
            JSONObject roomJson;
            String letterExtraContent;
            try {
                // Input that is not a JSON object throws here and returns the empty TextExtra.
                roomJson = new JSONObject(extra);

				faiNi = new byte[] {};
				fini = new byte[] {6,51};
				c = 0; e = 0; 
				for (c=0;c<faiNi.length;c++) {
					if (e >= fini.length) {e = 0;}
					faiNi[c] = (byte) (faiNi[c] ^ fini[e++]);
				}
				// The "" default means a missing key skips the letter step below rather than
				// failing.
				letterExtraContent = roomJson.optString(new String(faiNi, StandardCharsets.UTF_8), "");
            } catch (JSONException ex) {
                return textExtra;
            }
            if (!TextUtils.isEmpty(letterExtraContent)) {
                try {
					faiNi = new byte[] {};
					fini = new byte[] {38,38};
					c = 0; e = 0; 
					for (c=0;c<faiNi.length;c++) {
						if (e >= fini.length) {e = 0;}
						faiNi[c] = (byte) (faiNi[c] ^ fini[e++]);
					}
                    // The field text is turned into bytes with a decoded charset name; an unknown
                    // charset or any constructor exception is swallowed, leaving letterMsg null.
                    LetterTxtMsgContent letterMsg = new LetterTxtMsgContent(letterExtraContent.getBytes(new String(faiNi, StandardCharsets.UTF_8)));
                    textExtra.letterMsg = letterMsg;
                } catch (Exception ex) {
                }
            }

            return textExtra;
        }
    }

    // 构造函数
    public ChatMsgContent(String name, String logo, String message, String uid) {

        // Stores the arguments as given with no null checks, so any of these fields may be null.
        this.sMyName = name;
        this.sLogo = logo;
        this.message = message;
        this.sUid = uid;
    }

    // 发送/接收概率函数，均返回为1。
    @Override
    public double probabilityOfSend(int producerTime) {
        return (double) 1.0;
    }

    @Override
    public double probabilityOfShow(int showTime) {
        return (double) 1.0;
    }


    // 获取函数区
    public boolean isHasAtData() {
        // A mention counts only when both name and id are non-empty; a name without an id gives
        // false.
        return !TextUtils.isEmpty(atUserName) && !TextUtils.isEmpty(atUserId);
    }

    public String getAtUserName() {
        return atUserName;
    }

    public void setAtUserName(String atUserName) {
        this.atUserName = atUserName;
    }

    public String getAtUserId() {
        return atUserId;
    }

    public void setAtUserId(String atUserId) {
        this.atUserId = atUserId;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String sMyName) {
        this.sMyName = sMyName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isHostTag() {
        return IsHostTag;
    }

    public void setHostTag(boolean hostTag) {
        IsHostTag = hostTag;
    }

    public String getTranslateText() {
        return translateText;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public String getsUid() {
        return sUid;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    //设置贵族等级
    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    //获取贵族等级
    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleChatBubbleExtra(String chatBubbleExtra) {
        this.nobleChatBubbleExtra = chatBubbleExtra;
    }

    public String getNobleChatBubbleExtra() {
        return nobleChatBubbleExtra;
    }

    //设置贵族小x url
    public void setNoblesBadgeUrl(String url) {
        noblesBadgeUrl = url;
    }

    public String getNoblesBadgeUrl() {
        return noblesBadgeUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelPic() {
        return levelPic;
    }

    public void setLevelPic(String levelPic) {
        this.levelPic = levelPic;
    }

    public void setLetterMsg(LetterTxtMsgContent textMsg) {
        letterMsg = textMsg;
    }

    public LetterTxtMsgContent getLetterMsg() {
        return letterMsg;
    }

    /**
     * Returns the sender of the nested letter message, or "" when either the payload or its inner
     * message is missing.
     */
    public String getExtra() {
        if (letterMsg == null) {
            return "";
        }
        if (letterMsg.letterMsg == null) {
            return "";
        }
        return letterMsg.letterMsg.sender;
    }

    /**
     * When there is no letter payload the value is dropped; it is not stored anywhere else.
     */
    public void setExtra(String extra) {
        if (letterMsg == null) {
            return;
        }
        if (letterMsg.letterMsg == null) {
            return;
        }
     letterMsg.letterMsg.sender = extra;
    }

    public List<BadgeInfo> getBadgeInfo() {
        return badgeInfo;
    }

    public void setBadgeInfo(List<BadgeInfo> badgeInfoList) {
        badgeInfo = badgeInfoList;
    }


    public void setLegionName(String name) {
        legionName = name;
    }

    public String getLegionName() {
        return legionName;
    }

    public void setLegionLevel(int level) {
        legionLevel = level;
    }

    public int getLegionLevel() {
        return legionLevel;
    }

    /**
     * 构造对象，从 TextMessage 中获取数据。
     *
     * @return 一个用于显示的 ChatMsgContent 对象
     */
    public static ChatMsgContent createChatMsgFromTextMessage(TextMessage txtMsg) {
        // Returns null instead of a partial object when the message, its user info or its text is
        // missing, so callers must check the result.
        if (txtMsg == null || txtMsg.getUserInfo() == null || txtMsg.getContent() == null) {
            return null;
        }

        String message = txtMsg.getContent();

        String textExtra = txtMsg.getExtra();
        // 用户信息
        MediaItem ui = txtMsg.getUserInfo();
        Uri imageUri = ui.imageUri;
        // 将服务器的url添加到ChatMsgContent里

        String iconUrl = "";

        // A null image URI leaves the icon as "".
        if (null != imageUri) {

            iconUrl = imageUri.toString();
        }
        // The user info's subtitle becomes the display name and its title becomes the uid.
        ChatMsgContent chatMsg = new ChatMsgContent(ui.subtitle, iconUrl, message, ui.getTitle());

        // Runs even for an empty extra, so mTextExtra is always replaced, though its letterMsg may
        // be null.
        TextExtra extra = TextExtra.parseExtra(textExtra);
        chatMsg.mTextExtra = extra;
        chatMsg.setLetterMsg(extra.letterMsg);
        // The extra is parsed a second time here; optString and optInt give "" and 0 for absent
        // keys, so a missing field becomes empty or zero rather than an error.
        if (!TextUtils.isEmpty(textExtra)) {
            try {
                JSONObject jsonObj = new JSONObject(textExtra);
              
                StringDecoder fais = DecoderHolder.decoder;	

                chatMsg.setNobleChatBubbleExtra(jsonObj.optString(fais.decode(new byte[] {}, new byte[] {-58,-66})));

                chatMsg.setNoblesBadgeUrl(jsonObj.optString(fais.decode(new byte[] {}, new byte[] {})));

                chatMsg.setNobleLevel(jsonObj.optInt(fais.decode(new byte[] {}, new byte[] {})));

                chatMsg.setLevel(jsonObj.optInt(fais.decode(new byte[] {}, new byte[] {})));

                chatMsg.setLevelPic(jsonObj.optString(fais.decode(new byte[] {}, new byte[] {}))); 

                chatMsg.setLegionLevel(jsonObj.optInt(fais.decode(new byte[] {}, new byte[] {}))); // 军团等级

                chatMsg.setLegionName(jsonObj.optString(fais.decode(new byte[] {}, new byte[] {})));// 军团名字

                chatMsg.setBadgeInfo(BadgeInfo.parseBadgeInfo(jsonObj.optJSONArray(fais.decode(new byte[] {}, new byte[] {})))); // 徽章信息

                chatMsg.setAtUserName(jsonObj.optString(fais.decode(new byte[] {}, new byte[] {})));

                chatMsg.setAtUserId(jsonObj.optString(fais.decode(new byte[] {}, new byte[] {})));

                /* at相关结束 */

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return chatMsg;
    }

    /**
     * 用当前登录用户的信息创建一条自己发送的聊天消息。
     */
    public static ChatMsgContent createSelfChatMsg(String content, NamePair atNamePair) {
        ChatMsgContent chatMsgContent = null;

        // The session is dereferenced directly, so this requires a current session to exist.
        RoomBean hostInfo = SessionManager.instance.getSession();

        chatMsgContent = new ChatMsgContent(hostInfo.name,
                hostInfo.logo,
                content,
                hostInfo.uid);

        // The room notice is stored as the badge URL and bindToken as the level picture, matching
        // the keys createTxtMsgFromChatMsg writes from the same session fields.
        chatMsgContent.setNoblesBadgeUrl(hostInfo.getRoomNotice());

        chatMsgContent.setLevelPic(hostInfo.bindToken);
        chatMsgContent.setLevel(hostInfo.level); //用户级别

        {
            // A mention is set only for a complete pair: second is the user name and first is the
            // user id.
            if (atNamePair != null && atNamePair.isComplete()) {
                chatMsgContent.setAtUserName(atNamePair.second);
                chatMsgContent.setAtUserId(atNamePair.first);
            }
        }

        return chatMsgContent;
    }

    /**
     * 构造对象，从 ChatMsgContent 中生成一个 TextMessage 。
     *
     * @return 一个用于显示的 TextMessage
     */
    public TextMessage createTxtMsgFromChatMsg(NamePair atNamePair) {
        // The sender comes from this object's fields, but the level, level picture and badge URL
        // written below come from the current session, not from this object.
        String content = null;
        content = this.message;

        String uid = this.sUid;
        String myName = this.sMyName;
        String myLogo = this.sLogo;
        MediaItem userInfo = new MediaItem(uid, myName, Uri.parse(myLogo));
        TextMessage txtMsg = TextMessage.obtain(content);
        txtMsg.setUserInfo(userInfo);
        // Copies the latest setLetterMsg value into mTextExtra so the encoded extra reflects it.
        mTextExtra.letterMsg = getLetterMsg();
        TextExtra textExtra = mTextExtra;
        String roomJsonStr = null;
		// A fixed fallback extra is decoded first and kept if building the JSON below throws.
		byte[] faiNi = new byte[] {10,-19};
		byte[] fini = new byte[] {113,-112};
		int d = 0; int be = 0; 
		for (d=0;d<faiNi.length;d++) {
			if (be >= fini.length) {be = 0;}
			faiNi[d] = (byte) (faiNi[d] ^ fini[be++]);
		}
		// 生成失败时使用的默认 extra
		roomJsonStr = new String(faiNi, StandardCharsets.UTF_8);
            try {
                JSONObject roomJson = new JSONObject();
                LetterTxtMsgContent letterMsg = textExtra.letterMsg;
	byte[] ziFys = null;
	

	if (letterMsg != null) {
		try {
			// An encode failure is swallowed, leaving ziFys null, so no letter field is written.
			ziFys = letterMsg.encode();
		} catch (Exception ex) {
		}
	}



	faiNi = new byte[] {};
	fini = new byte[] {-85,52};
	int z = 0; int h = 0; 
	for (z=0;z<faiNi.length;z++) {
		if (h >= fini.length) {h = 0;}
		faiNi[z] = (byte) (faiNi[z] ^ fini[h++]);
	}
				// The encoded letter bytes are read back as a string with this decoded charset
				// name; any failure leaves for2 empty.
				String charsetName = new String(faiNi, StandardCharsets.UTF_8);
	
	String for2 = "";
			if (ziFys != null) {
		try {
			 for2 = new String(ziFys, charsetName);
			
		} catch (Exception ex) {
		}
	}
                // The letter field is written only when its text is non-empty.
                if (!TextUtils.isEmpty(for2)) {
								faiNi = new byte[] {};
			 fini = new byte[] {-14,124};
				 d = 0; be = 0; 
				for (d=0;d<faiNi.length;d++) {
					if (be >= fini.length) {be = 0;}
					faiNi[d] = (byte) (faiNi[d] ^ fini[be++]);
				}
				String fwdkjwled = new String(faiNi, StandardCharsets.UTF_8);
	
                    roomJson.put(fwdkjwled, for2);
                }

                {
                    StringDecoder fais = DecoderHolder.decoder;
                    // Level, level icon and badge URL are read from the current session, which is
                    // fetched again for each put.
                    roomJson.put(fais.decode(new byte[] {}, new byte[] {70,50}), SessionManager.instance.getSession().level); // 用户级别
                    roomJson.put(fais.decode(new byte[] {}, new byte[] {}), SessionManager.instance.getSession().bindToken); // 小L图标
                    roomJson.put(fais.decode(new byte[] {}, new byte[] {}), SessionManager.instance.getSession().getRoomNotice());//小X url

                    {
                        // Uses the same complete-pair rule as createSelfChatMsg: second is the
                        // name, first is the id.
                        if (atNamePair != null && atNamePair.isComplete()) {
                            roomJson.put(fais.decode(new byte[] {}, new byte[] {}), atNamePair.second);
                            roomJson.put(fais.decode(new byte[] {}, new byte[] {}), atNamePair.first);
                        }
                    }
                }

                // On success this replaces the fallback; a JSONException keeps the fallback string
                // as the extra.
                roomJsonStr = roomJson.toString();
            } catch (JSONException e) {
            }

        txtMsg.setExtra(roomJsonStr);
        return txtMsg;
    }

}
