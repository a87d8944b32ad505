package app.chat.storage;

import com.calvizo.chat.data.local.db.entity.FileEntity;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
/**
 * Writes rows to the `files` table. Only inserts are exposed, and each one runs through the
 * adapter below inside the beginTransaction()/setTransactionSuccessful()/endTransaction() sequence.
 */
public final class FileDaoImpl implements FileDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<FileEntity> insertAdapter;

    public FileDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new FileInsertAdapter(__db);
        new FileDeleteQuery(__db);
    }

    @Override
    public final void insert(FileEntity file) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertAdapter.insert(file);
            db.setTransactionSuccessful();
        } finally {
            // This sits in finally so endTransaction() runs even when the insert throws. In that case setTransactionSuccessful()
            // is skipped.
            db.endTransaction();
        }
    }

    static final class FileInsertAdapter extends EntityInsertionAdapter {
        FileInsertAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public final void bind(SupportSQLiteStatement stmt, Object value) {
            FileEntity entity = (FileEntity) value;
            // 0 becomes NULL through nullif(), so the key is generated
            stmt.bindLong(1, (long) 0);
            if (entity.getUuid() == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, entity.getUuid());
            }
            if (entity.getFileName() == null) {
                stmt.bindNull(3);
            } else {
                stmt.bindString(3, entity.getFileName());
            }
        }

        @Override
        public final String createQuery() {
            // With OR ABORT, a constraint conflict aborts this statement and throws, so no row is
            // replaced. Binding 0 to idKey lets the database assign the key.
            return "INSERT OR ABORT INTO `files` (`idKey`,`uuid`,`file_name`) VALUES (nullif(?, 0),?,?)";
        }
    }

    static final class FileDeleteQuery extends SharedSQLiteStatement {
        FileDeleteQuery(RoomDatabase database) {
            super(database);
        }

        @Override
        public final String createQuery() {
            return "DELETE FROM files WHERE file_name = ?";
        }
    }
}
