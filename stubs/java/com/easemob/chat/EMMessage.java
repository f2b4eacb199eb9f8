// Stand-in for the Easemob chat SDK's EMMessage (com.easemob.chat), an outside chat service: a text message sent to a peer.
package com.easemob.chat;

public class EMMessage {
    public enum Type {
        TXT
    }

    private TextMessageBody body;
    private String to;

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage();
    }

    public void addBody(TextMessageBody body) {
        this.body = body;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public void setReceipt(String username) {
        to = username;
    }
}
