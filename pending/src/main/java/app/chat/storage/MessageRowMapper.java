/*
 * Maps the rows of a message query onto MessageEntity objects for a paging source built by
 * MessageDaoImpl.PagingFactory. The constructor passes the database, query and table names to the
 * superclass and keeps the factory, whose outer object holds the converters used while reading. k
 * looks up every column index by name first, then walks the cursor once. Plain columns are read
 * directly, nullable numbers are guarded with isNull, and JSON or type text goes through the
 * converters before one entity is built per row.
 */
package app.chat.storage;

import android.database.Cursor;

import app.chat.mapper.ChatUtils;
import app.entity.KeyboardEntity;
import app.entity.WidgetEntity;

import app.util.AddressMapper;

import com.calvizo.chat.data.local.db.entity.MessageEntity;
import com.calvizo.chat.domain.entity.file.TypeDownloadProgress;
import com.calvizo.chat.domain.entity.file.TypeFile;

import java.util.ArrayList;
import java.util.List;

import r0.a0_2;
import r0.v_2;
import t0.b_2;
import app.chat.converter.ActionListConverter;
import app.chat.converter.KeyboardConverter;
import app.chat.converter.ProgressConverter;
import app.chat.converter.TagListConverter;

final class MessageRowMapper extends b_2<MessageEntity> {
    /**
     * The converters are reached through owner.outer on every row, so this reference must be
     * non-null whenever k runs.
     */
    final MessageDaoImpl.PagingFactory owner;

    MessageRowMapper(MessageDaoImpl.PagingFactory owner,
                     v_2 __db,
                     a0_2 sqLiteQuery, String... tableNames) {
        // The superclass gets the database, query and table names unchanged; this class adds only
        // the row-to-entity mapping.
        super(__db, sqLiteQuery, tableNames);
        this.owner = owner;
    }

    /**
     * Builds the entity list for one batch of rows. Indexes are resolved by column name once,
     * before the loop, so the query's column order does not matter and each row costs only
     * positional reads.
     */
    @Override
    protected final ArrayList k(Cursor _cursor) {
        final int _cursorIndexOfUuid = AddressMapper.getColumnIndex(_cursor, "uuid");
        final int _cursorIndexOfId = AddressMapper.getColumnIndex(_cursor, "id");
        final int _cursorIndexOfIsReply = AddressMapper.getColumnIndex(_cursor, "is_reply");
        final int _cursorIndexOfMessageType = AddressMapper.getColumnIndex(_cursor, "message_type");
        final int _cursorIndexOfParentMsgId = AddressMapper.getColumnIndex(_cursor, "parent_msg_id");
        final int _cursorIndexOfTimestamp = AddressMapper.getColumnIndex(_cursor, "timestamp");
        final int _cursorIndexOfArrivalTime = AddressMapper.getColumnIndex(_cursor, "arrival_time");
        final int _cursorIndexOfMessage = AddressMapper.getColumnIndex(_cursor, "message");
        final int _cursorIndexOfSpanStructureList = AddressMapper.getColumnIndex(_cursor, "span_structure_list");
        final int _cursorIndexOfWidget = AddressMapper.getColumnIndex(_cursor, "widget");
        final int _cursorIndexOfActions = AddressMapper.getColumnIndex(_cursor, "actions");
        final int _cursorIndexOfKeyboard = AddressMapper.getColumnIndex(_cursor, "keyboard");
        final int _cursorIndexOfAttachmentUrl = AddressMapper.getColumnIndex(_cursor, "attachment_url");
        final int _cursorIndexOfAttachmentType = AddressMapper.getColumnIndex(_cursor, "attachment_type");
        final int _cursorIndexOfAttachmentDownloadProgressType = AddressMapper.getColumnIndex(_cursor, "attachment_download_progress_type");
        final int _cursorIndexOfAttachmentName = AddressMapper.getColumnIndex(_cursor, "attachment_name");
        final int _cursorIndexOfAttachmentSize = AddressMapper.getColumnIndex(_cursor, "attachment_size");
        final int _cursorIndexOfOperatorId = AddressMapper.getColumnIndex(_cursor, "operator_id");
        final int _cursorIndexOfOperatorPreview = AddressMapper.getColumnIndex(_cursor, "operator_preview");
        final int _cursorIndexOfOperatorName = AddressMapper.getColumnIndex(_cursor, "operator_name");
        final int _cursorIndexOfHeight = AddressMapper.getColumnIndex(_cursor, "height");
        final int _cursorIndexOfWidth = AddressMapper.getColumnIndex(_cursor, "width");
        final int _cursorIndexOfRepliedMessageId = AddressMapper.getColumnIndex(_cursor, "replied_message_id");
        final int _cursorIndexOfRepliedMessageText = AddressMapper.getColumnIndex(_cursor, "replied_message_text");
        final int _cursorIndexOfRepliedMessageSpanStructureList = AddressMapper.getColumnIndex(_cursor, "replied_message_span_structure_list");
        final int _cursorIndexOfRepliedMessageAttachmentUrl = AddressMapper.getColumnIndex(_cursor, "replied_message_attachment_url");
        final int _cursorIndexOfRepliedMessageAttachmentType = AddressMapper.getColumnIndex(_cursor, "replied_message_attachment_type");
        final int _cursorIndexOfRepliedMessageAttachmentName = AddressMapper.getColumnIndex(_cursor, "replied_message_attachment_name");
        final int _cursorIndexOfRepliedMessageAttachmentSize = AddressMapper.getColumnIndex(_cursor, "replied_message_attachment_size");
        final int _cursorIndexOfRepliedMessageAttachmentDownloadProgressType = AddressMapper.getColumnIndex(_cursor, "replied_message_attachment_download_progress_type");
        final int _cursorIndexOfRepliedMessageAttachmentHeight = AddressMapper.getColumnIndex(_cursor, "replied_message_attachment_height");
        final int _cursorIndexOfRepliedMessageAttachmentWidth = AddressMapper.getColumnIndex(_cursor, "replied_message_attachment_width");
        final int _cursorIndexOfDialogId = AddressMapper.getColumnIndex(_cursor, "dialog_id");
        // The row count only sets the initial capacity. On an empty cursor the loop body never
        // runs and an empty list is returned.
        final ArrayList _result = new ArrayList(_cursor.getCount());
        // moveToNext advances from the cursor's current position, so each remaining row yields
        // exactly one entity, kept in cursor order.
        while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(_cursorIndexOfUuid);
            final String _item_1;
            _item_1 = _cursor.getString(_cursorIndexOfId);
            final boolean _item_2;
            final int _tmp;
            // is_reply is stored as an integer. Any nonzero value, such as 1 or 2, reads as true,
            // and 0 reads as false.
            _tmp = _cursor.getInt(_cursorIndexOfIsReply);
            _item_2 = _tmp != 0;
            final int _item_3;
            _item_3 = _cursor.getInt(_cursorIndexOfMessageType);
            final String _item_4;
            _item_4 = _cursor.getString(_cursorIndexOfParentMsgId);
            final long _item_5;
            // timestamp is read as a primitive long with no isNull check, unlike arrival_time just
            // below.
            _item_5 = _cursor.getLong(_cursorIndexOfTimestamp);
            final Long _item_6;
            // arrival_time may be NULL, and getLong returns a primitive that cannot carry NULL.
            // The check keeps NULL as a null Long, while a stored 1500 becomes Long 1500.
            if (_cursor.isNull(_cursorIndexOfArrivalTime)) {
                _item_6 = null;
            } else {
                _item_6 = _cursor.getLong(_cursorIndexOfArrivalTime);
            }
            final String _item_7;
            _item_7 = _cursor.getString(_cursorIndexOfMessage);
            final List _item_8;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSpanStructureList);
            // The getClass() result is discarded. The call only dereferences the converter field,
            // so a null field fails here with NullPointerException. The decoding itself goes
            // through the static fromJson, and the same pattern repeats for every converter below.
            owner.outer.tagListConverter.getClass();
            _item_8 = TagListConverter.fromJson(_tmp_1);
            final WidgetEntity _item_9;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfWidget);
            owner.outer.widgetParser.getClass();
            // The widget column is decoded by ChatUtils.parseWidgetMessage rather than by a method
            // on the widgetParser field checked above.
            _item_9 = ChatUtils.parseWidgetMessage(_tmp_2);
            final List _item_10;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfActions);
            owner.outer.actionListConverter.getClass();
            _item_10 = ActionListConverter.fromJson(_tmp_3);
            final KeyboardEntity _item_11;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfKeyboard);
            owner.outer.keyboardConverter.getClass();
            _item_11 = KeyboardConverter.fromJson(_tmp_4);
            final String _item_12;
            _item_12 = _cursor.getString(_cursorIndexOfAttachmentUrl);
            final TypeFile _item_13;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfAttachmentType);
            owner.outer.fileTypeMapper.getClass();
            // A NULL attachment_type stays null without calling valueOf. Any other text is passed
            // unchanged to TypeFile.valueOf.
            _item_13 = _tmp_5 != null ? TypeFile.valueOf(_tmp_5) : null;
            final TypeDownloadProgress _item_14;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAttachmentDownloadProgressType);
            owner.outer.progressConverter.getClass();
            _item_14 = ProgressConverter.fromJson(_tmp_6);
            final String _item_15;
            _item_15 = _cursor.getString(_cursorIndexOfAttachmentName);
            final Long _item_16;
            // attachment_size, height and width are each checked on their own, so any one can be
            // null while the others hold values.
            if (_cursor.isNull(_cursorIndexOfAttachmentSize)) {
                _item_16 = null;
            } else {
                _item_16 = _cursor.getLong(_cursorIndexOfAttachmentSize);
            }
            final String _item_17;
            _item_17 = _cursor.getString(_cursorIndexOfOperatorId);
            final String _item_18;
            _item_18 = _cursor.getString(_cursorIndexOfOperatorPreview);
            final String _item_19;
            _item_19 = _cursor.getString(_cursorIndexOfOperatorName);
            final Integer _item_20;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
                _item_20 = null;
            } else {
                _item_20 = _cursor.getInt(_cursorIndexOfHeight);
            }
            final Integer _item_21;
            if (_cursor.isNull(_cursorIndexOfWidth)) {
                _item_21 = null;
            } else {
                _item_21 = _cursor.getInt(_cursorIndexOfWidth);
            }
            final String _item_22;
            // The replied_message_ columns describe the message being replied to. They are decoded
            // with the same converters as the message's own fields, so changing a stored format
            // affects both groups.
            _item_22 = _cursor.getString(_cursorIndexOfRepliedMessageId);
            final String _item_23;
            _item_23 = _cursor.getString(_cursorIndexOfRepliedMessageText);
            final List _item_24;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfRepliedMessageSpanStructureList);
            owner.outer.tagListConverter.getClass();
            _item_24 = TagListConverter.fromJson(_tmp_7);
            final String _item_25;
            _item_25 = _cursor.getString(_cursorIndexOfRepliedMessageAttachmentUrl);
            final TypeFile _item_26;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfRepliedMessageAttachmentType);
            owner.outer.fileTypeMapper.getClass();
            // As for the main attachment, a NULL type stays null and only non-null text reaches
            // valueOf.
            _item_26 = _tmp_8 != null ? TypeFile.valueOf(_tmp_8) : null;
            final String _item_27;
            _item_27 = _cursor.getString(_cursorIndexOfRepliedMessageAttachmentName);
            final Long _item_28;
            if (_cursor.isNull(_cursorIndexOfRepliedMessageAttachmentSize)) {
                _item_28 = null;
            } else {
                _item_28 = _cursor.getLong(_cursorIndexOfRepliedMessageAttachmentSize);
            }
            final TypeDownloadProgress _item_29;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepliedMessageAttachmentDownloadProgressType);
            owner.outer.progressConverter.getClass();
            _item_29 = ProgressConverter.fromJson(_tmp_9);
            final Integer _item_30;
            if (_cursor.isNull(_cursorIndexOfRepliedMessageAttachmentHeight)) {
                _item_30 = null;
            } else {
                _item_30 = _cursor.getInt(_cursorIndexOfRepliedMessageAttachmentHeight);
            }
            final Integer _item_31;
            if (_cursor.isNull(_cursorIndexOfRepliedMessageAttachmentWidth)) {
                _item_31 = null;
            } else {
                _item_31 = _cursor.getInt(_cursorIndexOfRepliedMessageAttachmentWidth);
            }
            final String _item_32;
            _item_32 = _cursor.getString(_cursorIndexOfDialogId);
            // Arguments are positional and must follow MessageEntity's constructor order. Many
            // neighbours share a type (String, Long, Integer, List), so a swapped pair would still
            // compile but fill the wrong fields.
            MessageEntity _item_33 = new MessageEntity(_item, _item_1, _item_2, _item_3, _item_4, _item_5, _item_6, _item_7, _item_8, _item_9, _item_10, _item_11, _item_12, _item_13, _item_14, _item_15, _item_16, _item_17, _item_18, _item_19, _item_20, _item_21, _item_22, _item_23, _item_24, _item_25, _item_26, _item_27, _item_28, _item_29, _item_30, _item_31, _item_32);
            _result.add(_item_33);
        }
        return _result;
    }
}
