// Stand-in for the device-profile SDK's value supplier (cn.zenbedex, a renamed fraud-detection library that
// the registry doesn't serve): one source of a device value, as the identity providers implement it.
package cn.zenbedex.android.core.identity.provider;

public interface Supplier2 {
    Object get();
}
