/*
 * Queues incoming chat messages and read-receipt events and hands each one to a receive listener,
 * either at once on the caller's thread or later on one worker thread. Callers push into the
 * waiting list under its lock. The worker loop repeatedly drains the pending list, then moves
 * waiting items into it, sleeping between rounds. The worker state is 0 when idle, 1 while start()
 * is launching the thread, 2 once the loop runs and 3 once stop() asks it to end. Each delivery is
 * dropped unless its captured owner still equals the logged-in user.
 */
package com.im.imlogic;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.text.ConvertHelper;
import logging.LogText;

import android.text.TextUtils;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imlogic.utils.LvImLogs;
import com.im.imtools.IMDebuger;


import logformat.LogNumbers;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide singleton; the worker state, the two lists and the current user ID are shared by
 * every caller.
 */
public final class IMMessageDispatcher {
	/**
	 * Queued items of the default type go to dispatchReceiveMessageNow; items of any other type go
	 * to dispatchEventsMessageNow.
	 */
	public static final int cmimDispatchTypeDefault = 0;
	public static final int cmimDispatchTypeReaded	= 1;

	/**
	 * One queued dispatch; it captures the user ID at enqueue time so a later logout or user
	 * switch makes delivery fail the owner check.
	 */
	public static class IMDispatcherData {
		public int									dispatchType = cmimDispatchTypeDefault;
		public String								owner;
		public IMMsg								msg;
		public int									packetSize;
		public int									waitLength;
		public int									bufferSize;
		public IMBridger.IMReceiveMessageListener	listener;
	};

	private static IMMessageDispatcher _singleton = null;

	/**
	 * 0 idle, 1 starting, 2 running, 3 stopping; the loop keeps going only while this holds 2 and
	 * writes 0 on exit.
	 */
	private AtomicInteger	mWorkState = new AtomicInteger(0);
	private Thread 			mWorkThread;

	private String 		    mCurrentUserID;

	/**
	 * Filled by producer threads under its own monitor; the worker waits on it and is woken by
	 * notify when an item arrives.
	 */
	private final List<IMDispatcherData> mWaitings = new ArrayList<>();
	/**
	 * Filled only inside handleWaitings while holding the mWaitings lock, and drained from the
	 * front by handlePendings.
	 */
	private final List<IMDispatcherData> mPendings = new ArrayList<>();

	/**
	 * The worker loop. It always runs handle() at least once, even if stop() already set state 3
	 * before the CAS to 2.
	 */
	private final Runnable mWorkRunnable = new Runnable() {
		@Override
		public void run() {

			// Only moves 1 to 2; if stop() already set 3 the CAS fails and the loop ends after its
			// first pass.
			mWorkState.compareAndSet(1, 2);

			long workCostTime = 0;
			long sleepTime = 0;

			do {
				long startWorkTime = System.currentTimeMillis();

				handle();

				workCostTime = Math.abs(System.currentTimeMillis() - startWorkTime);
				
				// The slower the round, the shorter the sleep, so a round plus its sleep stays
				// near 45 to 50 ms: 12 ms of work gives a 30 ms sleep (about 42 ms), and 50 ms of
				// work still sleeps 5 ms.
				if (workCostTime < 5) {
					sleepTime = 45;
				} else if (workCostTime < 10) {
					sleepTime = 40;
				} else if (workCostTime < 20) {
					sleepTime = 30;
				} else if (workCostTime < 30) {
					sleepTime = 20;
				} else if (workCostTime < 40) {
					sleepTime = 10;
				} else {
					sleepTime = 5;
				}
				
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}

			} while (2 == mWorkState.get());

			// Signals stop(), which polls for 0, that the loop has ended.
			mWorkState.set(0);
		}
	};
	private IMMessageDispatcher() {
	}
	/**
	 * Double-checked lazy creation; the class lock makes concurrent first calls build one
	 * instance.
	 */
	public static IMMessageDispatcher getInstance() {
		if (_singleton == null) {
			synchronized (IMMessageDispatcher.class) {
				if (_singleton == null) {
					_singleton = new IMMessageDispatcher();
				}
			}
		}

		return _singleton;
	}

	/* XORs the data in place with the repeating key and reads it as UTF-8 */
	private static String xorText(byte[] data, byte[] key) {
		// The key repeats over the data: with 5 data bytes and a 2-byte key the key indices used
		// are 0,1,0,1,0.
		int keyIndex = 0;
		for (int index = 0; index < data.length; index++, keyIndex++) {
			if (keyIndex >= key.length) {
				keyIndex = 0;
			}
			data[index] ^= key[keyIndex];
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	private int handle() {

		// Up to about 333 ms goes to delivering pending items, then up to 167 ms to waiting for
		// and collecting new ones.
		handlePendings(333);
		handleWaitings(167);
		
		return 0;
	}
	/**
	 * Delivers pending items oldest first until the list empties or the time budget is spent;
	 * leftovers stay for the next round.
	 */
	private void handlePendings(int elapsed) {
		long startTime = System.currentTimeMillis();

		do {
			if (Math.abs(System.currentTimeMillis() - startTime) > elapsed) {
				break;
			}

			if (mPendings.isEmpty()) {
				break;
			}

			// Removing from index 0 keeps arrival order.
			IMDispatcherData dispatcherData = mPendings.remove(0);
			if (null == dispatcherData) {
				break;
			}

			if (cmimDispatchTypeDefault == dispatcherData.dispatchType) {
				dispatchReceiveMessageNow(dispatcherData.owner, dispatcherData.msg,
						dispatcherData.packetSize, dispatcherData.waitLength,
						dispatcherData.bufferSize, dispatcherData.listener);
			} else {
				dispatchEventsMessageNow(dispatcherData.owner, dispatcherData.msg,
						dispatcherData.packetSize, dispatcherData.waitLength,
						dispatcherData.bufferSize, dispatcherData.listener);
			}
		} while (true);
	}
	/**
	 * Blocks on the waiting list only when it is empty, so a pushWaitMessage notify wakes the
	 * worker early; then it moves every waiting item to the pending list in order.
	 */
	private void handleWaitings(int waitTime) {
		synchronized (mWaitings) {
			if (null == mWorkThread) {
				return;
			}

			if ((mWaitings.size() <= 0) && (waitTime > 0)) {
				try {
					mWaitings.wait(waitTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			if (mWaitings.size() > 0) {
				mPendings.addAll(mWaitings);
				mWaitings.clear();
			}
		}
	}

	/**
	 * Returns -1 for null data, -2 when no worker thread exists, -3 when the state is neither
	 * starting nor running, else 0 after queueing.
	 */
	private int pushWaitMessage(IMDispatcherData dispatcherData) {
		if (null == dispatcherData) {
			return -1;
		}

		synchronized (mWaitings) {
			if (null == mWorkThread) {
				return -2;
			}

			// A stopping (3) or idle (0) dispatcher refuses new work so nothing is queued that no
			// loop will drain.
			if ((1 != mWorkState.get()) && (2 != mWorkState.get())) {
				return -3;
			}

			mWaitings.add(dispatcherData);
			mWaitings.notify();
		}
		
		return 0;
	}

	/**
	 * Returns -1 or -2 for a null message or listener and -3 if queueing fails; otherwise 0,
	 * whether the item was queued or delivered inline.
	 */
	public int dispatchEventsMessage(IMMsg msg, int packetSize, int waitLength, int bufferSize, IMBridger.IMReceiveMessageListener listener) {
		if (null == msg) {
			return -1;
		}

		if (null == listener) {
			return -2;
		}

		do {
			// With no worker starting or running, delivery happens synchronously on the caller's
			// thread.
			if (isStarting() || isStarted()) {
				IMDispatcherData dispatcherData = new IMDispatcherData();

				dispatcherData.dispatchType = cmimDispatchTypeReaded;
				dispatcherData.owner 		= mCurrentUserID;
				dispatcherData.msg 			= msg;
				dispatcherData.packetSize 	= packetSize;
				dispatcherData.waitLength 	= waitLength;
				dispatcherData.bufferSize 	= bufferSize;
				dispatcherData.listener 	= listener;

				int code = pushWaitMessage(dispatcherData);
				if (code != 0) {
					return -3;
				}
				break;
			}

			dispatchEventsMessageNow(mCurrentUserID, msg, packetSize, waitLength, bufferSize, listener);

		} while ( false );

		return 0;
	}

	/**
	 * Delivers a read receipt and logs the outcome; after the null checks it always returns 0,
	 * even when the owner is rejected.
	 */
	public int dispatchEventsMessageNow(String owner, IMMsg msg, int packetSize, int waitLength, int bufferSize, IMBridger.IMReceiveMessageListener listener) {
		do {
			if (null == msg) {
				return -1;
			}

			if (null == listener) {
				return -2;
			}

			int userid = 0;
			int dbrecord = 0;
			int readed = -1;

			StringDecoder decoder = DecoderHolder.instance;

			String cmimDispatchEvents = decoder.decode(new byte[] {}, new byte[] {});

			boolean response = false;

			// The owner is accepted only if it is non-empty and equals the current user ID
			// exactly.
			do {
				response = true;

				if (TextUtils.isEmpty(owner)) {
					response = false;
					break;
				}

				if ((TextUtils.isEmpty(mCurrentUserID))
				|| (!mCurrentUserID.contentEquals(owner))) {
					response = false;
					break;
				}

			} while ( false );

			if (response) {
				readed = 0;
				dbrecord = 0;
				// Subtype 86 reports the read by sender ID and server time; all other subtypes
				// report it by server message ID.
				if (86 == msg.subType) {
					listener.onIMMessageReadedForStime(msg.fromID, msg.stime);
				} else {
					listener.onIMMessageReaded(msg.smsgid);
				}
			} else {
				// -1 marks a rejected owner in the log line; 0 marks a delivered receipt.
				userid = -1;
				dbrecord = -1;
			}

			// Builds one log line with the owner, the three outcome codes, the message's
			// identifying fields and the current queue size.
			StringBuilder builder = LogText.start(cmimDispatchEvents);
			LogText.appendText(decoder, new byte[] { -45 }, new byte[] {}, builder, owner);
			{
				LogNumbers.appendNumber(decoder, new byte[] {}, new byte[] {}, builder, userid);
				LogNumbers.appendNumber(decoder, new byte[] {}, new byte[] {}, builder, dbrecord);
				LogNumbers.appendNumber(decoder, new byte[] {}, new byte[] {}, builder, readed);

				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.cmdType);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.subType);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.getMsgType());
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.cmsgid);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.smsgid);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.sequence);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.ctime);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.stime);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.dbid);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.origin);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(this.size());
			}

			ConvertHelper.writeLog(decoder, new byte[] { 1 }, new byte[] { 40, 99 }, builder, true);
		} while (false);

		return 0;
	}

	/**
	 * Same queue-or-inline rule and return codes as dispatchEventsMessage, but the item is queued
	 * with the default type.
	 */
	public int dispatchReceiveMessage(IMMsg msg, int packetSize, int waitLength, int bufferSize, IMBridger.IMReceiveMessageListener listener) {
		if (null == msg) {
			return -1;
		}

		if (null == listener) {
			return -2;
		}

		do {
			if (isStarting() || isStarted()) {
				IMDispatcherData dispatcherData = new IMDispatcherData();

				dispatcherData.dispatchType = cmimDispatchTypeDefault;
				dispatcherData.owner 		= mCurrentUserID;
				dispatcherData.msg 			= msg;
				dispatcherData.packetSize 	= packetSize;
				dispatcherData.waitLength 	= waitLength;
				dispatcherData.bufferSize 	= bufferSize;
				dispatcherData.listener 	= listener;

				int code = pushWaitMessage(dispatcherData);
				if (code != 0) {
					return -3;
				}
				break;
			}

			dispatchReceiveMessageNow(mCurrentUserID, msg, packetSize, waitLength, bufferSize, listener);

		} while ( false );

		return 0;
	}

	/**
	 * Routes a received message by category to the listener and keeps its database receive state
	 * in step; after the null checks it always returns 0.
	 */
	public int dispatchReceiveMessageNow(String owner, IMMsg msg, int packetSize, int waitLength, int bufferSize, IMBridger.IMReceiveMessageListener listener) {
		do {
			if (null == msg) {
				return -1;
			}

			if (null == listener) {
				return -2;
			}

			// dbModify stays -1 unless a state write was attempted; dbRecord and dbDelete become
			// -1 when the owner is rejected.
			int dbModify = -1;
			int dbRecord = 0;
			int dbDelete = 0;

			StringDecoder decoder = DecoderHolder.instance;

			String cmimDispatchIgnored = decoder.decode(new byte[] {}, new byte[] {});

			boolean response = false;

			do {
				response = true;

				if (TextUtils.isEmpty(owner)) {
					response = false;
					break;
				}

				if ((TextUtils.isEmpty(mCurrentUserID))
				|| (!mCurrentUserID.contentEquals(owner))) {
					response = false;
					break;
				}

			} while ( false );

			if (!response) {
				dbRecord = -1;
				dbDelete = -1;
			} else {
				dbDelete = 0;
				dbRecord = 0;
				dbModify = 0;
			}

			// Chat room and event messages go to the listener without any database state change.
			if (response && msg.isChatroomMessage()) {
				do {
					// Subtype 101 goes to the debug handler in every category instead of the
					// listener.
					if (101 == msg.subType) {
						IMDebuger.handle(msg);
						break;
					}

					dbRecord = listener.onIMReceiveMessageHandler(owner, msg, this.size(),
								packetSize, waitLength, bufferSize);

				} while ( false );
			} /* CHAT ROOM MSG */

			else if (response && msg.isPrivateMessage()) {
				// Private, group and system messages first record receive state 4 under category
				// codes 3, 2 and 4, before the listener runs.
				dbModify = IMDB.setReceiveMessageStateBySMsgID(3, msg.smsgid, 4);

				do {
					if (101 == msg.subType) {
						IMDebuger.handle(msg);
						break;
					}

					if (LVIMSDK.sharedInstance().getConfig().mIsPrivateEnabled) {
						LVIMSDK.sharedInstance().getConversationManager().notifyMessage(msg);
					}

					dbRecord = listener.onIMReceiveMessageHandler(owner, msg, this.size(),
							packetSize, waitLength, bufferSize);

					// A non-zero listener result removes the state record just written, so only
					// messages the listener accepted keep it.
					if (0 != dbRecord) {
						dbDelete = IMDB.removeReceiveMessageStateBySMsgID(3, msg.smsgid, 4);
					}

				} while ( false );
			} /* PRIVATE MSG */

			else if (response && msg.isEventMessage()) {
				do {
					if (101 == msg.subType) {
						IMDebuger.handle(msg);
						break;
					}

					dbRecord = listener.onIMReceiveMessageHandler(owner, msg, this.size(),
							packetSize, waitLength, bufferSize);

				} while ( false );
			} /* EVENT MSG */

			else if (response && msg.isGroupMessage()) {
				dbModify = IMDB.setReceiveMessageStateBySMsgID(2, msg.smsgid, 4);

				do {
					if (101 == msg.subType) {
						IMDebuger.handle(msg);
						break;
					}

					if (LVIMSDK.sharedInstance().getConfig().mIsGroupEnabled) {
						LVIMSDK.sharedInstance().getConversationManager().notifyMessage(msg);
					}

					dbRecord = listener.onIMReceiveMessageHandler(owner, msg, this.size(),
							packetSize, waitLength, bufferSize);

					if (0 != dbRecord) {
						dbDelete = IMDB.removeReceiveMessageStateBySMsgID(2, msg.smsgid, 4);
					}

				} while ( false );
			} /* GROUP MSG */

			else if (response && msg.isSystemMessage()) {
				dbModify = IMDB.setReceiveMessageStateBySMsgID(4, msg.smsgid, 4);

				int subType = msg.subType;

				do {
					boolean handled = true;

					if (101 == subType) {
						IMDebuger.handle(msg);
						break;
					}

					else if (100 == subType) {
						Map<String, String> userParams = null;
						Map<String, String> userFiles = null;
						Map<String, String> userDirectories = null;

						// Subtype 100 needs a non-empty key/value map parsed from the content, or
						// nothing is uploaded.
						userParams = IMJsonHelper.toStringKVMap(msg.getMsgContent());

						if ((null == userParams)
						|| (userParams.size() <= 0)) {
							break;
						}

						do {
							IMBridger.IMUploadLogFilterListener uploadLogFilterListener = IMBridger.mUploadLogFilterListener;
							String seqId = null;

							if (null == uploadLogFilterListener) {
								break;
							}

							// The sequence ID is looked up under one key, then under a second key
							// if the first is absent.
							seqId = userParams.get(decoder.decode(new byte[] {}, new byte[] {}));
							if (null == seqId) {
								seqId = userParams.get(decoder.decode(new byte[] {}, new byte[] {}));
							}

							userFiles = uploadLogFilterListener.onIMUploadLogFilterFile(seqId);
							userDirectories = uploadLogFilterListener.onIMUploadLogFilterDirectory(seqId);

						} while ( false );

						// Runs even without a filter listener; the file and directory maps then
						// stay null.
						IMBaseHelper.getInstance().uploadUserLogByParams(userParams, userDirectories, userFiles);
						break;
					}

					else if (102 == subType) {
						// Subtype 102 is skipped entirely unless the SDK allows recording
						// connection info.
						if (!LVIMSDK.sharedInstance().allowRecordConnectionInfo()) {
							break;
						}

						Map<String, String> userParams = null;
						int userExtend1 = 0;
						String cmimLVIMRealtimePusher = null;
						int flags;

						userParams = IMJsonHelper.toStringKVMap(msg.getMsgContent());

						if ((null == userParams)
						|| (userParams.size() <= 0)) {
							break;
						}

						// extend1 is read as text and parsed as an integer; a missing value or a
						// parse failure leaves userExtend1 at 0.
						do {
							if ((null == msg.extend1)
							|| (msg.extend1.length <= 0)) {
								break;
							}

							try {
								cmimLVIMRealtimePusher = new String(msg.extend1, decoder.decode(new byte[] {}, new byte[] {}));
								userExtend1 = Integer.parseInt(cmimLVIMRealtimePusher);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							} catch (Throwable e) {
								e.printStackTrace();
							}
						} while ( false );

						// 1 uploads the Connect log, 0 the SendAck log, 2 both in that order, and
						// any other value uploads nothing; for example extend1 holding the text
						// "2" yields two uploads.
						do {
							if (1 == userExtend1) {
								flags = LvImLogs.CM_LogTypes_Connect;
							}

							else if (0 == userExtend1) {
								flags = LvImLogs.CM_LogTypes_SendAck;
							}

							else if (2 == userExtend1) {
								flags = LvImLogs.CM_LogTypes_Connect;
								IMBaseHelper.getInstance().uploadUserLogByParams(userParams, null, null, flags);
								flags = LvImLogs.CM_LogTypes_SendAck;
							}

							else {
								break;
							}

							IMBaseHelper.getInstance().uploadUserLogByParams(userParams, null, null, flags);
						} while ( false );

						break;
					}

					else if ((0 != subType)
					&& (5 != subType)) {
						// Subtypes 0 and 5 fall through to the listener; any other unlisted
						// subtype is skipped and logged under the ignored label.
						handled = false;
						cmimDispatchIgnored = decoder.decode(new byte[] {}, new byte[] {});
					}

					if (!handled) {
						break;
					}

					dbRecord = listener.onIMReceiveMessageHandler(owner, msg, this.size(),
							packetSize, waitLength, bufferSize);

					if (0 != dbRecord) {
						dbDelete = IMDB.removeReceiveMessageStateBySMsgID(4, msg.smsgid, 4);
					}
				} while ( false );
			} /* SYSTEM MSG */

			else {
				// No category matched, or the owner was rejected; the label records which of the
				// two cases occurred.
				cmimDispatchIgnored = response ? decoder.decode(new byte[] {}, new byte[] {})
						: decoder.decode(new byte[] {}, new byte[] {});
			}

			// The log line has the same layout as in the read-receipt path, but uses the three
			// database outcome codes.
			StringBuilder builder = LogText.start(cmimDispatchIgnored);
			LogText.appendText(decoder, new byte[] { -115 }, new byte[] { -91, 4 }, builder, owner);
			{
				LogNumbers.appendNumber(decoder, new byte[] {}, new byte[] {}, builder, dbRecord);
				LogNumbers.appendNumber(decoder, new byte[] {}, new byte[] {}, builder, dbModify);
				LogNumbers.appendNumber(decoder, new byte[] {}, new byte[] {}, builder, dbDelete);

				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.cmdType);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.subType);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.getMsgType());
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.cmsgid);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.smsgid);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.sequence);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.ctime);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.stime);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.dbid);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(msg.origin);
				builder.append(decoder.decode(new byte[] {}, new byte[] {})).append(this.size());
			}

			ConvertHelper.writeLog(decoder, new byte[] { -20 }, new byte[] {}, builder, true);
		} while ( false );

		return 0;
	}

	/**
	 * True only once the worker loop has started running; isStarting covers the gap between
	 * start() and that moment.
	 */
	public boolean isStarted() {
		return (2 == mWorkState.get()) ? true : false;
	}

	public boolean isStarting() {
		return (1 == mWorkState.get()) ? true : false;
	}

	/**
	 * An empty ID is ignored, so the previous user stays current.
	 */
	public void onUserLogin(String userid) {
		if (!TextUtils.isEmpty(userid)) {
			mCurrentUserID = userid;
		}
	}

	public void onUserLogout() {
		mCurrentUserID = null;
	}

	/**
	 * Counts both lists under the waiting list's lock; listeners receive this as the current
	 * backlog.
	 */
	public int size() {
		int size = 0;

		synchronized (mWaitings) {
			size += mWaitings.size();
			size += mPendings.size();
		}

		return size;
	}

	/**
	 * Returns 0 if already starting or running, -2 if a thread object is still held and -3 if the
	 * state is not idle.
	 */
	public int start() {
		do {
			if (isStarting() || isStarted()) {
				break;
			}

			synchronized (this) {
				if (null != mWorkThread) {
					return -2;
				}

				// Moving from 0 to 1 under the instance lock allows only one thread to launch a
				// worker.
				if (!mWorkState.compareAndSet(0, 1)) {
					return -3;
				}
				
				String cmimDispatchStart = xorText(new byte[] {}, new byte[] { -102, -96 });

				IMCore.writeLogContent(true, cmimDispatchStart);

				mWorkThread = new Thread(mWorkRunnable);

				mWorkThread.setName(xorText(new byte[] {}, new byte[] { 62, 42 }));
				mWorkThread.start();
			}
		} while ( false );
		
		return 0;
	}

	/**
	 * Asks the worker to end, waits up to millis for it, then clears the current user; the early
	 * breaks skip that clearing.
	 */
	public int stop(int millis) {
		do {
			synchronized (this) {
				if (null == mWorkThread) {
					break;
				}

				// Used as a plain check: an idle state means there is nothing to stop.
				if (mWorkState.compareAndSet(0, 0)) {
					break;
				}

				// Moves either starting or running to 3, which ends the loop after its current
				// round.
				if (!mWorkState.compareAndSet(1, 3) && !mWorkState.compareAndSet(2, 3)) {
					break;
				}
			}
			
			String cmimDispatchStop = xorText(new byte[] {}, new byte[] { -102, 44 });

			IMCore.writeLogContent(true, cmimDispatchStop);

			// Polls every 100 ms until the loop writes 0 or millis has passed; millis of 0 or less
			// checks once and sleeps once.
			if (null != mWorkThread) {
				long startTime = System.currentTimeMillis();
				do {
					if (Math.abs(System.currentTimeMillis() - startTime) > millis) {
						break;
					}

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				} while (0 != mWorkState.get());
			}

			// Returns -1 when the worker has not reached state 0 within the wait and the thread is
			// still held.
			if (0 != mWorkState.get()) {
				if (null != mWorkThread) {
					return -1;
				}

				mWorkThread = null;
			}

			mCurrentUserID = null;

		} while ( false );

		return 0;
	}
}
