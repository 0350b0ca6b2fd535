/*
 * Base for chats: holds the in-memory message list, a queue of messages not yet sent, the thread
 * id stamped on outgoing packets, and the text and time of the newest non-action message. The
 * constructor starts a background read of MessageTable. Messages from the first unread one onward,
 * plus a window of earlier ones, are added on the UI thread, and older ids are kept for a later
 * history load. newMessage decides read, sent, history storage and notification, adds the item,
 * queues it if unsent and writes it in the background. sendQueue turns queued items into Smack
 * packets, sends them through ConnectionManager, then marks rows sent or deletes them in the
 * background. Subclasses supply the recipient, packet type and the text and file message handlers.
 */
package com.dorrotro.android.data.message;

import android.database.Cursor;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.NetworkException;
import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.account.ArchiveMode;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.android.data.entity.BaseEntity;
import com.dorrotro.android.data.extension.archive.MessageArchiveManager;
import com.dorrotro.android.data.extension.cs.ChatStateManager;
import com.dorrotro.android.data.extension.otr.OTRManager;
import com.dorrotro.android.data.extension.otr.SecurityLevel;
import com.dorrotro.android.data.message.chat.ChatManager;
import com.dorrotro.android.data.message.type.AbstractMessageItem;
import com.dorrotro.android.data.message.type.FileDownloadStatus;
import com.dorrotro.android.data.message.type.FileMessageItem;
import com.dorrotro.android.data.message.type.MessageType;
import com.dorrotro.android.data.message.type.TextMessageItem;
import com.dorrotro.android.data.notification.NotificationManager;
import com.dorrotro.xmpp.archive.SaveMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * Abstract chat.
 * <p/>
 * All chats must extend from this class.
 * <p/>
 *
 */
public abstract class AbstractChat extends BaseEntity {
    /**
     * Set as an item's tag when it must not be recorded (record false, or archive save mode fls).
     * onMessageDownloaded treats tagged items differently from untagged ones when onlyNew is set.
     */
    private static final String NO_RECORD_TAG =
            "com.dorrotro.android.data.message.NO_RECORD_TAG";

    /**
     * Default count of messages that must be preloaded.
     */
    private static final int PRELOADED_MESSAGES = 100;

    /**
     * A random 12-character id, replaced only by a non-null value in updateThreadId. It is set on
     * every outgoing packet and used to look up the archive save mode.
     */
    private String threadId;

    /**
     * Flag of chat state.
     */
    protected boolean active;

    /**
     * Whether status of contact must be tracked.
     * <p/>
     * It's a state of chat view.
     */
    protected boolean trackStatus;
    /**
     * Whether it's first notification in not opened chat.
     */
    protected boolean firstNotification;

    /**
     * Text of the last message
     */
    protected String lastText;

    /**
     * Timestamp of the last message
     */
    protected Date lastTime;

    /**
     * Local ids of messages from history.
     */
    protected final Collection<Long> historyIds;

    /**
     * All loaded local and remote messages.
     */
    protected final List<AbstractMessageItem> messages;

    /**
     * Messages that must be sent to destination.
     */
    protected final Collection<AbstractMessageItem> sendQuery;


    /** Creates new chat and loads history. */
    protected AbstractChat(String account, String user) {
        // History loading runs in the background, so messages stays empty until the UI-thread
        // callback in loadMessages adds the loaded items.
        super(account, user);

        threadId = StringUtils.randomString(12);
        active = false;
        trackStatus = false;
        firstNotification = true;
        lastText = "";
        lastTime = null;
        historyIds = new ArrayList<>();
        messages = new ArrayList<>();
        sendQuery = new ArrayList<>();

        Application.getInstance().runInBackground(new Runnable() {

            @Override
            public void run() {
                loadMessages();
            }

        });
    }

    /**
     * Loads messages starting from the first unread one, together with up to
     * {@link #PRELOADED_MESSAGES} preceding messages, into memory.
     */
    private void loadMessages() {
        // Walks rows in cursor order. While every row is read and sent, it keeps a sliding window
        // of the newest PRELOADED_MESSAGES; each row pushed out of the window goes to historyIds.
        // The first unread or unsent row stops trimming. The window, including that row, and every
        // later row are loaded. Example: 250 read-sent rows then 5 unread gives 150 ids in
        // historyIds and 105 loaded items; 250 read-sent rows alone gives 150 ids and the last 100
        // loaded.
        boolean aboveUnreadMessage = false;
        final LinkedList<AbstractMessageItem> lastMessages = new LinkedList<>();
        final ArrayList<AbstractMessageItem> localMessages = new ArrayList<>();

        Cursor cursor = MessageTable.getInstance().list(account, user);
        try {
            if (cursor.moveToFirst()) {
                do {
                    AbstractMessageItem messageItem = MessageManager
                            .createMessageItem(cursor, this);
                    if (aboveUnreadMessage) {
                        localMessages.add(messageItem);
                    } else {
                        lastMessages.addLast(messageItem);
                        if (messageItem.isRead() && messageItem.isSent()) {
                            if (lastMessages.size() > PRELOADED_MESSAGES) {
                                messageItem = lastMessages.removeFirst();
                                historyIds.add(messageItem.getId());
                            }
                        } else {
                            aboveUnreadMessage = true;
                            localMessages.addAll(lastMessages);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        if (!aboveUnreadMessage) {
            localMessages.addAll(lastMessages);
        }

        // Unsent loaded items are queued before addMessages notifies the manager, so a send
        // triggered by that notification already sees them.
        Application.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                for (AbstractMessageItem messageItem : localMessages) {
                    updateSendQuery(messageItem);
                }
                addMessages(localMessages);

            }

        });

    }

    /**
     * Called on the UI thread by every caller; sort also refreshes lastText and lastTime from the
     * merged list.
     */
    private void addMessages(Collection<AbstractMessageItem> additional) {
        messages.addAll(additional);
        sort();
        MessageManager.getInstance().onChatChanged(account, user, false);
    }

    /** Loads previous messages into memory. */
    private void loadHistory() {
        // Rereads the whole table and keeps only rows whose id was set aside by loadMessages.
        // historyIds is cleared afterwards, so a second request does nothing.
        if (!historyIds.isEmpty()) {
            final ArrayList<AbstractMessageItem> previousMessages = new ArrayList<>();
            Cursor cursor = MessageTable.getInstance().list(account, user);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AbstractMessageItem messageItem = MessageManager
                                .createMessageItem(cursor, this);
                        if (historyIds.contains(messageItem.getId())) {
                            previousMessages.add(messageItem);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            historyIds.clear();
            Application.getInstance().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    addMessages(previousMessages);
                }

            });
        }
    }

    /** Updates list of messages after complete download of remote message(s). */
    public int onMessageDownloaded(String packetID,
            Collection<AbstractMessageItem> downloaded,
            boolean onlyNew) {
        // Drops local copies that downloaded ones replace: non-action, non-error, sent items that
        // are offline, tagged with packetID, or untagged when onlyNew is set. Returns the net
        // growth clamped at zero. For example, with 10 items, 3 dropped and 5 downloaded it
        // returns 2; with 3 dropped and 1 downloaded it returns 0.
        int count = messages.size();

        Iterator<AbstractMessageItem> iterator = messages.iterator();
        while (iterator.hasNext()) {
            AbstractMessageItem messageItem = iterator.next();
            if (messageItem.getAction() == null && !messageItem.isError()
                    && messageItem.isSent()
                    && ((onlyNew && messageItem.getTag() == null)
                    || messageItem.isOffline()
                    || packetID.equals(messageItem.getTag()))) {
                iterator.remove();
            }
        }
        messages.addAll(downloaded);
        sort();
        MessageManager.getInstance().onChatChanged(account, user, false);
        return Math.max(0, messages.size() - count);
    }

    /** @return Whether this chat is active. */
    public boolean isActive() {
        return active;
    }

    /** Changes tracking of status according to chat opening. */
    void openChat() {
        this.active = true;
        this.trackStatus = true;
    }

    /** Changes tracking of status according to chat closing. */
    void closeChat() {
        this.active = false;
        this.firstNotification = true;
    }

    /**
     * @return Whether status of contact must be tracked.
     */
    boolean isStatusTrackingEnabled() {
        return trackStatus;
    }

    /**
     * Reads and sets first notification flag.
     * @return <code>true</code> if there still was no notification in not
     *         opened chat.
     */
    public boolean getFirstNotification() {
        // Read-and-clear: the first call after construction or closeChat returns true, later calls
        // return false until the chat is closed again.
        boolean notification = firstNotification;
        firstNotification = false;
        return notification;
    }
    public int getUnReadMessageCount(){
        return NotificationManager.getInstance().getNotificationMessageCount(account, user);
    }
    /** Request to loadLocal history into memory. */
    void requestToLoadLocalHistory() {
        Application.getInstance().runInBackground(new Runnable() {

            @Override
            public void run() {
                loadHistory();
            }

        });
    }

    /** @return All loaded messages as unmodifiable collection. */
    Collection<AbstractMessageItem> getMessages() {
        // A read-only view, not a copy, so it reflects later additions and removals.
        return Collections.unmodifiableCollection(messages);
    }

    public abstract String getTo();

    public abstract Message.Type getType();

    /**  Indicates that this message must be shown as notification. */
    protected boolean notifyAboutMessage() {
        return (SettingsManager.eventsMessage() != SettingsManager.EventsMessage.none);
    }

    protected AbstractMessageItem newMessage(String packetId, String resource,
            String text, ChatAction action, Date delayTimestamp, boolean incoming, boolean notify,
            boolean unencrypted, boolean offline, boolean record, String type, String messageID) {
        // Text-only overload: the file fields are passed as null, null, 0, null, null.
        return newMessage(packetId, resource, text, action, delayTimestamp, incoming, notify,
                unencrypted, offline, record, type, null, null, 0, null, null, messageID);

    }

    public void newAction(String resource, String text, ChatAction action) {
        // Actions are built as incoming, not notified, recorded text items with no packet or
        // message id.
        newMessage(null, resource, text, action, null, true, false, false, false, true,
                MessageType.TEXT.getValue(), null, null, 0, null,null,null);

    }

    protected abstract void onTextMessage(String bareAddress, String text, Packet packet,
            String timestamp, String messageID);

    protected abstract AbstractMessageItem newMessage(String user,String resource, String text,
            String extension, String timestamp, long fileSize, String lresURL,
            String hresURL,String messageID);

    protected abstract void onFileMessage(String bareAddress, String text,
            Packet packet, String extension, String timestamp);

    protected AbstractMessageItem newMessage(String packetId, String resource, String text,
            ChatAction action, Date delayTimestamp, boolean incoming, boolean notify,
            boolean unencrypted, boolean offline, boolean record, String type, String lresURL,
            String hresURL, long fileSize, String extension, String fileUri, String messageID) {

        // Only an incoming message in a visible chat starts as read and delivered. Outgoing
        // messages start unsent, which is what puts them into sendQuery.
        boolean visible = MessageManager.getInstance().isVisibleChat(this);
        boolean read = incoming && visible;
        boolean delivered = incoming && visible;
        boolean sent = incoming;
        boolean savedInHistory;

        // At least one of action and text is required; otherwise IllegalArgumentException is
        // thrown.
        if ((action == null) && (text == null)) {
            throw new IllegalArgumentException();
        }

        if (resource == null) {
            resource = "";
        }
        if (text == null) {
            text = "";
        }

        // Actions count as read and sent and are never written to the table.
        if (action != null) {
            read = true;
            sent = true;
            savedInHistory = false;
        } else {
            ArchiveMode archiveMode = AccountManager.getInstance().
                                                      getArchiveMode(account);
            // Outgoing messages (sent false) are stored under any mode except dontStore. Incoming
            // ones are stored if the mode saves locally, or if they are still unread and the mode
            // is unreadOnly. The per-chat save setting can then veto storage.
            savedInHistory = archiveMode != ArchiveMode.dontStore
                             && (archiveMode.saveLocally()
                                 || !sent
                                 || (!read && archiveMode == ArchiveMode.unreadOnly));
            if (savedInHistory) {
                savedInHistory = ChatManager.getInstance().isSaveMessages(
                        account, user);
            }
        }

        // Storage is also suppressed for unencrypted messages, and for OTR sessions above plain
        // when the OTR-history setting is off.
        if (savedInHistory && (unencrypted
                               || (!SettingsManager.securityOtrHistory()
                                   && OTRManager.getInstance()
                                                .getSecurityLevel(account, user) != SecurityLevel.plain)
        )) {
            savedInHistory = false;
        }

        Date timestamp = new Date();

        // Open chat.
        if (notify || !incoming) {
            // Outgoing messages and incoming ones meant to notify mark the chat active.
            openChat();
        }
        if (!incoming) {
            notify = false;
        }

        // Notification settings.
        if (notify && !notifyAboutMessage()) {
            notify = false;
        }
        // showNotification decides whether NotificationManager is called at all; notify becomes
        // its second argument. In a visible chat notify is cleared, and the notification is shown
        // only if isNotifyVisible allows it.
        boolean showNotification = notify;
        if (visible && showNotification) {
            notify = false;
            if (!ChatManager.getInstance().isNotifyVisible(account, user)) {
                showNotification = false;
            }
        }

        final AbstractMessageItem messageItem = getCorrectMessageItem(type, record, resource,
                text, action, timestamp, delayTimestamp, incoming, read, sent,
                unencrypted, offline, packetId, lresURL, hresURL, fileSize, extension, fileUri,
                messageID, delivered);

        // The item is queued before sorting, and sort must follow the add so lastText and lastTime
        // include it.
        messages.add(messageItem);
        updateSendQuery(messageItem);
        sort();

        if (savedInHistory) {
            // Text items are stored with COMPLETE status; file items keep their own download
            // status.
            int status = FileDownloadStatus.COMPLETE.getValue();
            if (messageItem instanceof FileMessageItem) {
                status = ((FileMessageItem) messageItem).getDownloadStatus();
            }
            requestToWriteMessage(messageItem, resource, text, action, timestamp, delayTimestamp,
                    incoming, read, sent, type, lresURL, hresURL, fileSize,
                    extension, status, fileUri, messageID, delivered, packetId);

        }

        if (showNotification) {
            NotificationManager.getInstance().onMessageNotification(messageItem, notify);
        }
        MessageManager.getInstance().onChatChanged(account, user, incoming);

        return messageItem;
    }

    private AbstractMessageItem getCorrectMessageItem(String type, boolean record,
            String resource, String text, ChatAction action, Date timestamp, Date delayTimestamp,
            boolean incoming, boolean read, boolean sent, boolean unencrypted,
            boolean offline, String packetID, String lresURL, String hresURL, long fileSize,
            String extension, String fileUri, String messageID, boolean delivered) {

        AbstractMessageItem messageItem;
        if (MessageType.isTextMessage(type) ) {
            // record false tags the item with NO_RECORD_TAG; record true leaves the tag null.
            messageItem = new TextMessageItem(this, record ? null : NO_RECORD_TAG,
                    resource, text, action, timestamp, delayTimestamp, incoming, read,
                    sent, false, delivered, unencrypted, offline, packetID, messageID);


        } else {
            messageItem = new FileMessageItem(this, record ? null : NO_RECORD_TAG,
                    resource, text, action, timestamp, delayTimestamp, incoming, read,
                    sent, false, delivered, unencrypted, offline, packetID,
                    lresURL, hresURL, fileSize, extension, type, fileUri, messageID);
        }
        return messageItem;

    }

    private void requestToWriteMessage(final AbstractMessageItem messageItem,
            final String resource,
            final String text,
            final ChatAction action,
            final Date timestamp,
            final Date delayTimestamp,
            final boolean incoming,
            final boolean read,
            final boolean sent,
            final String type,
            final String lresURL,
            final String hresURL,
            final long fileSize,
            final String extension,
            final int downloadStatus,
            final String fileUri,
            final String messageID,
            final boolean delivered,
            final String packetID

    ) {
        Application.getInstance().runInBackground(new Runnable() {

            @Override
            public void run() {
                long id = MessageTable.getInstance().add(account, user, null, resource, text,
                        action, timestamp, delayTimestamp, incoming, read,
                        sent, false,type, lresURL, hresURL, fileSize, extension,
                        downloadStatus, fileUri,messageID,delivered,packetID);
                // The database id is assigned on the background thread, so until this runs getId
                // can return null; sendQueue checks for that before marking an error row.
                messageItem.setId(id);
            }

        });
    }

    /** Prepare for displaying and sending this message to destination. */
    private void updateSendQuery(AbstractMessageItem messageItem) {
        // Any unsent item, whether new or loaded from the table, is queued.
        if (!messageItem.isSent()) {
            sendQuery.add(messageItem);
        }
    }

    /** Sorts the list of messages. */
    private void sort() {
        // After ordering, lastText and lastTime come from the newest non-action item, with
        // lastText empty if that item is outgoing. If only actions remain or the list is empty,
        // both keep their previous values.
        Collections.sort(messages);
        for (int i = messages.size() - 1; i >= 0; i--) {
            AbstractMessageItem messageItem = messages.get(i);
            if (messageItem.getAction() == null) {
                lastText = messageItem.isIncoming() ? messageItem.getText() : "";
                lastTime = messageItem.getTimestamp();
                break;
            }
        }
    }

    /** Requests to remove message. */
    void removeMessage(final AbstractMessageItem messageItem) {
        // In-memory removal happens immediately; the row is deleted later in the background.
        messages.remove(messageItem);
        sendQuery.remove(messageItem);
        final ArrayList<AbstractMessageItem> forRemoving = new ArrayList<>();
        forRemoving.add(messageItem);
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                MessageTable.getInstance().removeMessages(
                        MessageManager.getMessageIds(forRemoving, true));
            }
        });
    }

    /** Requests to remove all messages. */
    void removeAllMessages() {
        // A snapshot is taken before clearing so the background task still knows which rows to
        // delete. Ids held in historyIds are deleted there too.
        final ArrayList<AbstractMessageItem> forRemoving = new ArrayList<>(messages);
        lastText = "";
        messages.clear();
        sendQuery.clear();
        Application.getInstance().runInBackground(new Runnable() {

            @Override
            public void run() {
                MessageTable.getInstance().removeMessages(
                        MessageManager.getMessageIds(forRemoving, true));
                MessageTable.getInstance().removeMessages(historyIds);
                historyIds.clear();
            }

        });
    }

    boolean accept(String bareAddress, String user) {
        // Matches only the given bare address against this chat's user.
        return this.user.equals(bareAddress);
    }

    /** Just sends queued messages. */
    public void sendMessages() {
        sendQueue(null);
    }

    /** @return Text to be sent or <code>null</code> if it can't be sent. */
    protected String prepareText(String text) {
        return text;
    }
    protected boolean canSendMessage(){
        return !sendQuery.isEmpty();
    }

    protected String getLastText() {
        return lastText;
    }

    public Date getLastTime() {
        return lastTime;
    }

    /**
     * intent is the item being sent right now; every other queued item is a late send and gets a
     * DelayInformation extension with its original timestamp. File items with ERROR or PENDING
     * status are skipped and stay queued. A NetworkException stops the loop and leaves that item
     * and all later ones queued.
     */
    protected void sendQueue(final AbstractMessageItem intent) {

        if (!canSendMessage()) {
            return;
        }

        final ArrayList<AbstractMessageItem> forSending = new ArrayList<>();
        final ArrayList<AbstractMessageItem> forRemoving = new ArrayList<>();

        for (AbstractMessageItem messageItem : sendQuery) {

            if (messageItem instanceof FileMessageItem) {
                int status = ((FileMessageItem)messageItem).getDownloadStatus();
                if (status == FileDownloadStatus.ERROR.getValue()
                        || status == FileDownloadStatus.PENDING.getValue()) {
                    continue;
                }
            }
            String text = prepareText(messageItem.getText());
            // A null from prepareText marks the item as an error. It still falls through to being
            // marked sent and removed from the queue below.
            if (text == null) {
                messageItem.markAsError();
                Application.getInstance().runInBackground(new Runnable() {

                    @Override
                    public void run() {
                        if (messageItem.getId() != null) {
                            MessageTable.getInstance().markAsError(messageItem.getId());
                        }
                    }

                });
            } else {
                Message message = createMessagePacket(text);
                message.setProperty(MessageProperties.MESSAGE_TYPE.getKey(), messageItem.getType());
                messageItem.setPacketID(message.getPacketID());

                if (messageItem instanceof FileMessageItem) {
                    // For file items the body carries the message type, and the URLs and extension
                    // travel as packet properties, each set only when non-null.
                    message.setBody(messageItem.getType());

                    FileMessageItem fileMessageItem = (FileMessageItem)messageItem;

                    if (fileMessageItem.getLresURL() != null) {
                        message.setProperty(MessageProperties.LRES_URL.getKey(),
                                fileMessageItem.getLresURL());
                    }
                    if (fileMessageItem.getHresURL() != null) {
                        message.setProperty(MessageProperties.HRES_URL.getKey(),
                                fileMessageItem.getHresURL());
                    }
                    if (fileMessageItem.getExtension() != null) {
                        message.setProperty(MessageProperties.EXTENSION.getKey(),
                                fileMessageItem.getExtension());
                    }

                }

                ChatStateManager.getInstance().updateOutgoingMessage(this, message);
                ReceiptManager.getInstance().updateOutgoingMessage(this, message, messageItem);

                if (messageItem != intent) {
                    message.addExtension(new DelayInformation(messageItem.getTimestamp()));
                }
                try {
                    ConnectionManager.getInstance().sendPacket(account, message);
                } catch (NetworkException e) {
                    break;
                }

            }

            if (MessageArchiveManager.getInstance().getSaveMode(account, user, threadId)
                                     == SaveMode.fls) {
                messageItem.setTag(NO_RECORD_TAG);
            }
            // Only late sends get a new sent timestamp, and the list is re-sorted because that
            // timestamp may change an item's order.
            if (messageItem != intent) {
                messageItem.setSentTimeStamp(new Date());
                Collections.sort(messages);
            }
            messageItem.markAsSent();

            // Whether the account's archive mode saves locally decides if the row is marked sent
            // or deleted.
            if (AccountManager.getInstance().getArchiveMode(messageItem.getChat().getAccount())
                              .saveLocally()) {
                forSending.add(messageItem);
            } else {
                forRemoving.add(messageItem);
            }

        }

        // The queue is pruned after the loop, not inside it, because removing from sendQuery while
        // iterating it would fail.
        sendQuery.removeAll(forSending);
        sendQuery.removeAll(forRemoving);
        MessageManager.getInstance().onChatChanged(account, user, false);

        Application.getInstance().runInBackground(new Runnable() {

            @Override
            public void run() {
                Collection<Long> idsForSending = MessageManager.getMessageIds(forSending, false);
                Collection<Long> idsForRemoving = MessageManager.getMessageIds(forRemoving, true);
                MessageTable.getInstance().markAsSent(idsForSending);
                MessageTable.getInstance().removeMessages(idsForRemoving);
            }

        });

    }

    /**
     * Each packet carries the subclass's recipient and type and this chat's current thread id.
     */
    public Message createMessagePacket(String text) {
        Message message = new Message();
        message.setTo(getTo());
        message.setType(getType());
        message.setBody(text);
        message.setThread(threadId);
        return message;
    }

    /** @return Thread identifier of this chat. */
    public String getThreadId() {
        return threadId;
    }

    /** Sets thread identifier of this chat. */
    protected void updateThreadId(String threadID) {
        // A null thread id keeps the current one.
        if (threadID != null) {
            this.threadId = threadID;
        }
    }

    /** @return Count of messages to retrieve from archive if possible. */
    public int getRequiredMessageCount() {
        // Starts at unread notifications plus PRELOADED_MESSAGES and subtracts one per loaded
        // incoming item, stopping at zero. For example, 3 notifications and 40 incoming items give
        // 63; 110 incoming items give 0.
        int result = NotificationManager.getInstance()
                .getNotificationMessageCount(account, user)
                + PRELOADED_MESSAGES;
        for (AbstractMessageItem messageItem : messages) {
            if (messageItem.isIncoming() && --result <= 0) {
                result = 0;
                break;
            }
        }
        return result;
    }

    /** @return Whether message packet has been processed. */
    protected boolean onPacket(String bareAddress, Packet packet) {
        // The base class handles a packet only when its bare address matches this chat's user.
        return accept(bareAddress, packet.getFrom());
    }

    /** Handles completion state of the connection. */
    protected void onComplete() {
    }

    /** Handles disconnection state of the connection. */
    protected void onDisconnect() {
    }

}
