// Stand-in for the Tencent COS XML SDK, not served by the registry:
// how a transfer splits a file: files above divisionSize go up in parts of sliceSize bytes.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public long divisionSize;
    public long sliceSize;

    public TransferConfig(Builder builder) {
        this.divisionSize = builder.divisionSize;
        this.sliceSize = builder.sliceSize;
    }

    public static class Builder {
        public long divisionSize = 2 * 1024 * 1024;
        public long sliceSize = 1024 * 1024;
    }
}
