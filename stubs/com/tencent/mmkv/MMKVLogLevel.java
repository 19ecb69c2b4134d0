// Stand-in for Tencent MMKV (com.tencent.mmkv): the served AAR's native library does not load on a desktop JVM.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
