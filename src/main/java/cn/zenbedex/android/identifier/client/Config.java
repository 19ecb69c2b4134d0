package cn.zenbedex.android.identifier.client;

/**
 * Options handed to each device-identifier source when it is made.
 */
public class Config {
}
