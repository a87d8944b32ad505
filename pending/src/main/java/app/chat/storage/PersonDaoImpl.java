package app.chat.storage;

import android.database.Cursor;

import androidx.core.view.h1_2;

import com.calvizo.chat.data.local.db.entity.PersonEntity;

import r0.a0_2;
import r0.k_2;
import r0.v_2;

/**
 * Writes to and reads from the `persons` table.
 */
public final class PersonDaoImpl implements PersonDao {
    private final v_2 db;

    private final k_2<PersonEntity> insertAdapter;

    public PersonDaoImpl(v_2 __db) {
        this.db = __db;
        this.insertAdapter = new PersonInsertAdapter(__db);
    }

    @Override
    public final void insert(PersonEntity person) {
        db.f();
        db.g();
        try {
            insertAdapter.g(person);
            db.C();
        } finally {
            // This runs in finally, so it also runs when the insert fails.
            db.j();
        }
    }

    /**
     * Returns the person_preview column of the first matching row, or null when no row matches.
     */
    @Override
    public final String getPersonName(String personId) {
        final String _sql = "SELECT person_preview FROM persons WHERE person_id = ?";
        final a0_2 _statement = a0_2.c(1, _sql);
        int _argIndex = 1;
        // A null id is bound as SQL NULL. Since "person_id = NULL" never matches, the method then
        // returns null.
        if (personId == null) {
            _statement.I0(_argIndex);
        } else {
            _statement.s(_argIndex, personId);
        }
        db.f();
        Cursor _cursor = h1_2.n(db, _statement);
        try {
            String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the statement are released on every path, including when reading the
            // row throws.
            _cursor.close();
            _statement.h();
        }
    }

    static final class PersonInsertAdapter extends k_2 {
        PersonInsertAdapter(v_2 database) {
            super(database);
        }

        @Override
        public final void e(w0.f stmt, Object value) {
            PersonEntity entity = (PersonEntity) value;
            if (entity.getPersonId() == null) {
                stmt.I0(1);
            } else {
                stmt.s(1, entity.getPersonId());
            }
            if (entity.getPersonPreview() == null) {
                stmt.I0(2);
            } else {
                stmt.s(2, entity.getPersonPreview());
            }
        }

        @Override
        public final String c() {
            // A conflicting row makes this insert abort and throw instead of replacing the stored
            // preview.
            return "INSERT OR ABORT INTO `persons` (`person_id`,`person_preview`) VALUES (?,?)";
        }
    }
}
