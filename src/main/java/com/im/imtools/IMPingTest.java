/*
 * Runs the system ping tool as a child process and turns its text output into the fields of a
 * CMPingContext. The public ping checks its arguments and builds the context. The private ping
 * builds the argument list, runs the tool, collects stdout into content, and records the duration
 * and exit status. refresh then parses the header, body and footer in that order, and each parser
 * starts at the line index the one before it returned. show writes the parsed fields to the log
 * through IMCore.
 */
package com.im.imtools;

import com.im.imcore.IMCore;

import codec.DecoderHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import app.analytics3.ParcelWriter;

public class IMPingTest {
	
	/**
	 * One parsed reply line. Every field stays 0 until parseBodyContent fills it.
	 */
	public static class CMPingItemData {
		public int size;
		public int ttl;
		public int seq;
		public int time;
		
		public CMPingItemData() {
			this.size = 0;
			this.ttl = 0;
			this.seq = 0;
			this.time = 0;
		}
	}
	
	/**
	 * Holds both the input of one run (target, count, timeout) and its results. Defaults are count
	 * 10, timeout 3000 and rcode -1, and ecode starts at the int default of 0.
	 */
	public static class CMPingContext {
		public String target;
		public int count;
		public int timeout;
		public long dur;
		public StringBuilder content;
		public int rcode;
		public int ecode;
		public String emsg;
		public String cname;
		public String ip;
		public int packets;
		public int received;
		public double loss;
		public int delay_min;
		public int delay_max;
		public int delay_avg;
		public int delay_mdev;
		public List<CMPingItemData> items;
		
		public CMPingContext() {
			this.target = null;
			this.count = 10;
			this.timeout = 3000;
			this.dur = 0L;
			this.content = null;
			this.rcode = -1;
			this.emsg = null;
			this.items = new ArrayList<CMPingItemData>();
		}
		
		/**
		 * A context is valid only with a non-empty target, a count above 0 and a timeout strictly
		 * between 0 and 10000. For example, a timeout of 9999 is accepted and 10000 is rejected.
		 */
		public boolean invalid() {
			if(this.target != null && !this.target.isEmpty()) {
				if(count <= 0) {
					return true;
				}
				else if(this.timeout <= 0 || this.timeout >= 10000) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return true;
			}
		}
		
		/**
		 * Skips leading empty lines, then reads reply lines until an empty line, a line containing
		 * a marker string, or the end. Returns the index where it stopped, which is output.length
		 * if it ran to the end. Returns -2 when startIndex is past the end and -1 for no output.
		 */
		public int parseBodyContent(String[] output, int startIndex) {
			if(output != null && output.length > 0) {
				if(startIndex < output.length) {
					// skip empty lines
					int i = startIndex;
					for(; i < output.length; i++) {
						if(!output[i].isEmpty()) {
							break;
						}
						else {
							continue;
						}
					}
					for(; i < output.length; i++) {
						String s = output[i];
						if(s.isEmpty()) {
							break;
						}
						if(s.contains(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}))) {
							break;
						}
						// A line with fewer than seven space-separated fields, or with second and
						// third fields that don't match the expected words, is skipped rather than
						// ending the scan.
						String[] items = s.split(" ");
						if(items.length < 7) {
							continue;
						}
						if(!DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(items[1])) {
							continue;
						}
						if(!DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(items[2])) {
							continue;
						}
						// only fully parsed lines are kept
						CMPingItemData item = null;
						try {
							CMPingItemData parsed = new CMPingItemData();
							parsed.size = Integer.parseInt(items[0]);
							// Fields 4 to 6 are name-value pairs, and the number is the part after
							// the separator. A field without that part throws, so the whole line
							// is dropped.
							parsed.seq = Integer.parseInt(items[4].split(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}))[1]);
							parsed.ttl = Integer.parseInt(items[5].split(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}))[1]);
							parsed.time = Integer.parseInt(items[6].split(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}))[1]);
							item = parsed;
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						catch (Throwable e) {
							e.printStackTrace();
						}
						if(item != null) {
							this.items.add(item);
						}
					}
					return i;
				}
				else {
					return -2;
				}
			}
			else {
				return -1;
			}
		}
		
		/**
		 * Empty lines are skipped here instead of ending the scan, so a successful call runs to
		 * the end and returns output.length. A count line sets packets, received and loss, and a
		 * statistics line sets the delay fields. Failures return -10 or -11 for counts and -20 or
		 * -21 for delays.
		 */
		public int parseFooterContent(String[] output, int startIndex) {
			if(output != null && output.length > 0) {
				if(startIndex < output.length) {
					// skip empty lines
					int i = startIndex;
					for(; i < output.length; i++) {
						if(!output[i].isEmpty()) {
							break;
						}
						else {
							continue;
						}
					}
					for(; i < output.length; i++) {
						String s = output[i];
						if(s.isEmpty()) {
							continue;
						}
						String[] items = s.split(" ");
						if(items[0].contentEquals(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}))) {
							continue;
						}
						else if(items[1].equalsIgnoreCase(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {})) && (items[2].equalsIgnoreCase(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {})) || items[2].equalsIgnoreCase(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {})))) {
							try {
								this.packets = Integer.parseInt(items[0]);
								this.received = Integer.parseInt(items[3]);
								// The last character of field 5 is cut off before parsing, so a
								// six-character field parses only its first five characters.
								this.loss = Double.parseDouble(items[5].substring(0, items[5].length() - 1));
							}
							catch (Exception e) {
								e.printStackTrace();
								return -10;
							}
							catch (Throwable e) {
								e.printStackTrace();
								return -11;
							}
						}
						else if(items[0].equalsIgnoreCase(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}))) {
							// Field 1 holds statistic names and field 3 holds their values. They
							// are paired by position only when both splits give the same count;
							// otherwise the line changes nothing.
							String[] targs = items[1].split(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}));
							String[] nums = items[3].split(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}));
							if(targs.length == nums.length) {
								for(int j = 0; j < targs.length; j++) {
									int value = 0;
									try {
										// The int cast truncates, so 12.876 becomes 12.
										value = (int) Double.parseDouble(nums[j]);
									}
									catch (Exception e) {
										e.printStackTrace();
										return -20;
									}
									catch (Throwable e) {
										e.printStackTrace();
										return -21;
									}
									if(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(targs[j])) {
										this.delay_min = value;
									}
									else if(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(targs[j])) {
										this.delay_avg = value;
									}
									else if(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(targs[j])) {
										this.delay_max = value;
									}
									else if(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(targs[j]) || DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(targs[j])) {
										this.delay_mdev = value;
									}
								}
							}
						}
					}
					return i;
				}
				else {
					return -2;
				}
			}
			else {
				return -1;
			}
		}
		
		/**
		 * Finds the first non-empty line that contains the marker, then takes cname from field 1
		 * and ip from field 2. Returns the index after that line, so the body starts there.
		 * Returns 0 when no line matches, -2 when the line has fewer than three fields, and -1 for
		 * no output.
		 */
		public int parseHeaderContent(String[] output) {
			if(output != null && output.length > 0) {
				for(int i = 0; i < output.length; i++) {
					String s = output[i];
					if(!s.isEmpty()) {
						byte[] marker = {};
						byte[] markerKey = {11, 80};
						for(int m = 0, k = 0; m < marker.length; m++, k++) {
							if(k >= markerKey.length) {
								k = 0;
							}
							marker[m] ^= markerKey[k];
						}
						if(s.contains(new String(marker, StandardCharsets.UTF_8))) {
							String[] items = s.split(" ");
							if(items.length < 3) {
								return -2;
							}
							this.cname = items[1];
							try {
								// Drops the first character and the last two. For example, a
								// 10-character field yields the seven characters at indices 1
								// through 7.
								this.ip = items[2].substring(1, items[2].length() - 1 - 1);
							}
							catch (Exception e) {
								e.printStackTrace();
								return -10;
							}
							catch (Throwable e) {
								e.printStackTrace();
								return -11;
							}
							return (i + 1);
						}
					}
				}
				return 0;
			}
			else {
				return -1;
			}
		}
		
		/**
		 * Returns 0 only when all three parsers give a positive index. Each stage has its own
		 * failure code: -20 for the header, including no match (0), -30 for the body and -40 for
		 * the footer. -10 means no lines, -2 empty text and -1 no target. Fields set before a
		 * failure stay set.
		 */
		public int refresh(String s) {
			if(this.target != null && !this.target.isEmpty()) {
				if(s != null && !s.isEmpty()) {
					String[] lines = s.split("\n");
					if(lines.length > 0) {
						int index = this.parseHeaderContent(lines);
						if(index > 0) {
							index = this.parseBodyContent(lines, index);
							if(index > 0) {
								index = this.parseFooterContent(lines, index);
								if(index > 0) {
									return 0;
								}
								else {
									return -40;
								}
							}
							else {
								return -30;
							}
						}
						else {
							return -20;
						}
					}
					else {
						return -10;
					}
				}
				else {
					return -2;
				}
			}
			else {
				return -1;
			}
		}
		
		public void show() {
			// Joins the target, cname, ip, packet counts, loss, the four delay values and dur into
			// one line, then passes it to IMCore.writeLogContent with true.
			StringBuilder sb = ParcelWriter.start(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}));
			sb.append(this.target).append(DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}));
			String s1 = DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}) + this.cname + DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {});
			s1 += DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}) + this.ip + DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {});
			s1 += DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}) + this.packets + DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {});
			s1 += DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}) + this.received + DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {});
			s1 += DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}) + this.loss + DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {});
			s1 += DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}) + this.delay_min + DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}) + this.delay_avg + DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}) + this.delay_max + DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}) + this.delay_mdev + DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {});
			s1 += DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {}) + this.dur + DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {});
			IMCore.writeLogContent(true, sb.append(s1).toString());
		}
	}
	
	/**
	 * Picks one of two tool strings, depending on whether a regular file exists at a given path.
	 */
	private static String getPingToolPath() {
		String tool = DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {});
		File mTool = new File(tool);
		if(mTool.isFile() && mTool.exists()) {
			return DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {});
		}
		else {
			return DecoderHolder.crashPrefs.decode(new byte[] {}, new byte[] {});
		}
	}
	
	private static int ping(CMPingContext ctx) {
		// Returns 1 for a null or invalid context. Otherwise it returns ctx.ecode: 0 after a clean
		// exit, 200 for a non-zero exit status, and 1000 to 1002 when starting or reading the
		// process throws. 100 and 101 are returned directly, without being stored in ecode.
		if(ctx != null && !ctx.invalid()) {
			int code = 0;
			byte[] countPrefix = {};
			byte[] countKey = {98, -78};
			// Builds the count and timeout option prefixes by XOR with their own repeating keys.
			for(int i = 0, k = 0; i < countPrefix.length; i++, k++) {
				if(k >= countKey.length) {
					k = 0;
				}
				countPrefix[i] ^= countKey[k];
			}
			byte[] timeoutPrefix = {};
			byte[] timeoutKey = {-123, 0};
			for(int i = 0, k = 0; i < timeoutPrefix.length; i++, k++) {
				if(k >= timeoutKey.length) {
					k = 0;
				}
				timeoutPrefix[i] ^= timeoutKey[k];
			}
			String target = ctx.target.trim();
			// A target starting with '-' would be read by the tool as an option, so it is refused
			// with code 1.
			if(target.isEmpty() || target.startsWith("-")) {
				return 1;
			}
			// The tool path and options are joined into one string and then split on whitespace,
			// so each option and its value become separate arguments.
			String cmd = getPingToolPath() + new String(countPrefix, StandardCharsets.UTF_8) + ctx.count + new String(timeoutPrefix, StandardCharsets.UTF_8) + ctx.timeout;
			List<String> cmdArgs = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(cmd);
			while (st.hasMoreTokens()) {
				cmdArgs.add(st.nextToken());
			}
			// The target is added last as one argument, without tokenizing, so any spaces stay
			// inside it.
			cmdArgs.add(target);
			Runtime rt = Runtime.getRuntime();
			InputStream is = null;
			InputStreamReader isr = null;
			BufferedReader br = null;
			long begin_timestamp = System.currentTimeMillis();
			try {
				// Running an argument array starts the tool directly rather than through a shell.
				Process process = rt.exec(cmdArgs.toArray(new String[0]));
				if(process != null) {
					is = process.getInputStream();
					if(is != null) {
						isr = new InputStreamReader(is);
						br = new BufferedReader(isr);
						ctx.content = new StringBuilder();
						String rb = null;
						// Reads stdout until the process closes it, before waiting for the exit
						// status. stderr is never read.
						while ((rb = br.readLine()) != null) {
							ctx.content.append(rb);
							ctx.content.append((""));
						}
						try {
							is.close();
						}
						catch (IOException e) {
							e.printStackTrace();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						catch (Throwable e) {
							e.printStackTrace();
						}
						// dur measures from just before the process starts until its output ends,
						// not until waitFor returns.
						long end_timestamp = System.currentTimeMillis();
						end_timestamp -= begin_timestamp;
						ctx.dur = end_timestamp;
						// Exit status 0 sets rcode 0. Any other status sets rcode 1 and error code
						// 200.
						int cd = process.waitFor();
						if(cd == 0) {
							ctx.rcode = 0;
						}
						else {
							ctx.rcode = 1;
							code = 200;
						}
						process.destroy();
					}
					else {
						process.destroy();
						return 101;
					}
				}
				else {
					return 100;
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				ctx.emsg = e.toString();
				code = 1000;
			}
			catch (Exception e) {
				e.printStackTrace();
				ctx.emsg = e.toString();
				code = 1001;
			}
			catch (Throwable e) {
				e.printStackTrace();
				ctx.emsg = e.toString();
				code = 1002;
			}
			if(code != 0) {
				ctx.ecode = code;
			}
			return ctx.ecode;
		}
		else {
			return 1;
		}
	}
	
	// count from 1 to 1000
	public static CMPingContext ping(String target, int count, int timeout) {
		// Returns null for a null or empty target, a count outside 1 to 1000, or a timeout of zero
		// or less. A timeout of 10000 or more still creates a context, which the private ping
		// rejects with code 1.
		CMPingContext ctx = null;
		if(target != null && !target.isEmpty() && (count > 0 && count <= 1000)) {
			if(timeout <= 0) {
				return null;
			}
			else {
				ctx = new CMPingContext();
				ctx.target = target;
				ctx.count = count;
				ctx.timeout = timeout;
				int code = ping(ctx);
				// The code is stored in ecode. Parsing runs only for code 0, the one path on which
				// content has been set. refresh's status is discarded, so callers must inspect the
				// context's fields and items.
				ctx.ecode = code;
				if(code == 0) {
					ctx.refresh(ctx.content.toString());
				}
			}
		}
		return ctx;
	}
}
