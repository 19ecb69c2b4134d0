/*
 * An MMKVHandler implementation that declares no members of its own.
 */
package app.storage;

import com.tencent.mmkv.MMKVHandler;

public class PassiveListener implements MMKVHandler {
}
