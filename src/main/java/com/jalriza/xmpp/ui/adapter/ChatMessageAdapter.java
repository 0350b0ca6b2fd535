/*
 * Backs a chat list view: it holds a snapshot of the messages for one account and user pair,
 * chosen by setChat and refreshed by onChange, and turns each into a row. One extra row always
 * follows the messages, shown as a hint or an empty row depending on whether the account is
 * connected and the contact is online. getView picks one of five row types, inflates the layout
 * and caches a ViewHolder the first time, then hands off to a text, action or image builder that
 * shows either the sender or the receiver half of the layout. Image rows branch further on the
 * file's download status and open a viewer activity on click.
 */
package com.jalriza.xmpp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czimageloader.imageLoader.CZImageLoader;
import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.jalriza.R;
import com.jalriza.activity.ChatRecViewImageActivity;
import com.jalriza.activity.ChatSenderViewImageActivity;
import com.dorrotro.android.data.LogManager;
import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountItem;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.extension.avatar.HttpAvatarManager;
import com.dorrotro.android.data.extension.muc.MUCManager;
import com.dorrotro.android.data.extension.muc.RoomContact;
import com.dorrotro.android.data.message.ChatAction;
import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.android.data.message.type.AbstractMessageItem;
import com.dorrotro.android.data.message.type.FileDownloadStatus;
import com.dorrotro.android.data.message.type.FileMessageItem;
import com.dorrotro.android.data.message.type.MessageType;
import com.dorrotro.android.data.roster.AbstractContact;
import com.dorrotro.android.data.roster.RosterManager;
import com.dorrotro.android.ui.adapter.UpdatableAdapter;
import com.dorrotro.android.utils.Emoticons;
import com.dorrotro.android.utils.StringUtils;
import com.dorrotro.xmpp.address.Jid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter for one conversation. setChat must run before rows carry messages, since until then
 * the list is empty and only the trailing row exists.
 */
public class ChatMessageAdapter extends BaseAdapter implements UpdatableAdapter {

        private static final String TAG = ChatMessageAdapter.class.getName();

        /**
         * Used to inflate layouts, resolve strings and styles, open the context menu and start the
         * image viewer activities.
         */
        private final Activity activity;

        /**
         * Created lazily by setThumbnail on first use, then reused for every thumbnail.
         */
        private CZImageLoader mImageLoader = null;
        private LayoutInflater _inflater = null;

        /**
         * Separator placed after the unencrypted-message notice in text rows. It is fixed for the
         * adapter's lifetime by the constructor.
         */
        private final String divider;
        private final int appearanceStyle;

        /**
         * Chat keys set by setChat. The row builders read these fields, not the message's own
         * chat, when loading avatars and the own nickname.
         */
        private String account;
        private String user;

        /**
         * Snapshot copied from MessageManager on each onChange. Starts as an immutable empty list,
         * so getCount is 1 before any chat is set.
         */
        private List<AbstractMessageItem> messages;

        /**
         * Null means the trailing row is an empty row, otherwise a hint row; recomputed by
         * onChange and updateInfo.
         */
        private String hint;

        /**
         * True when MUCManager has a room for the current account and user, which switches name
         * lookup in getView to the message resource.
         */
        private boolean isMUC;

        /**
         * Reads the appearance and divide settings once, so later settings changes need a new
         * adapter.
         */
        public ChatMessageAdapter(Activity activity) {
            this.activity = activity;
            messages = Collections.<AbstractMessageItem>emptyList();
            account = null;
            user = null;
            hint = null;
            _inflater = LayoutInflater.from(activity);

            appearanceStyle = SettingsManager.chatsAppearanceStyle();
            SettingsManager.ChatsDivide divide = SettingsManager.chatsDivide();
            // Newline when the setting is always, or when it is portial and the device is not in
            // landscape; a space in every other case, e.g. portial in landscape gives " ".
            if (divide == SettingsManager.ChatsDivide.always
                    || (divide == SettingsManager.ChatsDivide.portial && !activity.getResources().getBoolean(R.bool.landscape))) {
                divider = "\n";
            } else {
                divider = " ";
            }
        }

        @Override
        public int getCount() {
            // One more than the message count for the trailing hint or empty row. With 3 messages
            // the count is 4 and position 3 is that row.
            return messages.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the trailing row, which getView relies on to skip message handling
            // there.
            return position < messages.size() ? messages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover all five MessageViewType constants, because Android requires each type
            // returned by getItemViewType to lie in 0 to count minus one.
            return 5;
        }

        /**
         * Maps a message to a row type: IMAGE gives an image row, TEXT a text row, and any other
         * type an action row if it carries an action, otherwise a text row. The trailing position
         * gives a hint row when hint is set, else an empty row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < messages.size()) {
                final AbstractMessageItem messageItem = (AbstractMessageItem) getItem(position);
                MessageType messageType = MessageType.fromString(messageItem.getType());
                switch (messageType) {
                    case IMAGE:
                        return MessageViewType.IMAGE_VIEW;
                    case TEXT:
                        return MessageViewType.TEXT_VIEW;
                    default:
                        if (messageItem.getAction() != null) return MessageViewType.ACTION_VIEW;
                        return MessageViewType.TEXT_VIEW;
                }
            }
            return hint == null ? MessageViewType.EMPTY_VIEW : MessageViewType.HINT_VIEW;
        }

        /**
         * Appends text and styles exactly the appended range. With builder length 5 and text
         * "abc", the span covers 5 to 8; exclusive bounds keep later appends from inheriting the
         * style.
         */
        private void append(SpannableStringBuilder builder, CharSequence text, CharacterStyle span) {
            int start = builder.length();
            builder.append(text);
            builder.setSpan(span, start, text.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int messageViewType = getItemViewType(position);
            final AbstractMessageItem messageItem = (AbstractMessageItem) getItem(position);
            ViewHolder holder;
            // Only new views are inflated and get a holder; recycled views reuse the holder stored
            // in their tag.
            if (convertView == null) {
                convertView = createCorrectConvertView(messageViewType, convertView);
                holder = createCorrectViewHolder(messageViewType, convertView);
                // Empty rows never get a tag, so a recycled empty view yields a null holder, which
                // the empty branch below never touches.
                if (messageViewType != MessageViewType.EMPTY_VIEW) {
                    convertView.setTag(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hint rows hide both message halves and the receiver time; they stay long-clickable.
            if (messageViewType == MessageViewType.HINT_VIEW) {
                holder.receiverLayout.setVisibility(View.GONE);
                holder.senderLayout.setVisibility(View.GONE);
                holder.recFileTimeTextView.setVisibility(View.GONE);
                convertView.setLongClickable(true);
            } else if (messageViewType == MessageViewType.EMPTY_VIEW){
                //do nothing
            } else {
                // These locals come from the message's chat and shadow the adapter fields of the
                // same names inside this method only.
                String account = messageItem.getChat().getAccount();
                String user = messageItem.getChat().getUser();
                String resource = messageItem.getResource();
                String name;

                boolean incoming = messageItem.isIncoming();
                // In a room the sender is the message resource: it is shown as "You" when isSelf
                // matches the account, otherwise looked up by resource. In a one-to-one chat the
                // name comes from the chat user.
                if (isMUC) {
                    if (isSelf(resource)) {
                        name = "You";
                    } else {
                        name = RosterManager.getInstance().getName(account, resource);
                    }
                } else {
                    name = RosterManager.getInstance().getName(account, user);
                }
                AbstractContact abstractContact;
                switch (messageViewType) {
                    case MessageViewType.TEXT_VIEW:
                        createTextMessageView(messageViewType, holder, messageItem, incoming, name);
                        break;
                    case MessageViewType.IMAGE_VIEW:
                        // Image rows split by direction, since incoming and outgoing images use
                        // different halves of the layout and different click targets.
                        abstractContact = RosterManager.getInstance()
                                .getBestContact(account, user);
                        if (incoming) {
                            createIncomingFileMessageView(messageViewType, holder, messageItem, abstractContact, name);
                        } else {
                            createOutgoingFileMessageView(messageViewType, holder, messageItem, abstractContact);
                        }
                        break;
                    case MessageViewType.ACTION_VIEW:
                        createActionMessageView(messageViewType, holder, messageItem, incoming, name);
                        break;
                    default:
                        break;
                }
                // Set on every rebind so each message row opens the activity's context menu on
                // long press and consumes the event.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        activity.openContextMenu(v);
                        return true;
                    }
                });
            }
            return convertView;
        }


        /**
         * Looks up the views for one row type once, so rebinding avoids repeated findViewById
         * calls. Fields a type does not use stay null, so each builder may touch only the fields
         * filled for its own type.
         */
        private ViewHolder createCorrectViewHolder(int messageViewType, View convertView) {
            ViewHolder holder = new ViewHolder();
            switch (messageViewType) {
                case MessageViewType.TEXT_VIEW:
                    holder.txtSenderText = (TextView) convertView.findViewById(R.id.message_sender_text);
                    holder.senFileTimeTextView = (TextView) convertView.findViewById(R.id.message_sender_time);
                    holder.txtReceiverText = (TextView) convertView.findViewById(R.id.reciever_message_sender_text);
                    holder.recFileTimeTextView = (TextView) convertView.findViewById(R.id.reciever_message_sender_time);
                    holder.senderLayout = (LinearLayout) convertView.findViewById(R.id.sendermessagelayout);
                    holder.receiverLayout = (LinearLayout) convertView.findViewById(R.id.rec_mzs_layout);
                    holder.receiverAvatar = (ImageView) convertView.findViewById(R.id.receiver_avatar);
                    holder.senderAvatar = (ImageView) convertView.findViewById(R.id.sender_avatar);
                    // Both halves start hidden; createTextMessageView shows the right one for the
                    // message direction.
                    holder.senderLayout.setVisibility(View.GONE);
                    holder.receiverLayout.setVisibility(View.GONE);
                    break;
                case MessageViewType.ACTION_VIEW:
                    holder.txtReceiverText = (TextView) convertView.findViewById(R.id.reciever_message_sender_text);
                    holder.recFileTimeTextView = (TextView) convertView.findViewById(R.id.reciever_message_sender_time);
                    holder.receiverActionLayout = (RelativeLayout) convertView.findViewById(R.id.rec_action_layout);
                    // Action layout starts hidden until createActionMessageView makes it visible.
                    holder.receiverActionLayout.setVisibility(View.GONE);
                    break;
                case MessageViewType.IMAGE_VIEW:
                    holder.senFileMessageLayout = (LinearLayout) convertView.findViewById(R.id.sen_image_mzs_layout);
                    holder.recFileMessageLayout = (LinearLayout) convertView.findViewById(R.id.rec_image_msg_layout);
                    holder.senFileRetryUploadImageView = (ImageView) convertView.findViewById(R.id.sen_image_retry);
                    holder.senFileThumbnailImageView = (ImageView) convertView.findViewById(R.id.sen_image_thumb);
                    holder.recFileThumbnailImageView = (ImageView) convertView.findViewById(R.id.rec_image_thumb);
                    holder.senFileTimeTextView = (TextView) convertView.findViewById(R.id.send_image_time);
                    holder.senFileProgressBar = (ProgressBar) convertView.findViewById(R.id.sender_progress_bar);
                    holder.recFileTimeTextView = (TextView) convertView.findViewById(R.id.receive_image_time);
                    holder.receiverAvatar = (ImageView) convertView.findViewById(R.id.receiver_avatar);
                    holder.senderAvatar = (ImageView) convertView.findViewById(R.id.sender_avatar);
                    holder.senFileMessageLayout.setVisibility(View.GONE);
                    holder.recFileMessageLayout.setVisibility(View.GONE);
                    // The sender thumbnail gets long-click enabled so it can still raise the row's
                    // context menu.
                    holder.senFileThumbnailImageView.setLongClickable(true);
                    break;
                // Hint rows look up the same views as text rows because both are inflated from the
                // same layout.
                case MessageViewType.HINT_VIEW:
                    holder.txtSenderText = (TextView) convertView.findViewById(R.id.message_sender_text);
                    holder.senFileTimeTextView = (TextView) convertView.findViewById(R.id.message_sender_time);
                    holder.txtReceiverText = (TextView) convertView.findViewById(R.id.reciever_message_sender_text);
                    holder.recFileTimeTextView = (TextView) convertView.findViewById(R.id.reciever_message_sender_time);
                    holder.senderLayout = (LinearLayout) convertView.findViewById(R.id.sendermessagelayout);
                    holder.receiverLayout = (LinearLayout) convertView.findViewById(R.id.rec_mzs_layout);
                    holder.receiverAvatar = (ImageView) convertView.findViewById(R.id.receiver_avatar);
                    holder.senderAvatar = (ImageView) convertView.findViewById(R.id.sender_avatar);
                    holder.senderLayout.setVisibility(View.GONE);
                    holder.receiverLayout.setVisibility(View.GONE);
                    break;
                case MessageViewType.EMPTY_VIEW:
                    break;
            }
            return holder;
        }

        private View createCorrectConvertView(int messageViewType, View convertView) {

            // Text, hint and empty rows share one layout. Image and action rows use their own layouts.
            switch (messageViewType) {
                case MessageViewType.TEXT_VIEW:
                case MessageViewType.HINT_VIEW:
                case MessageViewType.EMPTY_VIEW:
                    // Inflated with no parent, so the list view sizes the row itself.
                    convertView = _inflater.inflate(R.layout.message_item, null);
                    break;
                case MessageViewType.IMAGE_VIEW:
                    convertView = _inflater.inflate(R.layout.chat_image_item, null);
                    break;
                case MessageViewType.ACTION_VIEW:
                    convertView = _inflater.inflate(R.layout.chat_action_item, null);
                    break;
            }
            return convertView;
        }

        /**
         * Shows the half matching the direction, builds the styled message text, then loads the
         * avatar and fills text and time. The returned holder is the one passed in.
         */
        private ViewHolder createTextMessageView(int messageViewType, ViewHolder holder, final AbstractMessageItem messageItem, boolean incoming, String name) {
            if (incoming) {
                /** Incoming text message received by user */
                holder.receiverLayout.setVisibility(View.VISIBLE);
                holder.senderLayout.setVisibility(View.GONE);
            } else {
                /** Outgoing text message sent by user */
                holder.receiverLayout.setVisibility(View.GONE);
                holder.senderLayout.setVisibility(View.VISIBLE);
                // For outgoing rows the name becomes the account's own nickname; it is only read
                // by the action branch below.
                name = AccountManager.getInstance().getNickName(account);
            }
            Spannable text = messageItem.getSpannable();
            ChatAction action = messageItem.getAction();
            String time;
            time = StringUtils.getSmartTimeText24(messageItem.getTimestamp());

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Plain messages show the text alone, preceded by a styled notice and the divider when
            // marked unencrypted; a non-null tag styles the text as read.
            if (action == null) {
                if (messageItem.isUnencrypted()) {
                    append(builder,
                            activity.getString(R.string.otr_unencrypted_message),
                            new TextAppearanceSpan(activity, R.style.ChatHeader_Delay));
                    append(builder, divider, new TextAppearanceSpan(activity, R.style.ChatHeader));
                }
                // Emoticons are applied to the message spannable before it is appended, and the
                // same is done to the action text below.
                Emoticons.getSmiledText(activity.getApplication(), text);
                if (messageItem.getTag() == null) {
                    builder.append(text);
                } else {
                    append(builder, text, new TextAppearanceSpan(activity,
                            R.style.ChatRead));
                }
            } else {
                append(builder, time, new TextAppearanceSpan(activity,
                        R.style.ChatHeader_Time));
                append(builder, " ", new TextAppearanceSpan(activity,
                        R.style.ChatHeader));
                text = Emoticons.newSpannable(action.getText(activity, name,
                        text.toString()));
                Emoticons.getSmiledText(activity.getApplication(), text);
                append(builder, text, new TextAppearanceSpan(activity,
                        R.style.ChatHeader_Delay));
            }

            int resId;
            if (incoming) {
                String AvatarLRES = HttpAvatarManager.getInstance().getAvatarLRES(user);
                // The placeholder id is resolved by name at runtime; Android returns 0 when no
                // drawable has that name.
                resId = activity.getResources().getIdentifier("default_avtar", "drawable", activity.getPackageName());
                UniversalImageLoaderUtil.loadImageWithDefaultImage(AvatarLRES, holder.receiverAvatar, null, resId);
                holder.txtReceiverText.setText(builder);
                holder.recFileTimeTextView.setText(time);
                // Link movement makes links inside the styled text clickable.
                holder.txtReceiverText.setMovementMethod(LinkMovementMethod
                        .getInstance());
            } else {
                // Outgoing avatars use the adapter's account field and a fixed default drawable.
                String accountAvatar = HttpAvatarManager.getInstance().getAvatarLRES(account);
                UniversalImageLoaderUtil.loadImageWithDefaultImage(accountAvatar, holder.senderAvatar, null, R.drawable.default_pic);
                holder.txtSenderText.setText(builder);
                holder.senFileTimeTextView.setText(time);
                holder.txtSenderText.setMovementMethod(LinkMovementMethod
                        .getInstance());
            }
            return holder;
        }

        /**
         * Action rows always use the receiver side of their own layout. The message text is
         * decoded before the action wraps it with the sender name.
         */
        private ViewHolder createActionMessageView(int messageViewType, ViewHolder holder, final AbstractMessageItem messageItem, boolean incoming, String name) {
            holder.receiverActionLayout.setVisibility(View.VISIBLE);
            Spannable text = messageItem.getSpannable();
            ChatAction action = messageItem.getAction();

            // Falls back to ChatAction.chat and logs the message type and name, so an action row
            // still renders when the message carries no action.
            if (action == null) {
                action = ChatAction.chat;
                LogManager.d(TAG, "Message type is = " + messageItem.getType() + name);

            }

            String time = StringUtils.getSmartTimeText24(messageItem.getTimestamp());

            SpannableStringBuilder builder = new SpannableStringBuilder();

            text = Emoticons.newSpannable(action.getText(activity, name, EncodingDecodingUtils.decodeString(text.toString())));
            Emoticons.getSmiledText(activity.getApplication(), text);
            append(builder, text, new TextAppearanceSpan(activity,
                    R.style.ChatHeader_Delay));

            holder.txtReceiverText.setText(builder);
            holder.recFileTimeTextView.setText(time);
            return holder;
        }

        public String getAccount() {
            return account;
        }

        public String getUser() {
            return user;
        }

        /**
         * Switches the adapter to a new chat, decides whether it is a room, and reloads messages
         * and hint through onChange.
         */
        public void setChat(String account, String user) {
            this.account = account;
            this.user = user;
            this.isMUC = MUCManager.getInstance().hasRoom(account, user);
            onChange();
        }

        /**
         * Called by the owner whenever messages change. The list is copied so later changes in
         * MessageManager only show after the next call, and notifyDataSetChanged redraws every
         * row.
         */
        @Override
        public void onChange() {
            messages = new ArrayList<>(MessageManager.getInstance().getMessages(
                    account, user));
            hint = getHint();
            notifyDataSetChanged();
        }

        /**
         * Chooses the trailing row text. If the account is missing or disconnected: room
         * unavailable for a room, else account offline. If connected and the contact is offline:
         * room unavailable for a room, else contact offline with its name. Connected with an
         * online contact gives null, so the row is empty.
         */
        private String getHint() {
            AccountItem accountItem = AccountManager.getInstance().getAccount(
                    account);
            boolean connected;
            // An account that AccountManager does not know counts as disconnected.
            if (accountItem == null) {
                connected = false;
            } else {
                connected = accountItem.getState().isConnected();
            }

            AbstractContact abstractContact = RosterManager.getInstance().getBestContact(account, user);
            return !connected ? abstractContact instanceof RoomContact
                    ? activity.getString(R.string.muc_is_unavailable)
                    : activity.getString(R.string.account_is_offline) :
                    !abstractContact.getStatusMode().isOnline() ? abstractContact instanceof RoomContact
                            ? activity.getString(R.string.muc_is_unavailable)
                            : activity.getString(R.string.contact_is_offline,
                            abstractContact.getName())
                            : null;
        }

        /**
         * Recomputes the hint and redraws only when it changed, e.g. hint "offline" and info null
         * gives a redraw, while both null does not.
         */
        public void updateInfo() {
            String info = getHint();
            // The reference check covers both null and the same instance; equals then compares
            // text when hint is non-null.
            if (hint != info && (hint == null || !hint.equals(info))) { // null check
                hint = info;
                notifyDataSetChanged();
            }
        }

        /**
         * Builds an outgoing image row from a FileMessageItem; other item classes leave the row as
         * it was.
         */
        private void createOutgoingFileMessageView(int messageViewType, ViewHolder holder, AbstractMessageItem messageItem, final AbstractContact abstractContact) {
            if (messageItem instanceof FileMessageItem) {
                final FileMessageItem fileMessage = (FileMessageItem) messageItem;
                String time = StringUtils.getSmartTimeText24(fileMessage.getTimestamp());
                holder.senFileTimeTextView.setText(time);
                String userAvatar = HttpAvatarManager.getInstance().getAvatarLRES(account);
                UniversalImageLoaderUtil.loadImageWithDefaultImage(userAvatar, holder.senderAvatar, null, R.drawable.default_pic);

                FileDownloadStatus fileDownloadStatus = FileDownloadStatus.getFileDownloadStatus(fileMessage.getDownloadStatus());
                // COMPLETE hides progress and retry and opens the sender viewer with the local
                // file URI on tap; PENDING shows progress and clears both click listeners. Other
                // statuses change neither visibility nor listeners.
                switch (fileDownloadStatus) {
                    case COMPLETE:
                        holder.recFileMessageLayout.setVisibility(View.GONE);
                        holder.senFileMessageLayout.setVisibility(View.VISIBLE);
                        // Listeners are cleared because rows are recycled, so a listener left by
                        // another message would otherwise act on this row.
                        holder.senFileRetryUploadImageView.setOnClickListener(null);
                        holder.senFileProgressBar.setVisibility(View.GONE);
                        holder.senFileRetryUploadImageView.setVisibility(View.GONE);
                        holder.senFileThumbnailImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = ChatSenderViewImageActivity.createIntent(activity, fileMessage.getFileUri());
                                activity.startActivity(intent);
                            }
                        });
                        break;
                    case PENDING:
                        holder.recFileMessageLayout.setVisibility(View.GONE);
                        holder.senFileMessageLayout.setVisibility(View.VISIBLE);
                        holder.senFileThumbnailImageView.setOnClickListener(null);
                        holder.senFileRetryUploadImageView.setOnClickListener(null);
                        holder.senFileProgressBar.setVisibility(View.VISIBLE);
                        holder.senFileRetryUploadImageView.setVisibility(View.GONE);
                        break;
                }
                // The thumbnail is loaded from the local file URI whatever the status.
                onSendImage(holder, fileMessage);
            }
        }

        /**
         * Does nothing when the image view is null. The row type is passed on to the loader's
         * display call.
         */
        private void setThumbnail(final int messageViewType, String filePath, ImageView imageView) {
            if (imageView != null) {
                if (mImageLoader == null) {
                    mImageLoader = CZImageLoader.getInstance(activity);
                }
                mImageLoader.display(filePath, imageView, messageViewType);
            }
        }

    /**
     * Compares the name parts that Jid.getName returns for the account and the resource, ignoring
     * case.
     */
    private boolean isSelf(String resource) {
        return Jid.getName(account).equalsIgnoreCase(Jid.getName(resource));
    }

    /**
     * Shows the time and the chat user's avatar, then the received image, but only for a
     * FileMessageItem.
     */
    private ViewHolder createIncomingFileMessageView(int messageViewType, ViewHolder holder,AbstractMessageItem messageItem, AbstractContact abstractContact, String name) {

            if (messageItem instanceof FileMessageItem) {
                FileMessageItem fileMessage = (FileMessageItem) messageItem;
                String time = StringUtils.getSmartTimeText24(fileMessage.getTimestamp());
                holder.recFileTimeTextView.setText(time);
                String userAvatar = HttpAvatarManager.getInstance().getAvatarLRES(user);
                UniversalImageLoaderUtil.loadImageWithDefaultImage(userAvatar, holder.receiverAvatar, null, R.drawable.default_pic);
                onImageReceive(holder, fileMessage);
            }
            return holder;
        }

        /**
         * Shows the receiver half and picks the image source by status: COMPLETE loads the local
         * file URI through the thumbnail loader, ERROR and PENDING load the remote lres URL with a
         * default chat image. Other statuses load nothing.
         */
        private ViewHolder onImageReceive(ViewHolder holder, final FileMessageItem fileMessage) {
            FileDownloadStatus fileDownloadStatus = FileDownloadStatus.getFileDownloadStatus(fileMessage
                    .getDownloadStatus());
            holder.senFileMessageLayout.setVisibility(View.GONE);
            holder.recFileMessageLayout.setVisibility(View.VISIBLE);
            switch (fileDownloadStatus) {
                case COMPLETE:
                    setThumbnail(MessageViewType.IMAGE_VIEW, fileMessage.getFileUri(), holder.recFileThumbnailImageView);
                    break;
                case ERROR:
                case PENDING:
                    UniversalImageLoaderUtil.loadImageWithDefaultImage(fileMessage.getLresURL(), holder.recFileThumbnailImageView, null, R.drawable.default_chat_image);
                    break;
                default:
                    break;
            }
            // The tap handler is set for every status and opens the receiver viewer with both the
            // lres and hres URLs.
            holder.recFileThumbnailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ChatRecViewImageActivity.createIntent(activity, fileMessage.getLresURL(), fileMessage.getHresURL());
                    activity.startActivity(intent);
                }
            });
            return holder;
        }

        private void onSendImage(ViewHolder holder, final FileMessageItem fileMessage) {
            setThumbnail(MessageViewType.IMAGE_VIEW, fileMessage.getFileUri(), holder.senFileThumbnailImageView);
        }


        /**
         * Cached views for one row; which fields are set depends on the row type chosen in
         * createCorrectViewHolder.
         */
        static class ViewHolder {
            private TextView txtSenderText;
            private TextView txtReceiverText;
            private TextView senFileTimeTextView;
            private TextView recFileTimeTextView;
            private LinearLayout senderLayout;
            private LinearLayout receiverLayout;
            private RelativeLayout receiverActionLayout;
            private ImageView senderAvatar;
            private ImageView receiverAvatar;
            private LinearLayout senFileMessageLayout;
            private ImageView senFileRetryUploadImageView;
            private ProgressBar senFileProgressBar;
            private LinearLayout recFileMessageLayout;
            private ImageView senFileThumbnailImageView;
            private ImageView recFileThumbnailImageView;
    }
        /**
         * Row type ids, which must stay within 0 to getViewTypeCount minus one; ACTION_VIEW is 4,
         * so five types.
         */
        private static final class MessageViewType {
            public static final int TEXT_VIEW = 0;
            public static final int IMAGE_VIEW = 1;
            public static final int HINT_VIEW = 2;
            public static final int EMPTY_VIEW = 3;
            public static final int ACTION_VIEW = 4;
        }
}
