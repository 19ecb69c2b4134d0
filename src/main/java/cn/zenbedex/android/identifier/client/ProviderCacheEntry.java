/*
 * Mutable record tying one provider identifier to its cached value, version number and timestamp.
 */
package cn.zenbedex.android.identifier.client;

class ProviderCacheEntry {
    public final ProviderIdentifier provider;
    public int version;
    public String value;
    public long timestamp;

    public ProviderCacheEntry(ProviderIdentifier provider) {
        this.provider = provider;
    }
}
