/*
 * Maps numeric response codes onto a smaller set of type values through one static switch, with
 * every unlisted code sent to one shared fallback.
 */
package app.session4;

/**
 * 错误码映射
 * <p>
 * error code mapping
 */

public class ErrorCodeMapper {

    /**
     * Pure lookup: for example, 103 gives 2 and 301 gives 20, while any other input, such as 106
     * or 0, falls to the default and gives 99.
     */
    public static int mapCode(int code) {
        int type;
        switch (code) {
            case 101:
                type = 1;
                break;
            case 102:
                type = 3;
                break;
            case 103:
                type = 2;
                break;
            case 104:
                type = 6;
                break;
            case 105:
                type = 5;
                break;
            case 108:
                type = 9;
                break;
            case 110:
                type = 11;
                break;
            case 301:
                type = 20;
                break;
            default:
                type = 99;
                break;
        }
        return type;
    }
}
