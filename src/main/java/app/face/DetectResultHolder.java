/*
 * Holds one mutable CodeRequest result, which stays null until a caller assigns it.
 */
package app.face;

import app.http.LoginTasks;

public class DetectResultHolder {
    public LoginTasks.CodeRequest detectResult = null;
}
