/*
 * Holds a billing response code constant, a static marker field and a nested exception type. Its
 * static initializer passes a series of byte arrays through the shared decoder once, when the
 * class is first initialised.
 */
package com.galvatix.money.util;

import codec.DecoderHolder;

import codec.StringDecoder;

public class IabHelper {

    /**
     * Runs once, on the first real use of the class, such as a read of initMarker; a read of the
     * compile-time constant below does not trigger it. Every call goes through the one decoder
     * held in DecoderHolder.
     */
    static
    {
        byte[] decrypt_src_arr = new byte[]{};
        StringDecoder decoder = DecoderHolder.DECODER;
        // The decoded strings are not used
        decoder.decode(decrypt_src_arr, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    // Billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    // Read by callers that need this class initialised first.
    public static int initMarker;

    /**
     * A plain checked exception that only passes the caller's message to Exception and adds no
     * state of its own.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String inventory_mInAppBillingService_is_null) {
            super(inventory_mInAppBillingService_is_null);
        }
    }
}
