// Stand-in for the Easemob UI kit's User (com.easemob.chatuidemo.domain): a chat user name and its nick.
package com.easemob.chatuidemo.domain;

public class User {
    private final String username;
    private String nick;

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
