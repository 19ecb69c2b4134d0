package app.common.utils;

/** Marks a screen whose capture frames can be dumped. */
public interface DumpHolder {
}
