// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM. There is no IM
// server here, so this class is a small in-process one: it keeps the logged-in user (TUIKit.login) and every user's
// one-to-one conversations and text messages in memory. deliverTextMessage puts a message in as the server would
// deliver it (a test or host uses it for a message from another user; TUIKit's ChatLayout sends through it): it is
// stored in the sender's and the receiver's conversations, and the logged-in user's listeners are called (on the
// caller's thread: call it on the main thread, as the SDK calls back there).
package com.tencent.imsdk.v2;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMManager {
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    // TUIKit 界面的刷新
    private static final List<Runnable> observers = new ArrayList<>();
    private static String loginUser;

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    /**
     * 登录（TUIKit.login 调用），之后的会话和消息属于该用户
     */
    public static void login(String userID) {
        loginUser = userID;
    }

    public static String getLoginUser() {
        return loginUser;
    }

    /**
     * 投递一条文本消息，如同 IM 服务器：存入双方的会话，登录用户是接收方时通知消息监听
     */
    public static void deliverTextMessage(String senderUserID, String receiverUserID, String text) {
        V2TIMMessage message = new V2TIMMessage(senderUserID, text, System.currentTimeMillis() / 1000);
        conversationManager.store(senderUserID, receiverUserID, message, false);
        if (!receiverUserID.equals(senderUserID)) {
            conversationManager.store(receiverUserID, senderUserID, message, true);
        }
        if (receiverUserID.equals(loginUser)) {
            TIMMessage timMessage = new TIMMessage();
            timMessage.addElement(new TIMTextElem(text));
            TIMManager.getInstance().notifyNewMessages(new ArrayList<>(Collections.singletonList(timMessage)));
        }
        notifyObservers();
    }

    /**
     * 登录用户打开了与 userID 的聊天：会话的未读数清零
     */
    public static void markAsRead(String userID) {
        if (loginUser != null && conversationManager.markRead(loginUser, userID)) {
            notifyObservers();
        }
    }

    private static void notifyObservers() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    public static void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public static void removeObserver(Runnable observer) {
        observers.remove(observer);
    }
}
