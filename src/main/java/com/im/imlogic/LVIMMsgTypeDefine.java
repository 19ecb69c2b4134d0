/*
 * Defines integer codes for IM command types and sub-types, plus one string constant built when
 * the class loads. Command codes and sub-type codes are separate numbering spaces that reuse
 * numbers: 73, 74, 75, 83 and 86 appear in both, and 121 and 122 are both user-blacklist commands
 * and room-blacklist sub-types. A value therefore has to be read together with the field it came
 * from. The private constructor keeps the class from being instantiated.
 */
package com.im.imlogic;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class LVIMMsgTypeDefine {

	/**
	 * Message command codes are small non-negative numbers, grouped by purpose, with the room,
	 * blacklist and negative control codes listed further down.
	 */
	public static final int LVIM_CMD_TYPE_LOGIN	= 0;			 //登录类
	public static final int LVIM_CMD_TYPE_LOGOUT = 1;			 //登出类
	public static final int LVIM_CMD_TYPE_ACK = 2;				 //ACK
	public static final int LVIM_CMD_TYPE_CHAT = 10;			 //聊天消息
	public static final int LVIM_CMD_TYPE_GROUPCHAT = 11;		 //群聊消息
	public static final int LVIM_CMD_TYPE_PUSH = 12;			 //推送接口
	public static final int LVIM_CMD_TYPE_GROUPMANAGE = 13;		 //群管理
	public static final int LVIM_CMD_TYPE_GROUPMANAGELIST = 14;	 //群成员列表
	public static final int LVIM_CMD_TYPE_EVENT = 30;			 //消息事件推送
	public static final int LVIM_CMD_TYPE_OFFICIAL = 31;		 //公共消息
	public static final int LVIM_CMD_TYPE_SYSTEM = 40;			 //系统消息
	public static final int LVIM_CMD_TYPE_LIST = 50;			 //未读数目列表
	public static final int LVIM_CMD_TYPE_GATEWAY = 60;


	/**
	 * Room commands use 20, 21 and 23; 20 and 21 are also group sub-type numbers.
	 */
	public static final int LVIM_CMD_TYPE_ROOM = 20;			 //聊天室命令
	public static final int LVIM_CMD_TYPE_ROOM_BATCH = 21;		 //聊天室命令批量
	public static final int LVIM_CMD_TYPE_ROOM_DATA_MANAGE = 23; //聊天室数据管理

    /**
     * User-blacklist add, delete and query commands; 121 and 122 also appear as the room-blacklist
     * sub-types.
     */
    public static final int LVIM_CMD_TYPE_USER_BLACK_ADD_VALUE = 120;
    public static final int LVIM_CMD_TYPE_USER_BLACK_DELETE_VALUE = 121;
    public static final int LVIM_CMD_TYPE_USER_BLACK_QUERY_VALUE = 122;

	/**
	 * Keep-alive uses a negative code, like the other control codes below, so it never clashes
	 * with the positive command codes.
	 */
	public static final int LVIM_CMD_TYPE_KEEPALIVE = -99;

	public static final int LVIM_CMD_TYPE_BAN = -9;              //群管理被封杀命令
    public static final int LVIM_CMD_TYPE_LOGIN_KICKED = -5;     //登录被踢下线
	public static final int LVIM_CMD_TYPE_CHANGE_TO_AWS = -10;

	/**
	 * -100 sits next to keep-alive at -99, so check this negative range for a clash before adding
	 * another control code.
	 */
	public static final int LVIM_CMD_TYPE_PULL = -100;           //请求推送

	/**
	 * Read-receipt commands use 73 to 75; the same numbers are reused by the room data update,
	 * remove and query sub-types.
	 */
	public static final int LVIM_CMD_TYPE_MESSAGE_RECIEVE_READED = 75;//接收端主动发起已读显示

	public static final int LVIM_CMD_TYPE_MESSAGES_SEND_READED = 73;  //发送端发出的消息已读列表

	public static final int LVIM_CMD_TYPE_MESSAGES_PULL_READED = 74;  //发送端拉取的消息已读列表

	public static final int LVIM_CMD_TYPE_EVENT_NOTIFY_MESSAGE = 86;  //消息特殊通知事件

	/**
	 * 83 is also LVIM_SUB_TYPE_ROOM_IMAGE.
	 */
	public static final int LVIM_CMD_TYPE_FILE_UPLOAD_URL = 83;  //文件上传URL

	public static final int LVIM_CMD_TYPE_FILE_DOWNLOAD_URL = 84;  //文件下载URL


	//子命令-------------


	public static final int LVIM_SUB_TYPE_TEXT = 0;

	/**
	 * Media sub-types: each LEGION value is the plain value plus 5, so image 1 becomes 6 and video
	 * 3 becomes 8.
	 */
	public static final int LVIM_SUB_TYPE_IMAGE = 1;

	public static final int LVIM_SUB_TYPE_AUDIO = 2;

	public static final int LVIM_SUB_TYPE_VEDIO = 3;

	public static final int LVIM_SUB_TYPE_LEGION_TEXT = 5;

	public static final int LVIM_SUB_TYPE_LEGION_IMAGE = 6;

	public static final int LVIM_SUB_TYPE_LEGION_AUDIO = 7;

	public static final int LVIM_SUB_TYPE_LEGION_VIDEO = 8;

	/**
	 * Group sub-types from 10 to 25 are spread through the list out of numeric order, so search
	 * the whole class for collisions before adding one.
	 */
	public static final int LVIM_SUB_TYPE_GROUP_CREATE = 10; 	//群创建

	public static final int LVIM_SUB_TYPE_GROUP_JOIN = 11;	 	//群申请加群

	public static final int LVIM_SUB_TYPE_GROUP_EXIT = 12;	 	//群退出

	public static final int LVIM_SUB_TYPE_GROUP_INFO = 13;	 	//拉取群信息

	public static final int LVIM_SUB_TYPE_GROUP_INFO_UPDATE = 14;	 	//更新群信息

	public static final int LVIM_SUB_TYPE_GROUP_ADMIN = 15;		//设置管理员

	public static final int LVIM_SUB_TYPE_GROUP_USERS = 16;		//拉取群成员列表

	public static final int LVIM_SUB_TYPE_GROUP_USERGROUPS= 17; //拉取用户所在的群列表

	/**
	 * Room sub-type placed among the group codes; the other room sub-types use 60 to 68, 72 to 83
	 * and 110 to 122.
	 */
	public static final int LVIM_SUB_TYPE_ROOM_PULL= 70; 	    //聊天室 拉取服务

	public static final int LVIM_SUB_TYPE_GROUP_GAG = 18;		  //静默群成员

	public static final int LVIM_SUB_TYPE_GROUP_KICK = 25;		  //踢出群成员

	public static final int LVIM_SUB_TYPE_GROUP_ALLGAG = 19;	  //群禁言

	public static final int LVIM_SUB_TYPE_GROUP_DISSOLVE = 20;	  //群解散

	public static final int LVIM_SUB_TYPE_PUSH_OFFICIAL = 90; //推送公共消息

	public static final int LVIM_SUB_TYPE_PUSH_ACTIVITY = 91; //推送活动

	/**
	 * 21 is both this sub-type and LVIM_CMD_TYPE_ROOM_BATCH.
	 */
	public static final int LVIM_SUB_TYPE_PULL_HISTORY_MSG = 21;//拉取历史未读消息

	public static final int LVIM_SUB_TYPE_ROOM_LOGIN = 61; //聊天室 登入

	public static final int LVIM_SUB_TYPE_ROOM_LOGOUT = 62; //聊天室 登出

	public static final int LVIM_SUB_TYPE_ROOM_KICK = 63; //聊天室 踢出聊天室

	public static final int LVIM_SUB_TYPE_ROOM_GAG = 64; //聊天室 禁言

    public static final int LVIM_SUB_TYPE_ROOM_SYSTEM = 65; //聊天室 系统消息

	public static final int LVIM_SUB_TYPE_ROOM_NOTICE = 66; //聊天室 公告

	public static final int LVIM_SUB_TYPE_ROOM_AT = 67; //聊天室 @

	public static final int LVIM_SUB_TYPE_ROOM_BLACK = 68; //聊天室 拉黑

	/**
	 * The room gag and blacklist value sub-types sit in the 110s and 120s, away from the room
	 * codes in the 60s.
	 */
	public static final int LVIM_SUB_TYPE_ROOM_GAG_ADD_VALUE = 110; //聊天室 设置禁言值

	public static final int LVIM_SUB_TYPE_ROOM_GAG_DEL_VALUE = 111; //聊天室 删除禁言值

	public static final int LVIM_SUB_TYPE_ROOM_BLACK_ADD_VALUE = 121; //设置黑名单

	public static final int LVIM_SUB_TYPE_ROOM_BLACK_DEL_VALUE = 122; //删除黑名单

	public static final int LVIM_SUB_TYPE_ROOM_CREATE = 60; //创建聊天室

	public static final int LVIM_SUB_TYPE_ROOM_USER_DATA_ADD = 77; //聊天室 添加聊天室个人数据值

	public static final int LVIM_SUB_TYPE_ROOM_USER_DATA_UPDATE = 78; //聊天室 更新聊天室个人数据值

	public static final int LVIM_SUB_TYPE_ROOM_USER_DATA_REMOVE = 79; //聊天室 移除聊天室个人数据值

	public static final int LVIM_SUB_TYPE_ROOM_USER_DATA_QUERY = 81; //聊天室 查询一组聊天室个人数据值

	public static final int LVIM_SUB_TYPE_ROOM_USER_DATA_QUERY_ALL = 82; //聊天室 查询所有聊天室个人数据值

	/**
	 * Room-wide data uses 72 to 76 and per-user data 77 to 82, with 80 taken by
	 * LVIM_SUB_TYPE_ROOM_DIY.
	 */
	public static final int LVIM_SUB_TYPE_ROOM_DATA_ADD = 72; //聊天室 添加聊天室数据值

	public static final int LVIM_SUB_TYPE_ROOM_DATA_UPDATE = 73; //聊天室 更新聊天室数据值

	public static final int LVIM_SUB_TYPE_ROOM_DATA_REMOVE = 74; //聊天室 移除聊天室数据值

	public static final int LVIM_SUB_TYPE_ROOM_DATA_QUERY = 75; //聊天室 查询一组聊天室数据值

	public static final int LVIM_SUB_TYPE_ROOM_DATA_QUERY_ALL = 76; //聊天室 查询所有聊天室数据值

	public static final int LVIM_SUB_TYPE_ROOM_IMAGE = 83; //聊天室 发送图片

    public static final int LVIM_SUB_TYPE_ROOM_DIY = 80;

	/**
	 * Event sub-types: 30 to 33 cover group and message events, and 40 to 42 cover session events.
	 */
	public static final int LVIM_SUB_TYPE_EVENT_GROUPINFO = 30;	//群基础信息更新

	public static final int LVIM_SUB_TYPE_GROUP_TOPIC_UPDATE = 23;	//群主题更新

	public static final int LVIM_SUB_TYPE_GROUP_CHAT = 22;	//群聊

	public static final int LVIM_SUB_TYPE_GROUP_NOTIFIABLE = 24;	//群通知

	public static final int LVIM_SUB_TYPE_EVENT_GROUPMEM = 31;	//群成员信息更新

	public static final int LVIM_SUB_TYPE_EVENT_GROUPDISMISS = 32;	//群解散

	public static final int LVIM_SUB_TYPE_EVENT_CANCLE_MSG = 33; //撤回消息

	public static final int LVIM_SUB_TYPE_EVENTTYPE_CHAT = 40; //单聊session(会话)事件

	public static final int LVIM_SUB_TYPE_EVENTTYPE_GROUPCHAT = 41; //群聊session(会话)事件

	public static final int LVIM_SUB_TYPE_EVENTTYPE_TOPSESSION = 42; //置顶session(会话)事件

	/**
	 * System sub-types are 100 to 102, with debug at 101 between the two log pulls.
	 */
	public static final int LVIM_SUB_TYPE_SYS_DEBUG = 101; //系统调试

	public static final int LVIM_SUB_TYPE_SYS_PULL_LOG = 100; //拉取日志

	public static final int LVIM_SUB_TYPE_SYS_PULL_JSON_LOG = 102; //拉取JSON日志

	/**
	 * Assigned once in the static block below when the class loads, and final after that.
	 */
	public static final String C_CLOUD_KEY;

	static {
		// XOR-decode the obfuscated key bytes with a repeating key
		byte[] keyBytes = {};
		byte[] key = {41, 30};
		int length = keyBytes.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		// The key index wraps every two bytes, so byte i is XORed with key[i % 2].
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			keyBytes[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		C_CLOUD_KEY = new String(keyBytes, charset);
	}



    /**
     * Matches LVIM_CMD_TYPE_EVENT_NOTIFY_MESSAGE. As a compile-time constant, its value does not
     * depend on being declared after the static block.
     */
    public static final int LVIM_SUB_TYPE_MESSAGE_READ_TIME = 86;

	private LVIMMsgTypeDefine() {
	}
}
