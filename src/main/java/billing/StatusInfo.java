/*
 * Formats a code and a message as text. Two XOR-restored fragments surround the quoted message,
 * and a helper then appends the code and a closing brace.
 */
package billing;

import app.text.CommonHelper;

import java.nio.charset.StandardCharsets;

public class StatusInfo {
    public int code;
    public String message;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

            //异或还原输出文本
            byte[] prefix = new byte[]  {};
                byte[] prefixMask = new byte[] {117,-37};
                // Each byte is XORed with the two-byte mask in turn, and the mask index wraps back
                // to 0.
                for(int i = 0,j=0,len=prefix.length; i < len; i++,j++){
                    if(j>=prefixMask.length){
                        j=0;
                    }
                    prefix[i] = (byte) (prefix[i] ^ prefixMask[j]);
                }
            sb.append(new String(prefix, StandardCharsets.UTF_8))
                .append(message).append('\'');

            byte[] separator = new byte[]  {};
                byte[] separatorMask = new byte[] {39,102};
                for(int i = 0,j=0,len=separator.length; i < len; i++,j++){
                    if(j>=separatorMask.length){
                        j=0;
                    }
                    separator[i] = (byte) (separator[i] ^ separatorMask[j]);
                }
            sb.append(new String(separator, StandardCharsets.UTF_8));
        // The helper is given the builder, the code and the closing brace character, and its
        // result is returned as the whole string.
        return CommonHelper.appendIntChar(sb, code, '}');
    }
}
