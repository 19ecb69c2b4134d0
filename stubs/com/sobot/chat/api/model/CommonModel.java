// Stand-in for the Sobot customer support SDK (com.sobot.chat.api.model.CommonModel): a server
// answer's code.
package com.sobot.chat.api.model;

public class CommonModel {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
