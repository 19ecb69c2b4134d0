// Stand-in for the device-profile SDK's exception (cn.zenbedex, not served).
package cn.zenbedex.android.shell.exception;

public class FMException extends Exception {
    public FMException(String message) {
        super(message);
    }
}
