/*
 * A chat message that carries a file. On top of the common message state it holds two URLs (hres
 * and lres), file extension, size, a local file URI and an integer download status. Its type
 * string comes from the constructor, so one class can represent different media types. The text is
 * turned into a clickable Spannable on first request and cached. Delivery state moves forward
 * through the markAs methods, which only ever set flags to true.
 */
package com.dorrotro.android.data.message.type;

import android.text.Spannable;
import android.text.util.Linkify;

import com.dorrotro.android.data.message.AbstractChat;
import com.dorrotro.android.data.message.ChatAction;
import com.dorrotro.android.utils.Emoticons;
import com.dorrotro.xmpp.uri.XMPPUri;

import java.util.Date;

public class FileMessageItem extends AbstractMessageItem implements MessageTypeImpl {

    /**
     * The constructor never sets this, so it starts at 0, which
     * FileDownloadStatus.getFileDownloadStatus reads as PENDING.
     */
    protected int downloadStatus;
    private String hresURL;
    private String lresURL;
    private String extension;
    private long size;
    /**
     * Returned by getType as given; nothing here checks it against MessageType.
     */
    private String messageType;
    private String fileUri;

    public FileMessageItem(AbstractChat chat, String tag,
                           String resource, String text, ChatAction action, Date timestamp,
                           Date delayTimestamp, boolean incoming, boolean read, boolean sent, boolean error,
                           boolean delivered, boolean unencrypted, boolean offline, String pID, String lresURL,
                           String hresURL, long size, String extension, String type, String fileUri,
                           String messageID) {
        this.chat = chat;
        this.tag = tag;
        this.resource = resource;
        this.text = text;
        this.action = action;
        this.timestamp = timestamp;
        this.delayTimestamp = delayTimestamp;
        this.incoming = incoming;
        this.read = read;
        this.sent = sent;
        this.error = error;
        this.delivered = delivered;
        this.unencrypted = unencrypted;
        this.offline = offline;
        // No database id yet; assigned later through setId.
        this.id = null;
        this.packetID = pID;
        this.lresURL = lresURL;
        this.hresURL = hresURL;
        this.extension = extension;
        this.size = size;
        this.messageType = type;
        this.fileUri = fileUri;
        this.messageID = messageID;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Takes the raw code, for example FileDownloadStatus.COMPLETE.getValue(), which is 2.
     */
    public void setDownloadStatus(int download) {
        this.downloadStatus = download;
    }

    @Override
    public AbstractChat getChat() {
        return chat;
    }

    public String getHresURL() {
        return hresURL;
    }

    public String getLresURL() {
        return lresURL;
    }

    public String getExtension() {
        return extension;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getResource() {
        return resource;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Spannable getSpannable() {
        // Built only on the first call and then cached, so a later setText does not change the
        // returned Spannable.
        if (spannable == null) {
            // Emoticons are applied first, then web, email, phone and map links through
            // Linkify.ALL, then XMPP URIs.
            spannable = Emoticons.newSpannable(text);
            Linkify.addLinks(spannable, Linkify.ALL);
            XMPPUri.addLinks(spannable);
        }
        return spannable;
    }

    @Override
    public ChatAction getAction() {
        return action;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public Date getDelayTimestamp() {
        return delayTimestamp;
    }

    @Override
    public boolean isIncoming() {
        return incoming;
    }

    @Override
    public boolean isError() {
        return error;
    }

    @Override
    public boolean isDelivered() {
        return delivered;
    }

    @Override
    public boolean isUnencrypted() {
        return unencrypted;
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    @Override
    public boolean isSent() {
        return sent;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getPacketID() {
        return packetID;
    }

    @Override
    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    @Override
    public void markAsError() {
        error = true;
    }

    @Override
    public void markAsSent() {
        sent = true;
    }

    @Override
    public void setSentTimeStamp(Date date) {
        // Example: created with timestamp 10:00 and sent at 10:02, the item ends up with timestamp
        // 10:02 and delayTimestamp 10:00. Any earlier delayTimestamp is overwritten. compareTo
        // then orders the item by the send time.
        this.delayTimestamp = this.timestamp;
        this.timestamp = date;
    }

    @Override
    public void markAsRead() {
        read = true;
    }

    @Override
    public void markAsDelivered() {
        delivered = true;
    }

    @Override
    public String getType() {
        return messageType;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public void setHresURL(String hresURL) {
        this.hresURL = hresURL;
    }

    public void setLresURL(String lresURL) {
        this.lresURL = lresURL;
    }

    @Override
    public String getMessageId() {
        return this.messageID;
    }


    @Override
    public void setChat(AbstractChat chat) {
        this.chat = chat;
    }

    @Override
    public boolean requestReceipt() {
        // File messages always ask for a receipt.
        return true;
    }
}
