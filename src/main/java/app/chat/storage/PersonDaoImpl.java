/*
 * Stores and looks up rows of the persons table through Room. insert binds a PersonEntity into an
 * INSERT OR ABORT statement inside a transaction. getPersonName runs a one-parameter query and
 * returns the person_preview column of the first matching row, or null when no row matches.
 */
package app.chat.storage;

import android.database.Cursor;

import androidx.room.util.DBUtil;

import com.calvizo.chat.data.local.db.entity.PersonEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
public final class PersonDaoImpl implements PersonDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<PersonEntity> insertAdapter;

    public PersonDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new PersonInsertAdapter(__db);
    }

    @Override
    public final void insert(PersonEntity person) {
        db.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // ends the transaction without committing the write.
        db.beginTransaction();
        try {
            insertAdapter.insert(person);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final String getPersonName(String personId) {
        final String _sql = "SELECT person_preview FROM persons WHERE person_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL. In SQL, person_id = NULL is never true, so no row matches
        // and the method returns null.
        if (personId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, personId);
        }
        db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            String _result;
            // Only the first row is read. A missing person and a stored NULL preview both yield
            // null.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the acquired statement in finally covers both the
            // return path and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    static final class PersonInsertAdapter extends EntityInsertionAdapter {
        PersonInsertAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public final void bind(SupportSQLiteStatement stmt, Object value) {
            PersonEntity entity = (PersonEntity) value;
            if (entity.getPersonId() == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, entity.getPersonId());
            }
            if (entity.getPersonPreview() == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, entity.getPersonPreview());
            }
        }

        @Override
        public final String createQuery() {
            // With OR ABORT, a constraint conflict fails the statement, so insert throws instead
            // of replacing the existing row.
            return "INSERT OR ABORT INTO `persons` (`person_id`,`person_preview`) VALUES (?,?)";
        }
    }
}
