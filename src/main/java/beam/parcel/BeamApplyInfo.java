/*
 * Holds a paged apply-list response: a result code, a total count, a page number and size, and the
 * list of entries. Each ApplyItem starts with status and flags at 0 and with a tag built in its
 * constructor; isSelected starts false.
 */
package beam.parcel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class BeamApplyInfo {

    public int code;
    public int totalCount;
    public int pageNo;
    public int pageSize;
    public ArrayList<ApplyItem> items;


    public static class ApplyItem {
        public String userId;
        public String nickname;
        public String avatarUrl;
        public String country;
        public String remark;
        public int status = 0;
        public int flags = 0;
        public String tag;
        public int rank;
        public int score;
        public boolean isSelected;

        public ApplyItem() {
            // The tag is rebuilt on each construction. Each data byte is XORed with the key byte
            // at position k, k restarts at 0 once it reaches the key length, and the result is
            // decoded as UTF-8.
            byte[] data = {-20};
            byte[] key = {-35, -27};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            tag = new String(data, StandardCharsets.UTF_8);
        }
    }
}
