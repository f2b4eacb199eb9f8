// Stand-in for the Easemob chat SDK's TextMessageBody (com.easemob.chat), an outside chat service: the text of a message.
package com.easemob.chat;

public class TextMessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
