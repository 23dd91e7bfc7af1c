package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.utils.MemberManager.MEMBER_PROGRAM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists and unread counts live in static fields, so all instances share one cache. Lists are
 * persisted as JSON through PreferenceUtil2, one per member program plus a separate tmp Keewee
 * list.
 */
public class MessageManager {

    /**
     * For empty input timestamp to clear update message timestamp Value to trigger pull all message
     */
    public static final String TIMESTAMP_EMPTY = "";

    /**
     * For empty timestamp to pull all message
     */
    public static final String TIMESTAMP_INIT = "00000000000000";

    /**
     * For clear message to trigger clear all message info
     */
    public static final String TIMESTAMP_INIT_CLEAR_MSG = "11111111111111";


    public static final String MESSAGE_STATUS_READ = "1";


    private static MessageManager messageManager;

    private static List<ElementsMsg> messageList;

    private static List<ElementsMsg> tmpKeeweeMessageList;

    private static String unreadCount;

    private static String unreadCountFoe;


    public static synchronized MessageManager getInstance() {
        if (messageManager == null) {
            messageManager = new MessageManager();
        }
        return messageManager;
    }

    public static String getUnreadCount() {
        return unreadCount;
    }

    public static String getUnreadCountFoe() {
        return unreadCountFoe;
    }

    public static void setUnreadCount(String unreadCountParam) {
        // Trims the value; null stays null.
        unreadCount = unreadCountParam == null ? unreadCountParam : unreadCountParam.trim();
        Logger.Rlog().d(" MM setUnreadCount: " + unreadCount);
    }

    public static void setUnreadCountFoe(String unreadCountParamFoe) {
        unreadCountFoe = unreadCountParamFoe == null ? unreadCountParamFoe : unreadCountParamFoe.trim();
        Logger.Rlog().d(" MM setUnreadCount: " + unreadCountFoe);
    }

    /**
     * Loads the current program's list once and keeps it until clearForSwitchMemProgram resets it.
     * If nothing is stored, the size log throws and the catch runs. The cache then stays null, so
     * the next call reads storage again.
     */
    public List<ElementsMsg> getStoredMessageList(Context context) {
        if (MessageManager.messageList == null) {
            try {
                MessageManager.messageList = getStoredMessageListFromSP(context, MemberManager.getCurrentMemProgram(context));
                Logger.Rlog()
                        .d(" readStoredMsg getStoredMessageList for current memProgram("
                                + MemberManager.getCurrentMemProgram(context)
                                + "): messageList.size:"
                                + MessageManager.messageList.size());
                Logger.Rlog()
                        .d(" readStoredMsg getStoredMessageList for current memProgram("
                                + MemberManager.getCurrentMemProgram(context)
                                + "): messageList.string:"
                                + MessageManager.messageList.toString());
            } catch (Exception e) {
                Logger.Rlog().e("getStoredMessageById ex: " + e.getCause());
            }
        }
        return MessageManager.messageList;
    }

    /**
     * Reads storage on every call without touching the cache; returns null when parsing fails.
     */
    public List<ElementsMsg> getStoredMessageListFromSP(Context context, MEMBER_PROGRAM memberProgram) {
        List<ElementsMsg> list = null;
        try {
            list = ParseUtil.getMessageList(PreferenceUtil2.getMessageJson(context, memberProgram));
        } catch (Exception e) {
            Logger.Rlog().e("readStoredMsg getMessageListFromSP by memProgram(" + memberProgram + ") ex: " + e.getCause());
        }
        return list;
    }

    public List<ElementsMsg> getTmpKeeweeMessageList(Context context) {
        if (MessageManager.tmpKeeweeMessageList == null) {
            try {
                String messageJson = PreferenceUtil2.getTmpKeeweeMessageJson(context);
                MessageManager.tmpKeeweeMessageList = ParseUtil.getMessageList(messageJson);
            } catch (Exception e) {
                Logger.Rlog().e("getStoredMessageById ex: " + e.getCause());
            }
        }
        return MessageManager.tmpKeeweeMessageList;
    }

    /**
     * Caches become empty lists rather than null, so later getters return empty without rereading
     * storage. Stored lists for both programs and the tmp Keewee list are cleared too.
     */
    public static void clearAllMessageList(Context context) {
        MessageManager.messageList = new ArrayList<ElementsMsg>();
        MessageManager.tmpKeeweeMessageList = new ArrayList<ElementsMsg>();

        PreferenceUtil2.setMessageJson(context, null, MEMBER_PROGRAM.ELE_CLUB);
        PreferenceUtil2.setMessageJson(context, null, MEMBER_PROGRAM.FOE);
        PreferenceUtil2.setTmpKeeweeMessageJson(context, null);
    }

    /**
     * Only the current-program list and unread counts are reset; the tmp Keewee list stays cached.
     * The null makes the next getStoredMessageList load whichever program is now current.
     */
    public void clearForSwitchMemProgram(Context context) {
        MessageManager.messageList = null;
        MessageManager.unreadCount = null;
        MessageManager.unreadCountFoe = null;
    }

    /**
     * Matches on messagerecordid, unlike getTmpKeeweeMessageByMsgId, which matches messageid. The
     * loop reads the static field, the same list the getter just returned.
     */
    public ElementsMsg getTmpKeeweeMessageById(Context context, String id) {
        if (id == null) {
            return null;
        }
        List<ElementsMsg> list = getTmpKeeweeMessageList(context);
        if (list == null) {
            return null;
        }
        for (ElementsMsg msg : tmpKeeweeMessageList) {
            if (msg.getMessagerecordid().equals(id)) {
                return msg;
            }
        }
        return null;
    }

    public ElementsMsg getTmpKeeweeMessageByMsgId(Context context, String messageid) {
        if (messageid == null) {
            return null;
        }
        List<ElementsMsg> list = getTmpKeeweeMessageList(context);
        if (list == null) {
            return null;
        }
        for (ElementsMsg msg : tmpKeeweeMessageList) {
            if (msg.getMessageid().equals(messageid)) {
                return msg;
            }
        }
        return null;
    }


    /**
     * Both the Keewee flag and the message id must match.
     */
    public ElementsMsg getStoredMessageById(Context context, String id, boolean isKeewee) {
        if (id == null) {
            return null;
        }
        List<ElementsMsg> list = getStoredMessageList(context);
        if (list == null) {
            return null;
        }
        for (ElementsMsg msg : messageList) {
            if (msg.isKeewee() == isKeewee) {
                if (msg.getMessageid().equals(id)) {
                    return msg;
                }
            }

        }
        return null;
    }

    public int getIndexOfStoredMessageByPushId(Context context, String pushid) {
        if (pushid == null) {
            return -1;
        }
        List<ElementsMsg> list = getStoredMessageList(context);
        if (list == null) {
            return -1;
        }
        // Every entry is counted, Keewee or not, so the result is a position in the full list. It
        // can therefore be passed to deleteStoredMsg or readStoredMsg.
        int index = 0;
        for (ElementsMsg msg : messageList) {
            if (!msg.isKeewee()) {
                if (msg.getPushid().equals(pushid)) {
                    return index;
                }
            }
            index++;
        }
        return -1;
    }


    /**
     * Reads messageList directly without loading it, so getStoredMessageList must have loaded it
     * first.
     */
    public int findMsgIndexByMsgId(String msgId) {
        int i = 0;
        for (ElementsMsg item : messageList) {
            if (item.getMessageid().equals(msgId)) {
                return i;
            }
            i++;
        }

        return -1;
    }

    /**
     * The local copy is removed whether the server update succeeds or fails. callback receives
     * null on success and the exception on failure. index is applied when the response arrives, so
     * the list must not be reordered or shortened in between.
     */
    public void doDeleteMsg(Context context, boolean isKeewee, String delMsgId, int index, Callback callback) {

        NetworkManager.getInstance().updateMessageStatus(context, isKeewee,
                null,
                delMsgId,
                new Callback<String>() {
                    @Override
                    public void execute(String object) {
                        Logger.Rlog().d("updateMessageStatus delete(id:" + delMsgId + ") success: " + object);
                        boolean isSuccess = deleteStoredMsg(context, index);
                        if (isSuccess) {
                            Logger.Rlog().d("MessageManager deleteStoredMsg(id:" + delMsgId + "/" + index + ") success: " + object);
                        } else {
                            Logger.Rlog().d(" MessageManager deleteStoredMsg(id:" + delMsgId + "/" + index + ") fail");
                        }
                        callback.execute(null);
                    }
                },
                new Callback<Exception>() {
                    @Override
                    public void execute(Exception object) {
                        boolean isSuccess = deleteStoredMsg(context, index);
                        if (isSuccess) {
                            Logger.Rlog().d("MessageManager deleteStoredMsg(id:" + delMsgId + "/" + index + ") success: " + object);
                        } else {
                            Logger.Rlog().d(" MessageManager deleteStoredMsg(id:" + delMsgId + "/" + index + ") fail");
                        }
                        Logger.Rlog().d(" updateMessageStatus delete(id:" + delMsgId + ") fail");
                        callback.execute(object);
                    }
                });
    }

    public boolean deleteStoredMsg(Context context, int index) {
        try {
            List<ElementsMsg> list = getStoredMessageList(context);
            if (list == null) {
                return false;
            }
            // Only -1 is screened here; other negative indexes throw inside get and become false
            // through the catch.
            if (index == -1) {
                return false;
            }
            if (index < messageList.size()) {
                // The id is read before removal so the same message can then be removed from the
                // other program's stored list.
                String delMsgId = messageList.get(index).getMessageid();
                messageList.remove(index);
                PreferenceUtil2.setMessageJson(context, new Gson().toJson(messageList), MemberManager.getCurrentMemProgram(context));

                MEMBER_PROGRAM otherMP = MemberManager.getOtherMemberProgram();
                deleteStoredMsgByMemProgram(context, delMsgId, otherMP);

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.Rlog().e("deleteStoredMsg ex: " + e.getCause());
            return false;
        }

    }

    public boolean readStoredMsg(Context context, int index) {
        try {
            List<ElementsMsg> list = getStoredMessageList(context);
            if (list == null) {
                return false;
            }
            if (index == -1) {
                return false;
            }
            if (index < messageList.size()) {
                messageList.get(index).clearIsRead();
                messageList.get(index).setReadstatus(MESSAGE_STATUS_READ);
                PreferenceUtil2.setMessageJson(context, new Gson().toJson(messageList), MemberManager.getCurrentMemProgram(context));
                Logger.Rlog().d("readStoredMsg call readStoredMsg OTHER msgRecordId:" + messageList.get(index).getMessageid());


                // The same message may also be stored under the other member program, so its copy
                // there is marked read as well.
                MEMBER_PROGRAM otherMP = MemberManager.getOtherMemberProgram();
                readStoredMsgByMemProgram(context, messageList.get(index).getMessageid(), otherMP);

                return true;
            }
        } catch (Exception e) {
            Logger.Rlog().e("readStoredMsg ex: " + e.getCause());
        }
        return false;
    }

    /**
     * Works on a fresh copy from storage, marks only the first match and writes the whole list
     * back. Returns false when nothing matches or nothing is stored.
     */
    public boolean readStoredMsgByMemProgram(Context context, String msgRecordId, MEMBER_PROGRAM memberProgram) {
        try {
            List<ElementsMsg> messageListSp = getStoredMessageListFromSP(context, memberProgram);
            Logger.Rlog().d("readStoredMsg OTHER memberProgram:" + memberProgram + " msgRecordId:" + msgRecordId);

            if (messageListSp != null) {
                for (ElementsMsg msgSp : messageListSp) {
                    if (msgSp != null && msgSp.getMessageid().equals(msgRecordId)) {
                        msgSp.clearIsRead();
                        msgSp.setReadstatus(MESSAGE_STATUS_READ);

                        PreferenceUtil2.setMessageJson(context, new Gson().toJson(messageListSp), memberProgram);
                        Logger.Rlog().d("readStoredMsg OTHER (memberProgram:" + memberProgram + " msgRecordId:" + msgRecordId + ")for msg has same message record id SUCCESS (" + msgRecordId + ")");
                        return true;
                    } //end if
                } //end for

            }
        } catch (Exception e) {
            Logger
                    .Rlog()
                    .e("readStoredMsg OTHER (memberProgram:" + memberProgram + " msgRecordId:" + msgRecordId + ")for msg has same message record id Ex:" + e.getMessage());
        }
        return false;
    }

    public boolean deleteStoredMsgByMemProgram(Context context, String msgRecordId, MEMBER_PROGRAM memberProgram) {
        try {
            List<ElementsMsg> messageListSp = getStoredMessageListFromSP(context, memberProgram);

            if (messageListSp != null) {
                for (ElementsMsg msgSp : messageListSp) {
                    if (msgSp != null && msgSp.getMessageid().equals(msgRecordId)) {
                        // Returning right after remove keeps the for-each from advancing, which
                        // would throw ConcurrentModificationException.
                        messageListSp.remove(msgSp);

                        PreferenceUtil2.setMessageJson(context, new Gson().toJson(messageListSp), memberProgram);

                        Logger.Rlog().d("deleteStoredMsg OTHER (memberProgram:" + memberProgram + " msgRecordId:" + msgRecordId + ")for msg has same message record id SUCCESS");

                        return true;
                    } //end if
                } //end for

            }
        } catch (Exception e) {
            Logger.Rlog().e("deleteStoredMsg OTHER (memberProgram:" + memberProgram + " msgRecordId:" + msgRecordId + ")for msg has same message record id Ex :" + e.getMessage());
        }

        return false;
    }


    /**
     * A null timestamp is stored as TIMESTAMP_EMPTY. When logged in, the value is kept per member
     * program; otherwise one shared timestamp is written and memberProgram is ignored.
     */
    public static void updateTimeStampAfterAppMsgListApi(Context context, String timestamp, MEMBER_PROGRAM memberProgram) {
        if (timestamp == null) {
            timestamp = TIMESTAMP_EMPTY;
        }
        if (MemberManager.isLogined()) {
            PreferenceUtil2.setMessageMemberTimestamp(context, timestamp, memberProgram);
        } else {
            PreferenceUtil2.setMessageTimestamp(context, timestamp);
        }
    }

    //for clear all message
    public static void clearMsgListAndEmptyMemTimestamp(Context context) {
        MessageManager.getInstance().clearAllMessageList(context);

        // A timestamp holding TIMESTAMP_INIT_CLEAR_MSG is kept; any other value is emptied.
        if (!PreferenceUtil2.getMessageMemberTimestamp(context, MEMBER_PROGRAM.ELE_CLUB).equals(MessageManager.TIMESTAMP_INIT_CLEAR_MSG)) {
            PreferenceUtil2.setMessageMemberTimestamp(context, MessageManager.TIMESTAMP_EMPTY, MEMBER_PROGRAM.ELE_CLUB);
        }
        if (!PreferenceUtil2.getMessageMemberTimestamp(context, MEMBER_PROGRAM.FOE).equals(MessageManager.TIMESTAMP_INIT_CLEAR_MSG)) {
            PreferenceUtil2.setMessageMemberTimestamp(context, MessageManager.TIMESTAMP_EMPTY, MEMBER_PROGRAM.FOE);
        }
        MessageManager.getInstance().clearAllMessageList(context);
    }

    public boolean addItemsToMessageList(Context context, List<ElementsMsg> list, String timeStamp, MEMBER_PROGRAM memberProgram) {
        try {
            // An empty timestamp aborts before anything is stored, so both the list and the
            // timestamp stay unchanged.
            if (TextUtils.isEmpty(timeStamp)) {
                Logger.Rlog().e("Cancel addItemsToMessageList timestamp is EMPTY memberProgram:(" + memberProgram + ")");
                return false;
            }

            int oldSize = 0;
            List<ElementsMsg> messageList = null;


            // For the current program the cached list is changed in place, so the cache reflects
            // the merge. Other programs are merged into a fresh copy from storage.
            if (memberProgram == MemberManager.getCurrentMemProgram(context)) {
                messageList = getStoredMessageList(context);
            } else {
                messageList = getStoredMessageListFromSP(context, memberProgram);
            }

            if (messageList != null) {
                oldSize = messageList.size();

                // Ids already stored. Stored entries with an empty id are logged and kept, but
                // they cannot block an incoming duplicate.
                List<String> msgIdList = new ArrayList<String>();

                for (ElementsMsg oldMsg : messageList) {

                    if (TextUtils.isEmpty(oldMsg.getMessageid())) {
                        String jsonStr = new Gson().toJson(oldMsg);
                        Logger.Rlog().e("addItemsToMessageList: oldMsg: " + jsonStr);
                    }

                    if (oldMsg != null && !TextUtils.isEmpty(oldMsg.getMessageid())) {
                        msgIdList.add(oldMsg.getMessageid());
                    }
                }
                for (ElementsMsg newMsg : list) {

                    if (TextUtils.isEmpty(newMsg.getMessageid())) {
                        String jsonStr = new Gson().toJson(newMsg);
                        Logger.Rlog().e("addItemsToMessageList: newMsg: " + jsonStr);
                    }

                    // Incoming messages with an empty id or an already stored id are dropped.
                    if (newMsg != null
                            && !TextUtils.isEmpty(newMsg.getMessageid())
                            && !msgIdList.contains(newMsg.getMessageid())) {
                        messageList.add(newMsg);
                    }
                }
                // Example: stored [A, B] plus incoming [B, C] gives [A, B, C], re-sorted newest
                // first.
                Collections.sort(messageList, new CustomComparator());
            } else {
                // With no existing list, the caller's list itself is sorted and stored, so the
                // caller sees the new order. For the current program the cache stays null and
                // loads on next access.
                Collections.sort(list, new CustomComparator());
                messageList = list;
            }

            String json = new Gson().toJson(messageList);
            Logger
                    .Rlog()
                    .d("readStoredMsg addItemsToMessageList ("
                            + memberProgram
                            + "): "
                            + oldSize + " -> " + messageList.size() + " Added " + list.size());

            PreferenceUtil2.setMessageJson(context, json, memberProgram);

            // Runs only after the list is saved, so a throw earlier leaves the old timestamp in
            // place.
            updateTimeStampAfterAppMsgListApi(context, timeStamp, memberProgram);

            return true;
        } catch (Exception e) {
            Logger.Rlog().e("addItemsToMessageList ex: " + e.getCause());
        }
        return false;
    }


    /**
     * Counts entries whose readstatus is "0". A null list gives null and an empty list gives "0";
     * context is not read.
     */
    public String getLocalUnreadCount(Context context, List<ElementsMsg> list) {
        if (list == null) {
            return null;
        }
        int i = 0;
        for (ElementsMsg newMsg : list) {
            if (newMsg.getReadstatus().equals("0")) {
                i++;
            }
        }
        return String.valueOf(i);
    }

    /**
     * The new entry goes to the front. With no cached list, a new one is created and becomes the
     * cache; the whole list is then written back.
     */
    public boolean addItemsToTmpKeeweeMessageList(Context context, ElementsMsg msg) {
        try {
            List<ElementsMsg> messageList = getTmpKeeweeMessageList(context);

            if (messageList != null) {
                messageList.add(0, msg);
            } else {
                messageList = new ArrayList<ElementsMsg>();
                messageList.add(msg);
                tmpKeeweeMessageList = messageList;
            }

            String json = new Gson().toJson(messageList);
            PreferenceUtil2.setTmpKeeweeMessageJson(context, json);
            return true;
        } catch (Exception e) {
            Logger.Rlog().e("addItemsToTmpKeeweeMessageList ex: " + e.getCause());
        }
        return false;
    }

    // Newest message first
    public class CustomComparator implements Comparator<ElementsMsg> {
        @Override
        public int compare(ElementsMsg lhs, ElementsMsg rhs) {
            // Arguments are swapped, which sorts in descending date order.
            return rhs.getDate().compareTo(lhs.getDate());
        }
    }

}
