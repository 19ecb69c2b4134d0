// Stand-in for Tencent MMKV (com.tencent.mmkv): the handler an app registers for MMKV's callbacks.
package com.tencent.mmkv;

public interface MMKVHandler {
}
