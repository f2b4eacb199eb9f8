// Stand-in for the Easemob UI kit's MessageAdapter (com.easemob.chatuidemo.adapter): the rows of one chat
// conversation, read from the in-memory EMChatManager.
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.solmelin.huaxue.R;

public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final EMConversation conversation;

    /** chatType 1 is a chat with one user, the only kind the app has. */
    public MessageAdapter(Context context, String username, int chatType) {
        this.context = context;
        conversation = EMChatManager.getInstance().getConversationByType(username,
                EMConversation.EMConversationType.Chat);
    }

    /** Shows the messages again; ChatActivity's list scrolls to the last one by itself. */
    public void refreshSelectLast() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversation.getAllMessages().size();
    }

    @Override
    public EMMessage getItem(int position) {
        return conversation.getAllMessages().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(getItem(position).getBody().getMessage());
        return convertView;
    }
}
