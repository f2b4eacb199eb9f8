// Stand-in for the Easemob UI kit's DemoHXSDKHelper (com.easemob.chatuidemo), the app's link to an outside chat
// service: the chat contacts and the current user's chat profile, kept in memory.
package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {
    private final Map<String, User> contactList = new HashMap<String, User>();
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void saveContact(User user) {
        contactList.put(user.getUsername(), user);
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** The current user's chat profile (its nick); the avatar lives on the app's own server. */
    public static class UserProfileManager {
        private final User currentUser = new User(null);

        public User getCurrentUserInfo() {
            return currentUser;
        }

        /** Keeps nothing: the chat service holds no avatars here. */
        public String uploadUserAvatar(byte[] data) {
            return null;
        }

        public boolean updateParseNickName(String nickName) {
            currentUser.setNick(nickName);
            return true;
        }
    }
}
