// Stand-in for the Easemob chat SDK's EMChatManager (com.easemob.chat), an outside chat service:
// it keeps the conversations in memory, one per peer user name.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }
}
