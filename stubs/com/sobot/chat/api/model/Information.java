// Stand-in for the Sobot customer support SDK (com.sobot.chat.api.model.Information), which the registry
// does not serve: the settings a support chat session is opened with.
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    private String appkey;
    private String partnerid;
    private String uid;
    private String groupid;
    private boolean useVoice = true;
    private Map<String, String> params;
    private String leaveMsgGuideContent;
    private String leaveMsgTemplateContent;
    private String leaveMsgGroupId;
    private Map<String, String> leaveCusFieldMap;

    public void setApp_key(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getUid() {
        return uid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getLeaveMsgGuideContent() {
        return leaveMsgGuideContent;
    }

    public void setLeaveMsgGuideContent(String leaveMsgGuideContent) {
        this.leaveMsgGuideContent = leaveMsgGuideContent;
    }

    public String getLeaveMsgTemplateContent() {
        return leaveMsgTemplateContent;
    }

    public void setLeaveMsgTemplateContent(String leaveMsgTemplateContent) {
        this.leaveMsgTemplateContent = leaveMsgTemplateContent;
    }

    public String getLeaveMsgGroupId() {
        return leaveMsgGroupId;
    }

    public void setLeaveMsgGroupId(String leaveMsgGroupId) {
        this.leaveMsgGroupId = leaveMsgGroupId;
    }

    public Map<String, String> getLeaveCusFieldMap() {
        return leaveCusFieldMap;
    }

    public void setLeaveCusFieldMap(Map<String, String> leaveCusFieldMap) {
        this.leaveCusFieldMap = leaveCusFieldMap;
    }
}
