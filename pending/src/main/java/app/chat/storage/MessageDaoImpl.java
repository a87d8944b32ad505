/*
 * Persists chat messages in one SQLite table, messages, and reads them back for paging, lookup by
 * id and counting. Writes go through two insertion adapters that map a MessageEntity onto 33
 * columns, one replacing and one ignoring conflicting rows, and through shared update and delete
 * statements whose SQL sits in the small query classes beside this one. Every write calls f on the
 * database, then g, does its work, calls C, and calls j from a finally block, and shared
 * statements are handed back with release in that same finally. The direct reads call f, open a
 * cursor through h1_2.n, and close the cursor and call h on the query afterwards. Lists, widget,
 * keyboard, actions, progress and file-type values are stored as strings and parsed back when
 * read.
 */
package app.chat.storage;

import android.database.Cursor;

import androidx.activity.result.c_2;
import androidx.core.view.h1_2;

import app.chat.mapper.ChatUtils;
import app.entity.KeyboardEntity;
import app.entity.WidgetEntity;
import app.replacement.ShopMapper;

import com.calvizo.chat.data.local.db.entity.MessageEntity;
import com.calvizo.chat.domain.entity.file.TypeDownloadProgress;
import com.calvizo.chat.domain.entity.file.TypeFile;
import com.google.gson.Gson;

import converter.ActionListConverter;
import converter.KeyboardConverter;
import converter.ProgressConverter;
import converter.TagListConverter;

import filetype.FileTypeConverter;

import java.util.ArrayList;
import java.util.List;

import o0.DataSource;

import r0.EntityInsertionAdapter;
import r0.RoomDatabase;
import r0.RoomSQLiteQuery;
import r0.SharedSQLiteStatement;

import util.AddressMapper;

import w0.SupportSQLiteStatement;

/**
 * Each public method maps to one SQL statement. Column names are repeated in the INSERT column
 * lists, both bind methods and findById, so a schema change has to touch all of them.
 */
public final class MessageDaoImpl implements MessageDao {
    /**
     * Shared by every method. Each one calls f on it before it binds a statement or opens a
     * cursor.
     */
    private final RoomDatabase database;
    /**
     * Uses INSERT OR REPLACE and serves insertAll, so an incoming row overwrites any existing row
     * it conflicts with.
     */
    private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;
    /**
     * Uses INSERT OR IGNORE and serves insertMessage, so an incoming row that conflicts with an
     * existing one is dropped.
     */
    private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity_1;
    /**
     * Holds DeleteByTypeQuery. For each statement field below, the SQL it actually runs is the one
     * assigned in the constructor.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByType;
    /**
     * Holds UpdateActionsQuery, which rewrites the actions column by id.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateActions;
    /**
     * Holds UpdateProgressQuery, which rewrites attachment_download_progress_type by id.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadProgress;
    /**
     * Holds UpdateOperatorNameQuery, so it sets operator_name on every row with a matching
     * operator_id.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateMessageId;
    /**
     * Holds UpdateMessageTypeQuery, which sets message_type by id.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateMessageType;
    /**
     * Holds UpdateKeyboardQuery, which sets the keyboard column by id.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateSenderOf;
    /**
     * Holds UpdateOperatorPreviewQuery, which sets operator_preview for an operator_id only where
     * the stored value differs.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateSendStatus;
    /**
     * Holds UpdateSizeQuery, which sets height and width by id.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateSize;
    final ChatUtils attachmentConverter = new ChatUtils();
    /**
     * These converter instances serialize values on the write path, in both bind methods and the
     * update methods. findById parses the stored strings back through static methods of the same
     * converter classes.
     */
    final ActionListConverter actionConverter = new ActionListConverter();
    final KeyboardConverter keyboardConverter = new KeyboardConverter();
    final FileTypeConverter fileTypeConverter = new FileTypeConverter();
    final ProgressConverter progressConverter = new ProgressConverter();
    final TagListConverter tagConverter = new TagListConverter();

    /**
     * Builds both insertion adapters and all shared statements against the one database passed in.
     * The SQL each statement field runs is decided only by the assignments here.
     */
    public MessageDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // With OR REPLACE, a conflict on a uniqueness constraint removes the old row and stores
        // this one, so every one of the 33 columns takes the new entity's values.
        this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
            @Override
            public final String c() {
                // Column order here fixes the bind indexes: uuid is 1, id is 2, and so on up to
                // dialog_id at 33. The placeholder count must stay at 33 to match.
                return "INSERT OR REPLACE INTO `messages` (`uuid`,`id`,`is_reply`,`message_type`,`parent_msg_id`,`timestamp`,`arrival_time`,`message`,`span_structure_list`,`widget`,`actions`,`keyboard`,`attachment_url`,`attachment_type`,`attachment_download_progress_type`,`attachment_name`,`attachment_size`,`operator_id`,`operator_preview`,`operator_name`,`height`,`width`,`replied_message_id`,`replied_message_text`,`replied_message_span_structure_list`,`replied_message_attachment_url`,`replied_message_attachment_type`,`replied_message_attachment_name`,`replied_message_attachment_size`,`replied_message_attachment_download_progress_type`,`replied_message_attachment_height`,`replied_message_attachment_width`,`dialog_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, MessageEntity value) {
                String _tmp;
                Integer _tmp_3;
                Integer _tmp_4;
                if (value.D() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.D());
                }
                if (value.j() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.j());
                }
                // The boolean is stored as 1 or 0. findById reads any nonzero value back as true.
                statement.bindLong(3, (long) (value.I() ? 1 : 0));
                // m() returns a primitive int, so message_type is always bound and never NULL.
                statement.bindLong(4, (long) value.m());
                if (value.q() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.q());
                }
                // C() is a primitive long, so every row written here has a non-null timestamp. The
                // ordering and counting queries rely on that column.
                statement.bindLong(6, value.C());
                // arrival_time is a nullable Long. A null stays SQL NULL, and findById turns it
                // back into null through its isNull check.
                if (value.b() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.b().longValue());
                }
                if (value.l() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.l());
                }
                // The span structure list is serialized by tagConverter and bound with bindString
                // directly, with no null branch unlike the other string columns.
                String _tmp_5 = MessageDaoImpl.this.tagConverter.fromTagList(value.B());
                statement.bindString(9, _tmp_5);
                // The widget is serialized with a new Gson against WidgetEntity.class. findById
                // parses it back with ChatUtils.parseWidgetMessage, and a null widget stays NULL.
                WidgetEntity widgetEntity = value.E();
                if (widgetEntity == null) {
                    _tmp = null;
                } else {
                    _tmp = new Gson().toJson(widgetEntity, WidgetEntity.class);
                }
                if (_tmp == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp);
                }
                // The actions list becomes a string through actionConverter, and a null result
                // from the converter is stored as NULL.
                String _tmp_6 = MessageDaoImpl.this.actionConverter.fromActionList(value.a());
                if (_tmp_6 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_6);
                }
                // The keyboard follows the same rule: it is converted by keyboardConverter, and a
                // null result is bound as NULL.
                String _tmp_7 = MessageDaoImpl.this.keyboardConverter.fromKeyboard(value.k());
                if (_tmp_7 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_7);
                }
                if (value.g() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.g());
                }
                // The attachment type is stored as the enum constant's name(). findById uses
                // TypeFile.valueOf, so renaming a constant makes rows that hold the old name throw
                // IllegalArgumentException when read.
                TypeFile _tmp_8 = value.f();
                String _tmp_9 = _tmp_8 != null ? _tmp_8.name() : null;
                if (_tmp_9 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_9);
                }
                // The download progress is stored as whatever string progressConverter produces,
                // and a null string is stored as NULL.
                TypeDownloadProgress _tmp_10 = value.c();
                String _tmp_11 = MessageDaoImpl.this.progressConverter.fromProgress(_tmp_10);
                if (_tmp_11 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_11);
                }
                if (value.d() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.d());
                }
                // The attachment size is a nullable Long, widened through longValue when present.
                if (value.e() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, value.e().longValue());
                }
                if (value.n() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.n());
                }
                if (value.p() == null) {
                    statement.bindNull(19);
                } else {
                    String _tmp_12 = value.p();
                    statement.bindString(19, _tmp_12);
                }
                if (value.o() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.o());
                }
                // Height and width are nullable Integers bound as longs. findById reads them back
                // with getInt after an isNull check.
                if (value.i() == null) {
                    statement.bindNull(21);
                } else {
                    _tmp_3 = value.i();
                    statement.bindLong(21, _tmp_3.longValue());
                }
                if (value.F() == null) {
                    statement.bindNull(22);
                } else {
                    _tmp_4 = value.F();
                    statement.bindLong(22, _tmp_4.longValue());
                }
                if (value.y() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.y());
                }
                if (value.z() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.z());
                }
                // The replied message's span list uses the same tag converter and the same direct
                // bindString as column 9.
                String _tmp_13 = MessageDaoImpl.this.tagConverter.fromTagList(value.A());
                statement.bindString(25, _tmp_13);
                if (value.w() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.w());
                }
                // The replied attachment type is stored by name, with the same valueOf rule on
                // read as column 14.
                TypeFile _tmp_14 = value.v();
                String _tmp_15 = _tmp_14 != null ? _tmp_14.name() : null;
                if (_tmp_15 == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, _tmp_15);
                }
                if (value.t() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, value.t());
                }
                if (value.u() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, value.u().longValue());
                }
                // The replied attachment's progress goes through progressConverter, just like
                // column 15.
                TypeDownloadProgress _tmp_16 = value.r();
                String _tmp_17 = MessageDaoImpl.this.progressConverter.fromProgress(_tmp_16);
                if (_tmp_17 == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, _tmp_17);
                }
                if (value.s() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, value.s().longValue());
                }
                if (value.x() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, value.x().longValue());
                }
                // dialog_id takes the last placeholder, index 33. Any column added later must
                // extend both the list and this sequence.
                if (value.h() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, value.h());
                }
            }
        };
        // This adapter is identical to the one above apart from OR IGNORE. An entity that
        // conflicts with an existing row leaves that row untouched.
        this.__insertionAdapterOfMessageEntity_1 = new EntityInsertionAdapter<MessageEntity>(__db) {
            @Override
            public final String c() {
                return "INSERT OR IGNORE INTO `messages` (`uuid`,`id`,`is_reply`,`message_type`,`parent_msg_id`,`timestamp`,`arrival_time`,`message`,`span_structure_list`,`widget`,`actions`,`keyboard`,`attachment_url`,`attachment_type`,`attachment_download_progress_type`,`attachment_name`,`attachment_size`,`operator_id`,`operator_preview`,`operator_name`,`height`,`width`,`replied_message_id`,`replied_message_text`,`replied_message_span_structure_list`,`replied_message_attachment_url`,`replied_message_attachment_type`,`replied_message_attachment_name`,`replied_message_attachment_size`,`replied_message_attachment_download_progress_type`,`replied_message_attachment_height`,`replied_message_attachment_width`,`dialog_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, MessageEntity value) {
                String _tmp;
                Integer _tmp_3;
                Integer _tmp_4;
                if (value.D() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.D());
                }
                if (value.j() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.j());
                }
                statement.bindLong(3, (long) (value.I() ? 1 : 0));
                statement.bindLong(4, (long) value.m());
                if (value.q() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.q());
                }
                statement.bindLong(6, value.C());
                if (value.b() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.b().longValue());
                }
                if (value.l() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.l());
                }
                String _tmp_5 = MessageDaoImpl.this.tagConverter.fromTagList(value.B());
                statement.bindString(9, _tmp_5);
                WidgetEntity widgetEntity = value.E();
                if (widgetEntity == null) {
                    _tmp = null;
                } else {
                    _tmp = new Gson().toJson(widgetEntity, WidgetEntity.class);
                }
                if (_tmp == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp);
                }
                String _tmp_6 = MessageDaoImpl.this.actionConverter.fromActionList(value.a());
                if (_tmp_6 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_6);
                }
                String _tmp_7 = MessageDaoImpl.this.keyboardConverter.fromKeyboard(value.k());
                if (_tmp_7 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_7);
                }
                if (value.g() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.g());
                }
                TypeFile _tmp_8 = value.f();
                String _tmp_9 = _tmp_8 != null ? _tmp_8.name() : null;
                if (_tmp_9 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_9);
                }
                TypeDownloadProgress _tmp_10 = value.c();
                String _tmp_11 = MessageDaoImpl.this.progressConverter.fromProgress(_tmp_10);
                if (_tmp_11 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_11);
                }
                if (value.d() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.d());
                }
                if (value.e() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, value.e().longValue());
                }
                if (value.n() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.n());
                }
                if (value.p() == null) {
                    statement.bindNull(19);
                } else {
                    String _tmp_12 = value.p();
                    statement.bindString(19, _tmp_12);
                }
                if (value.o() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.o());
                }
                if (value.i() == null) {
                    statement.bindNull(21);
                } else {
                    _tmp_3 = value.i();
                    statement.bindLong(21, _tmp_3.longValue());
                }
                if (value.F() == null) {
                    statement.bindNull(22);
                } else {
                    _tmp_4 = value.F();
                    statement.bindLong(22, _tmp_4.longValue());
                }
                if (value.y() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.y());
                }
                if (value.z() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.z());
                }
                String _tmp_13 = MessageDaoImpl.this.tagConverter.fromTagList(value.A());
                statement.bindString(25, _tmp_13);
                if (value.w() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.w());
                }
                TypeFile _tmp_14 = value.v();
                String _tmp_15 = _tmp_14 != null ? _tmp_14.name() : null;
                if (_tmp_15 == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, _tmp_15);
                }
                if (value.t() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, value.t());
                }
                if (value.u() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, value.u().longValue());
                }
                TypeDownloadProgress _tmp_16 = value.r();
                String _tmp_17 = MessageDaoImpl.this.progressConverter.fromProgress(_tmp_16);
                if (_tmp_17 == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, _tmp_17);
                }
                if (value.s() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, value.s().longValue());
                }
                if (value.x() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, value.x().longValue());
                }
                if (value.h() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, value.h());
                }
            }
        };
        // Each field receives the statement class whose SQL it runs. Callers go through the field,
        // so the query class decides what a method updates.
        this.__preparedStmtOfUpdateMessageType = new UpdateMessageTypeQuery(__db);
        this.__preparedStmtOfUpdateSize = new UpdateSizeQuery(__db);
        this.__preparedStmtOfUpdateDownloadProgress = new UpdateProgressQuery(__db);
        this.__preparedStmtOfUpdateMessageId = new UpdateOperatorNameQuery(__db);
        this.__preparedStmtOfUpdateActions = new UpdateActionsQuery(__db);
        this.__preparedStmtOfUpdateSendStatus = new UpdateOperatorPreviewQuery(__db);
        // the delete-all statement is created but never kept
        new DeleteAllQuery(__db);
        // Only the by-type delete statement is kept. deleteByType is the only deletion path shown.
        this.__preparedStmtOfDeleteByType = new DeleteByTypeQuery(__db);
        this.__preparedStmtOfUpdateSenderOf = new UpdateKeyboardQuery(__db);
    }

    @Override
    public final void insertAll(List<MessageEntity> messages) {
        this.database.f();
        this.database.g();
        try {
            this.__insertionAdapterOfMessageEntity.f(messages);
            this.database.C();
        } finally {
            this.database.j();
        }
    }

    @Override
    public final void updateMessageId(String oldId, String newId) {
        this.database.f();
        // The statement is taken before binding and handed back through release in finally, after
        // j. Every update method here follows this pattern, so a shared statement is returned even
        // when execution fails.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateMessageId.b();
        if (newId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, newId);
        }
        if (oldId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, oldId);
        }
        this.database.g();
        try {
            _stmt.G();
            this.database.C();
        } finally {
            // j runs before release, so the statement is returned only after the transaction calls
            // are done. The same order holds in each write method.
            this.database.j();
            this.__preparedStmtOfUpdateMessageId.release(_stmt);
        }
    }

    @Override
    public final void updateSenderOf(String id, KeyboardEntity keyboard) {
        this.database.f();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateSenderOf.b();
        String _tmp = this.keyboardConverter.fromKeyboard(keyboard);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        if (id == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, id);
        }
        this.database.g();
        try {
            _stmt.G();
            this.database.C();
        } finally {
            this.database.j();
            this.__preparedStmtOfUpdateSenderOf.release(_stmt);
        }
    }

    @Override
    public final void updateAttachment(int type, String id) {
        this.database.f();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateMessageType.b();
        _stmt.bindLong(1, (long) type);
        _stmt.bindString(2, id);
        this.database.g();
        try {
            _stmt.G();
            this.database.C();
        } finally {
            this.database.j();
            this.__preparedStmtOfUpdateMessageType.release(_stmt);
        }
    }

    @Override
    public final void updateSendStatus(int height, int width, String id) {
        this.database.f();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateSize.b();
        _stmt.bindLong(1, (long) height);
        _stmt.bindLong(2, (long) width);
        if (id == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, id);
        }
        this.database.g();
        try {
            _stmt.G();
            this.database.C();
        } finally {
            this.database.j();
            this.__preparedStmtOfUpdateSize.release(_stmt);
        }
    }

    @Override
    public final void updateFileUrl(String oldUrl, String newUrl) {
        this.database.f();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateSendStatus.b();
        if (newUrl == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, newUrl);
        }
        if (oldUrl == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, oldUrl);
        }
        // newUrl fills indexes 3, 4 and 5 too, so the change test can treat null as a value.
        // Stored "a" with newUrl "a": != is false and both null clauses are false, so no update.
        // Stored NULL with newUrl "b": != yields NULL, but the second clause is true, so the row
        // updates. Stored "a" with newUrl null: only the third clause holds.
        if (newUrl == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, newUrl);
        }
        if (newUrl == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, newUrl);
        }
        if (newUrl == null) {
            _stmt.bindNull(5);
        } else {
            _stmt.bindString(5, newUrl);
        }
        this.database.g();
        try {
            _stmt.G();
            this.database.C();
        } finally {
            this.database.j();
            this.__preparedStmtOfUpdateSendStatus.release(_stmt);
        }
    }

    @Override
    public final void updateButtons(String id, ArrayList actions) {
        this.database.f();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateActions.b();
        String _tmp = this.actionConverter.fromActionList(actions);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        if (id == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, id);
        }
        this.database.g();
        try {
            _stmt.G();
            this.database.C();
        } finally {
            this.database.j();
            this.__preparedStmtOfUpdateActions.release(_stmt);
        }
    }

    @Override
    public final void updateDownloadProgress(String attachmentUrl, TypeDownloadProgress progress) {
        this.database.f();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateDownloadProgress.b();
        String _tmp = this.progressConverter.fromProgress(progress);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        if (attachmentUrl == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, attachmentUrl);
        }
        this.database.g();
        try {
            _stmt.G();
            this.database.C();
        } finally {
            this.database.j();
            this.__preparedStmtOfUpdateDownloadProgress.release(_stmt);
        }
    }

    @Override
    public final void deleteByType(int messageType) {
        this.database.f();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByType.b();
        _stmt.bindLong(1, (long) messageType);
        this.database.g();
        try {
            _stmt.G();
            this.database.C();
        } finally {
            this.database.j();
            this.__preparedStmtOfDeleteByType.release(_stmt);
        }
    }

    @Override
    public final DataSource.Factory<Integer, MessageEntity> pagedMessages() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(0, "SELECT * FROM messages ORDER BY timestamp DESC, arrival_time DESC");
        return new DataSource.Factory<Integer, MessageEntity>() {
            @Override
            public final DataSource a() {
                // Here this is the anonymous factory, not the DAO, which is why the database is
                // reached through MessageDaoImpl.this.
                return new MessageRowMapper(this, MessageDaoImpl.this.database, _statement, "messages");
            }
        };
    }

    @Override
    public final void insertMessage(MessageEntity message) {
        this.database.f();
        this.database.g();
        try {
            this.__insertionAdapterOfMessageEntity_1.g(message);
            this.database.C();
        } finally {
            this.database.j();
        }
    }

    @Override
    public final MessageEntity findById(String id) {
        MessageEntity _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(1, "SELECT * FROM messages WHERE id = ?");
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.f();
        // The cursor and the query are both released in finally, even when a converter or valueOf
        // throws while the row is being built.
        Cursor _cursor = h1_2.n(this.database, _statement);
        try {
            int _cursorIndexOfUuid = AddressMapper.columnIndexOf(_cursor, "uuid");
            int _cursorIndexOfId = AddressMapper.columnIndexOf(_cursor, "id");
            int _cursorIndexOfIsReply = AddressMapper.columnIndexOf(_cursor, "is_reply");
            int _cursorIndexOfMessageType = AddressMapper.columnIndexOf(_cursor, "message_type");
            int _cursorIndexOfParentMsgId = AddressMapper.columnIndexOf(_cursor, "parent_msg_id");
            int _cursorIndexOfTimestamp = AddressMapper.columnIndexOf(_cursor, "timestamp");
            int _cursorIndexOfArrivalTime = AddressMapper.columnIndexOf(_cursor, "arrival_time");
            int _cursorIndexOfMessage = AddressMapper.columnIndexOf(_cursor, "message");
            int _cursorIndexOfSpanStructureList = AddressMapper.columnIndexOf(_cursor, "span_structure_list");
            int _cursorIndexOfWidget = AddressMapper.columnIndexOf(_cursor, "widget");
            int _cursorIndexOfActions = AddressMapper.columnIndexOf(_cursor, "actions");
            int _cursorIndexOfKeyboard = AddressMapper.columnIndexOf(_cursor, "keyboard");
            int _cursorIndexOfAttachmentUrl = AddressMapper.columnIndexOf(_cursor, "attachment_url");
            int _cursorIndexOfAttachmentType = AddressMapper.columnIndexOf(_cursor, "attachment_type");
            int _cursorIndexOfAttachmentDownloadProgressType = AddressMapper.columnIndexOf(_cursor, "attachment_download_progress_type");
            int _cursorIndexOfAttachmentName = AddressMapper.columnIndexOf(_cursor, "attachment_name");
            int _cursorIndexOfAttachmentSize = AddressMapper.columnIndexOf(_cursor, "attachment_size");
            int _cursorIndexOfOperatorId = AddressMapper.columnIndexOf(_cursor, "operator_id");
            int _cursorIndexOfOperatorPreview = AddressMapper.columnIndexOf(_cursor, "operator_preview");
            int _cursorIndexOfOperatorName = AddressMapper.columnIndexOf(_cursor, "operator_name");
            int _cursorIndexOfHeight = AddressMapper.columnIndexOf(_cursor, "height");
            int _cursorIndexOfWidth = AddressMapper.columnIndexOf(_cursor, "width");
            int _cursorIndexOfRepliedMessageId = AddressMapper.columnIndexOf(_cursor, "replied_message_id");
            int _cursorIndexOfRepliedMessageText = AddressMapper.columnIndexOf(_cursor, "replied_message_text");
            int _cursorIndexOfRepliedMessageSpanStructureList = AddressMapper.columnIndexOf(_cursor, "replied_message_span_structure_list");
            int _cursorIndexOfRepliedMessageAttachmentUrl = AddressMapper.columnIndexOf(_cursor, "replied_message_attachment_url");
            int _cursorIndexOfRepliedMessageAttachmentType = AddressMapper.columnIndexOf(_cursor, "replied_message_attachment_type");
            int _cursorIndexOfRepliedMessageAttachmentName = AddressMapper.columnIndexOf(_cursor, "replied_message_attachment_name");
            int _cursorIndexOfRepliedMessageAttachmentSize = AddressMapper.columnIndexOf(_cursor, "replied_message_attachment_size");
            int _cursorIndexOfRepliedMessageAttachmentDownloadProgressType = AddressMapper.columnIndexOf(_cursor, "replied_message_attachment_download_progress_type");
            int _cursorIndexOfRepliedMessageAttachmentHeight = AddressMapper.columnIndexOf(_cursor, "replied_message_attachment_height");
            int _cursorIndexOfRepliedMessageAttachmentWidth = AddressMapper.columnIndexOf(_cursor, "replied_message_attachment_width");
            int _cursorIndexOfDialogId = AddressMapper.columnIndexOf(_cursor, "dialog_id");
            // An empty result makes moveToFirst return false, and the method returns null.
            if (_cursor.moveToFirst()) {
                String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                // Reads back the 0 or 1 that the bind step stored: any nonzero value means true.
                boolean _tmpIsReply = _cursor.getInt(_cursorIndexOfIsReply) != 0;
                int _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                String _tmpParentMsgId = _cursor.getString(_cursorIndexOfParentMsgId);
                long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                // isNull is checked first so that a stored NULL comes back as a null Long rather
                // than a number. The same guard is used for size, height and width below.
                Long _tmpArrivalTime = _cursor.isNull(_cursorIndexOfArrivalTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfArrivalTime));
                String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                String _tmp4 = _cursor.getString(_cursorIndexOfSpanStructureList);
                List _tmpSpanStructureList = TagListConverter.toTagList(_tmp4);
                String _tmp5 = _cursor.getString(_cursorIndexOfWidget);
                WidgetEntity _tmpWidget = ChatUtils.parseWidgetMessage(_tmp5);
                String _tmp6 = _cursor.getString(_cursorIndexOfActions);
                List _tmpActions = ActionListConverter.toActionList(_tmp6);
                String _tmp7 = _cursor.getString(_cursorIndexOfKeyboard);
                KeyboardEntity _tmpKeyboard = KeyboardConverter.toKeyboard(_tmp7);
                String _tmpAttachmentUrl = _cursor.getString(_cursorIndexOfAttachmentUrl);
                String _tmp9 = _cursor.getString(_cursorIndexOfAttachmentType);
                // A NULL column gives a null type. A name that is not a TypeFile constant makes
                // valueOf throw IllegalArgumentException.
                TypeFile _tmpAttachmentType = _tmp9 != null ? TypeFile.valueOf(_tmp9) : null;
                String _tmp10 = _cursor.getString(_cursorIndexOfAttachmentDownloadProgressType);
                TypeDownloadProgress _tmpAttachmentDownloadProgressType = ProgressConverter.toProgress(_tmp10);
                String _tmpAttachmentName = _cursor.getString(_cursorIndexOfAttachmentName);
                Long _tmpAttachmentSize = _cursor.isNull(_cursorIndexOfAttachmentSize) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfAttachmentSize));
                String _tmpOperatorId = _cursor.getString(_cursorIndexOfOperatorId);
                String _tmpOperatorPreview = _cursor.getString(_cursorIndexOfOperatorPreview);
                String _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
                Integer _tmpHeight = _cursor.isNull(_cursorIndexOfHeight) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfHeight));
                Integer _tmpWidth = _cursor.isNull(_cursorIndexOfWidth) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWidth));
                String _tmpRepliedMessageId = _cursor.getString(_cursorIndexOfRepliedMessageId);
                String _tmpRepliedMessageText = _cursor.getString(_cursorIndexOfRepliedMessageText);
                String _tmp12 = _cursor.getString(_cursorIndexOfRepliedMessageSpanStructureList);
                List _tmpRepliedMessageSpanStructureList = TagListConverter.toTagList(_tmp12);
                String _tmpRepliedMessageAttachmentUrl = _cursor.getString(_cursorIndexOfRepliedMessageAttachmentUrl);
                String _tmp14 = _cursor.getString(_cursorIndexOfRepliedMessageAttachmentType);
                TypeFile _tmpRepliedMessageAttachmentType = _tmp14 != null ? TypeFile.valueOf(_tmp14) : null;
                String _tmpRepliedMessageAttachmentName = _cursor.getString(_cursorIndexOfRepliedMessageAttachmentName);
                Long _tmpRepliedMessageAttachmentSize = _cursor.isNull(_cursorIndexOfRepliedMessageAttachmentSize) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfRepliedMessageAttachmentSize));
                String _tmp15 = _cursor.getString(_cursorIndexOfRepliedMessageAttachmentDownloadProgressType);
                TypeDownloadProgress _tmpRepliedMessageAttachmentDownloadProgressType = ProgressConverter.toProgress(_tmp15);
                Integer _tmpRepliedMessageAttachmentHeight = _cursor.isNull(_cursorIndexOfRepliedMessageAttachmentHeight) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRepliedMessageAttachmentHeight));
                Integer _tmpRepliedMessageAttachmentWidth = _cursor.isNull(_cursorIndexOfRepliedMessageAttachmentWidth) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRepliedMessageAttachmentWidth));
                String _tmpDialogId = _cursor.getString(_cursorIndexOfDialogId);
                // The 33 constructor arguments follow the INSERT column order, uuid first and
                // dialog_id last.
                _result = new MessageEntity(_tmpUuid, _tmpId, _tmpIsReply, _tmpMessageType, _tmpParentMsgId, _tmpTimestamp, _tmpArrivalTime, _tmpMessage, _tmpSpanStructureList, _tmpWidget, _tmpActions, _tmpKeyboard, _tmpAttachmentUrl, _tmpAttachmentType, _tmpAttachmentDownloadProgressType, _tmpAttachmentName, _tmpAttachmentSize, _tmpOperatorId, _tmpOperatorPreview, _tmpOperatorName, _tmpHeight, _tmpWidth, _tmpRepliedMessageId, _tmpRepliedMessageText, _tmpRepliedMessageSpanStructureList, _tmpRepliedMessageAttachmentUrl, _tmpRepliedMessageAttachmentType, _tmpRepliedMessageAttachmentName, _tmpRepliedMessageAttachmentSize, _tmpRepliedMessageAttachmentDownloadProgressType, _tmpRepliedMessageAttachmentHeight, _tmpRepliedMessageAttachmentWidth, _tmpDialogId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public final boolean hasMessages() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(0, "SELECT EXISTS (SELECT * FROM messages LIMIT 1)");
        this.database.f();
        boolean _tmp = false;
        Cursor _cursor = h1_2.n(this.database, _statement);
        try {
            if (_cursor.moveToFirst()) {
                _tmp = false;
                if (_cursor.getInt(0) != 0) {
                    _tmp = true;
                }
            }
            return _tmp;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public final Long getMaxTimestamp() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(0, "SELECT timestamp FROM messages ORDER BY timestamp DESC LIMIT 1");
        this.database.f();
        Long _result = null;
        Cursor _cursor = h1_2.n(this.database, _statement);
        try {
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    _result = Long.valueOf(_cursor.getLong(0));
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public final Long getLastTimestamp() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(0, "SELECT timestamp FROM messages ORDER BY timestamp DESC LIMIT 1");
        this.database.f();
        Long _result = null;
        Cursor _cursor = h1_2.n(this.database, _statement);
        try {
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    _result = Long.valueOf(_cursor.getLong(0));
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public final Long findTimestampById(String id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(1, "SELECT timestamp FROM messages WHERE id = ?");
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.f();
        Long _result = null;
        Cursor _cursor = h1_2.n(this.database, _statement);
        try {
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    _result = Long.valueOf(_cursor.getLong(0));
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public final Integer countSince(long timestamp) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(1, "SELECT COUNT(*) FROM messages WHERE timestamp > ?");
        _statement.bindLong(1, timestamp);
        this.database.f();
        Integer _result = null;
        Cursor _cursor = h1_2.n(this.database, _statement);
        try {
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    // COUNT(*) returns one row even on an empty table, so the result there is 0
                    // rather than null.
                    _result = Integer.valueOf(_cursor.getInt(0));
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public final Integer countMessagesForChat(long timestamp) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(1, "SELECT COUNT(*) FROM messages WHERE timestamp <= ?");
        _statement.bindLong(1, timestamp);
        this.database.f();
        Integer _result = null;
        Cursor _cursor = h1_2.n(this.database, _statement);
        try {
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    _result = Integer.valueOf(_cursor.getInt(0));
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public final Integer countMessagesInRange(long from, long to, List<Integer> messageTypes) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT COUNT(*) FROM messages WHERE timestamp > ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND timestamp <= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND message_type NOT IN (");
        // The list is read for its size, so a null list throws NullPointerException before any
        // query runs.
        int _inputSize = messageTypes.size();
        ShopMapper.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        // The argument count is the two bounds plus one per type, which matches the bind indexes 1
        // to size+2 used below.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_inputSize + 2, _stringBuilder.toString());
        _statement.bindLong(1, from);
        _statement.bindLong(2, to);
        int _argIndex = 3;
        for (Integer _item : messageTypes) {
            // A null item binds NULL. Under SQL rules, NOT IN is never true when the list holds a
            // NULL, so any null entry makes the count 0.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, (long) _item.intValue());
            }
            _argIndex++;
        }
        this.database.f();
        Integer _result = null;
        Cursor _cursor = h1_2.n(this.database, _statement);
        try {
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    _result = Integer.valueOf(_cursor.getInt(0));
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public final Integer countMessagesByTypes(long from, List<Integer> messageTypes) {
        StringBuilder _stringBuilder = c_2.b("SELECT COUNT(*) FROM messages WHERE timestamp > ", "?",
                " AND message_type NOT IN (");
        int _inputSize = messageTypes.size();
        ShopMapper.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_inputSize + 1, _stringBuilder.toString());
        _statement.bindLong(1, from);
        int _argIndex = 2;
        for (Integer _item : messageTypes) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, (long) _item.intValue());
            }
            _argIndex++;
        }
        this.database.f();
        Integer _result = null;
        Cursor _cursor = h1_2.n(this.database, _statement);
        try {
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    _result = Integer.valueOf(_cursor.getInt(0));
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public final boolean existsById(String id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(1, "SELECT EXISTS (SELECT * FROM messages WHERE id = ?)");
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.f();
        boolean _tmp = false;
        Cursor _cursor = h1_2.n(this.database, _statement);
        try {
            if (_cursor.moveToFirst()) {
                if (_cursor.getInt(0) != 0) {
                    _tmp = true;
                }
            }
            return _tmp;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

}
