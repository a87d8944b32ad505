package app.chat.storage;

import com.calvizo.chat.data.local.db.entity.FileEntity;

import r0.e0_2;
import r0.k_2;
import r0.v_2;

/**
 * Writes rows to the `files` table. Only inserts are exposed, and each one runs through the
 * adapter below inside the db.g()/db.C()/db.j() sequence.
 */
public final class FileDaoImpl implements FileDao {
    private final v_2 db;

    private final k_2<FileEntity> insertAdapter;

    public FileDaoImpl(v_2 __db) {
        this.db = __db;
        this.insertAdapter = new FileInsertAdapter(__db);
        new FileDeleteQuery(__db);
    }

    @Override
    public final void insert(FileEntity file) {
        db.f();
        db.g();
        try {
            insertAdapter.g(file);
            db.C();
        } finally {
            // This sits in finally so db.j() runs even when the insert throws. In that case db.C()
            // is skipped.
            db.j();
        }
    }

    static final class FileInsertAdapter extends k_2 {
        FileInsertAdapter(v_2 database) {
            super(database);
        }

        @Override
        public final void e(w0.f stmt, Object value) {
            FileEntity entity = (FileEntity) value;
            // 0 becomes NULL through nullif(), so the key is generated
            stmt.v(1, (long) 0);
            if (entity.getUuid() == null) {
                stmt.I0(2);
            } else {
                stmt.s(2, entity.getUuid());
            }
            if (entity.getFileName() == null) {
                stmt.I0(3);
            } else {
                stmt.s(3, entity.getFileName());
            }
        }

        @Override
        public final String c() {
            // With OR ABORT, a constraint conflict aborts this statement and throws, so no row is
            // replaced. Binding 0 to idKey lets the database assign the key.
            return "INSERT OR ABORT INTO `files` (`idKey`,`uuid`,`file_name`) VALUES (nullif(?, 0),?,?)";
        }
    }

    static final class FileDeleteQuery extends e0_2 {
        FileDeleteQuery(v_2 database) {
            super(database);
        }

        @Override
        public final String c() {
            return "DELETE FROM files WHERE file_name = ?";
        }
    }
}
