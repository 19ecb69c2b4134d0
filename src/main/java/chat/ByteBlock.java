/*
 * Holds its own copy of a byte array and uses a static atomic counter to count every block ever
 * constructed.
 */
package chat;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class ByteBlock{
    public static final AtomicInteger instanceCount=new AtomicInteger(0);

    public ByteBlock(byte[] data,boolean flag){
        instanceCount.getAndIncrement();
        // Because the array is copied, later changes to the caller's array never reach the block,
        // and a null array throws.
        this.data = Arrays.copyOf(data,data.length);
    }

    public ByteBlock(byte[] data){
        instanceCount.getAndIncrement();
        this.data = Arrays.copyOf(data,data.length);
    }
    public byte[] data;
}
