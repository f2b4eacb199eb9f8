// Stand-in for the Easemob UI kit's ChatActivity (com.easemob.chatuidemo.activity): the chat with the user named by
// the "userId" extra; shows the in-memory conversation and sends a typed text into it.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.adapter.MessageAdapter;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.solmelin.huaxue.R;

public class ChatActivity extends Activity implements OnClickListener {
    private ImageView iv_goback;
    private TextView tv_top_title;
    private ImageView iv_avatar;
    private ListView lv_message;
    private EditText et_sendmessage;
    private Button bt_send;
    private String toChatUsername;
    private EMConversation conversation;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        // the caller's nick for this user becomes the contact's nick, which names the chat
        String usernick = getIntent().getStringExtra("usernick");
        if (!TextUtils.isEmpty(usernick)) {
            User user = new User(toChatUsername);
            user.setNick(usernick);
            UserUtils.saveUserInfo(user);
        }

        iv_goback = (ImageView) findViewById(R.id.iv_goback);
        iv_goback.setOnClickListener(this);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        UserUtils.setUserNick(toChatUsername, tv_top_title);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        UserUtils.setUserAvatar(this, toChatUsername, iv_avatar, null);

        conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
                EMConversation.EMConversationType.Chat);
        adapter = new MessageAdapter(this, toChatUsername, 1);
        lv_message = (ListView) findViewById(R.id.lv_message);
        lv_message.setAdapter(adapter);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        bt_send = (Button) findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_goback:
            finish();
            break;
        case R.id.bt_send:
            String content = et_sendmessage.getText().toString();
            if (content.length() > 0) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                message.addBody(new TextMessageBody(content));
                message.setReceipt(toChatUsername);
                // The message is only added to the in-memory conversation and nothing is sent to a
                // chat server, unlike the Easemob kit, whose chat screen sends it through the chat
                // SDK.
                conversation.addMessage(message);
                adapter.refreshSelectLast();
                et_sendmessage.setText("");
            }
            break;
        }
    }
}
