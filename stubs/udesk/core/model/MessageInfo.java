// Stand-in for the Udesk SDK's udesk.core.model.MessageInfo (not served on Maven Central): a plain
// bean for one chat message, with the fields the app reads.
package udesk.core.model;

public class MessageInfo {

    private String msgContent;
    private String createdTime;

    public String getMsgContent() {
        return msgContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
