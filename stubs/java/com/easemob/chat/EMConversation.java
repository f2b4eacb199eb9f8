// Stand-in for the Easemob chat SDK's EMConversation (com.easemob.chat), an outside chat service:
// the messages with one peer, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat
    }

    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    public void addMessage(EMMessage message) {
        messages.add(message);
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }
}
