/*
 * Stand-in for the host's native data engine behind com.lorravel.ado.HS* and Decrement: the
 * objects it keeps per object id (connection, recordset, field(s), command, parameter(s),
 * error(s), property(ies)), doing the work with java.sql. A connection string names the driver
 * and URL with the keys of the JDBC back end: ClassName=<driver class>;URL=<jdbc url>;UID=;PWD=.
 * The natives in Natives ("data engine") answer from these objects; a status below 0 is a
 * failure whose text stands in the connection's errors.
 */
package standin;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;
import javax.sql.rowset.WebRowSet;

class AdoStore {
    static final int E_FAIL = 0x80004005;

    private static final Map<Integer, Obj> objs = new HashMap<>();
    private static int last;
    private static final Map<Integer, Thread> locks = new HashMap<>();

    static class Obj {
        int id, refs;

        void free() {
        }
    }

    /** Hands out an id of o (a new one, or o's own with one reference more). */
    static synchronized int add(Obj o) {
        if (o.refs++ == 0) {
            o.id = ++last;
            objs.put(o.id, o);
        }
        return o.id;
    }

    static long addLong(Obj o) {
        return ok(add(o));
    }

    @SuppressWarnings("unchecked")
    static synchronized <T extends Obj> T get(int id) {
        return (T) objs.get(id);
    }

    static void release(int id) {
        Obj o;
        synchronized (AdoStore.class) {
            o = objs.get(id);
            if (o == null || --o.refs > 0)
                return;
            objs.remove(id);
        }
        o.free();
    }

    static void terminate() {
        Obj[] all;
        synchronized (AdoStore.class) {
            all = objs.values().toArray(new Obj[0]);
            objs.clear();
        }
        for (Obj o : all)
            o.free();
    }

    static void lock(int num) {
        synchronized (locks) {
            while (locks.containsKey(num) && locks.get(num) != Thread.currentThread()) {
                try {
                    locks.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            locks.put(num, Thread.currentThread());
        }
    }

    static void unlock(int num) {
        synchronized (locks) {
            locks.remove(num);
            locks.notifyAll();
        }
    }

    /** A status 0 with value v in the lower int. */
    static long ok(int v) {
        return v & 0xffffffffL;
    }

    static long failLong() {
        return ((long) E_FAIL) << 32;
    }

    /** Records e on c's errors and returns the failure status. */
    static int fail(Conn c, Exception e) {
        Err err = new Err();
        err.description = e.getMessage() == null ? e.toString() : e.getMessage();
        if (e instanceof SQLException) {
            err.sqlState = ((SQLException) e).getSQLState();
            err.nativeError = ((SQLException) e).getErrorCode();
        }
        err.number = E_FAIL;
        err.source = c == null ? "" : c.provider;
        if (c != null)
            c.errors.add(err);
        return E_FAIL;
    }

    static int fail(Conn c, String message) {
        return fail(c, new Exception(message));
    }

    /** Value of key in a "k=v;k=v" string, keys without case; null when absent. */
    static String attr(String s, String key) {
        if (s == null)
            return null;
        for (String part : s.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(key))
                return part.substring(eq + 1).trim();
        }
        return null;
    }

    /** An empty recordset of its own with the columns "NAME[:java.sql.Types code]" of spec. */
    static CachedRowSet rows(String spec) throws SQLException {
        String[] cols = spec.split(" ");
        RowSetMetaDataImpl md = new RowSetMetaDataImpl();
        md.setColumnCount(cols.length);
        for (int i = 0; i < cols.length; i++) {
            String[] c = cols[i].split(":");
            md.setColumnName(i + 1, c[0]);
            md.setColumnLabel(i + 1, c[0]);
            md.setColumnType(i + 1, c.length > 1 ? Integer.parseInt(c[1]) : Types.VARCHAR);
            md.setNullable(i + 1, ResultSetMetaData.columnNullable);
        }
        CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
        rows.setMetaData(md);
        return rows;
    }

    /** The java.sql type of an ADO type. */
    static int sqlType(int ado) {
        for (int t : new int[] { Types.BIT, Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.REAL,
                Types.DOUBLE, Types.NUMERIC, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.CHAR, Types.BINARY,
                Types.VARBINARY, Types.LONGVARBINARY, Types.LONGVARCHAR })
            if (Fld.adoType(t) == ado)
                return t;
        return Types.VARCHAR;
    }

    static class Conn extends Obj {
        java.sql.Connection c;
        String connStr, provider = "", database;
        Vector<Err> errors = new Vector<>();
        int attributes, commandTimeout = 30, connectionTimeout = 15, cursorLocation = 2;
        int isolationLevel = 4096, mode;

        void open(String s, String user, String pwd) throws Exception {
            if (s != null)
                connStr = s;
            if (attr(connStr, "Provider") != null)
                provider = attr(connStr, "Provider");
            String driver = attr(connStr, "ClassName"), url = attr(connStr, "URL");
            if (url == null)
                throw new SQLException("connection string names no URL: " + connStr);
            if (driver != null)
                Class.forName(driver);
            if (user == null)
                user = attr(connStr, "UID");
            if (pwd == null)
                pwd = attr(connStr, "PWD");
            errors.clear();
            c = DriverManager.getConnection(url, user, pwd);
            for (SQLException w = c.getWarnings(); w != null; w = w.getNextException())
                fail(this, w);
            if (database != null)
                c.setCatalog(database);
        }

        java.sql.Connection sql() throws SQLException {
            if (c == null)
                throw new SQLException("Connection is closed");
            return c;
        }

        void close() {
            try {
                if (c != null)
                    c.close();
            } catch (SQLException e) {
            }
            c = null;
        }

        void free() {
            close();
        }

        /** Runs sql; a recordset of its result, or null when it gave none. */
        Rs execute(String sql, int[] count) throws SQLException {
            errors.clear();
            Statement st = sql().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            if (st.execute(sql))
                return new Rs(this, st, st.getResultSet(), sql);
            count[0] = st.getUpdateCount();
            st.close();
            return null;
        }

        /**
         * The rows of schema 20 (tables) or 4 (columns) for criteria catalog, schema, table and
         * table types or column, with the columns of the JDBC back end.
         */
        Rs schema(int schema, String[] criteria) throws SQLException {
            String[] k = new String[4];
            for (int i = 0; criteria != null && i < criteria.length && i < 4; i++)
                k[i] = criteria[i] == null || criteria[i].length() == 0 ? null : criteria[i];
            DatabaseMetaData md = sql().getMetaData();
            ResultSet m;
            int[] to;
            CachedRowSet rows;
            // Only schema 20 (tables) and schema 4 (columns) are answered here, and any other
            // number fails. ADO's OpenSchema defines many more schemas, such as 16 for procedures,
            // which a provider may answer.
            if (schema == 20) {
                m = md.getTables(k[0], k[1], k[2], k[3] == null ? null : k[3].split("\\."));
                to = new int[] { 1, 2, 3, 4, 6 };
                rows = rows("TABLE_QUALIFIER TABLE_SCHEMA TABLE_NAME TABLE_TYPE TABLE_GUID DESCRIPTION");
            } else if (schema == 4) {
                m = md.getColumns(k[0], k[1], k[2], k[3]);
                to = new int[] { 1, 2, 3, 4, 12, 0, 14, 0, 17, 0, 11, 28, 9, 0, 0, 15, 7 };
                rows = rows("TABLE_QUALIFIER TABLE_SCHEMA TABLE_NAME COLUMN_NAME COLUMN_GUID COLUMN_PROPID:4"
                    + " ORDINAL_POSITION:4 COLUMN_HASDEFAULT:16 COLUMN_DEFAULT COLUMN_FLAGS:4 IS_NULLABLE:16"
                    + " DATA_TYPE:5 TYPE_GUID CHARACTER_MAXIMUM_LENGTH:4 CHARACTER_OCTET_LENGTH:4"
                    + " NUMERIC_PRECISION:5 NUMERIC_SCALE:5 DATETIME_PRECISION:4 CHARACTER_SET_CATALOG"
                    + " CHARACTER_SET_SCHEMA CHARACTER_SET_NAME COLLATION_CATALOG COLLATION_SCHEMA"
                    + " COLLATION_NAME DOMAIN_CATALOG DOMAIN_SCHEMA DOMAIN_NAME DESCRIPTION");
            } else {
                throw new SQLException("Schema " + schema + " is not supported");
            }
            int cols = rows.getMetaData().getColumnCount();
            while (m.next()) {
                rows.last();
                rows.moveToInsertRow();
                for (int i = 1; i <= cols; i++)
                    rows.updateNull(i);
                // driver column i + 1 goes to column to[i] (0: none)
                for (int i = 0; i < to.length; i++)
                    if (to[i] > 0 && m.getObject(i + 1) != null)
                        rows.updateObject(to[i], m.getObject(i + 1));
                if (schema == 4) {
                    int t = Fld.adoType(m.getInt(5));
                    rows.updateObject(12, Short.valueOf((short) t));
                    rows.updateObject(8, Boolean.valueOf(m.getString(13) != null));
                    rows.updateObject(11, Boolean.valueOf(m.getInt(11) != 0));
                    if (t != 129 && t != 200 && t != 201) {
                        // the size of a number is its precision
                        rows.updateObject(16, m.getObject(7));
                        rows.updateNull(14);
                    }
                }
                rows.insertRow();
                rows.moveToCurrentRow();
            }
            m.close();
            rows.beforeFirst();
            Rs r = new Rs(this, null, rows, null);
            r.lockType = 1;
            return r;
        }

        Props properties() throws SQLException {
            Props p = new Props();
            p.put("Provider Name", provider);
            if (c != null) {
                DatabaseMetaData md = c.getMetaData();
                p.put("DBMS Name", md.getDatabaseProductName());
                p.put("DBMS Version", md.getDatabaseProductVersion());
                p.put("Driver Name", md.getDriverName());
                p.put("User Name", md.getUserName());
                p.put("Current Catalog", c.getCatalog());
            }
            p.put("Connect Timeout", Integer.valueOf(connectionTimeout));
            return p;
        }
    }

    static class Rs extends Obj {
        Conn conn, own;
        Statement st;
        ResultSet rs;
        String source, filter, sort = "", dataMember = "";
        int cursorType = 0, lockType = 1, maxRecords, cursorLocation = 2, pageSize = 10;
        boolean adding, dirty, stayInSync = true;
        Object dataSource;
        /** Fields appended while closed, for a recordset of its own: name, type, size, attributes, precision, scale. */
        Vector<Object[]> defs = new Vector<>();

        Rs() {
        }

        Rs(Conn conn, Statement st, ResultSet rs, String source) throws SQLException {
            this.conn = conn;
            this.st = st;
            this.rs = rs;
            this.source = source;
            cursorType = 3;
            rs.next();
        }

        void open(String sql, int cursor, int lock) throws SQLException {
            cursorType = cursor < 0 ? 0 : cursor;
            lockType = lock < 1 ? 1 : lock;
            source = sql;
            conn.errors.clear();
            st = conn.sql().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                lockType > 1 ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY);
            if (maxRecords > 0)
                st.setMaxRows(maxRecords);
            rs = st.executeQuery(sql);
            rs.next();
        }

        /**
         * Opens the rows saved in file, or without a file none, in the fields appended, as a
         * recordset of its own.
         */
        void load(String file, int cursor, int lock) throws Exception {
            WebRowSet w = RowSetProvider.newFactory().createWebRowSet();
            if (file != null) {
                try (java.io.Reader in = new java.io.FileReader(file)) {
                    w.readXml(in);
                }
            } else if (defs.size() > 0) {
                w.setMetaData((RowSetMetaDataImpl) md());
            } else {
                throw new SQLException("The recordset has no active connection");
            }
            cursorType = cursor < 0 ? 3 : cursor;
            lockType = lock < 1 ? 1 : lock;
            source = file;
            rs = w;
            rs.next();
        }

        /** Writes every row to file, as XML. */
        void save(String file) throws Exception {
            flush();
            int here = rs().getRow();
            boolean after = rs.isAfterLast();
            WebRowSet w = RowSetProvider.newFactory().createWebRowSet();
            rs.beforeFirst();
            w.populate(rs);
            back(here, after);
            try (java.io.Writer out = new java.io.FileWriter(file)) {
                w.writeXml(out);
            }
        }

        /** The same rows with a cursor of its own: shared when they are its own, else read again. */
        Rs copy(int lock) throws SQLException {
            Rs c = new Rs();
            c.conn = conn;
            c.maxRecords = maxRecords;
            if (rs() instanceof CachedRowSet) {
                c.rs = ((CachedRowSet) rs).createShared();
                c.rs.beforeFirst();
                c.rs.next();
                c.cursorType = cursorType;
                c.lockType = lock == 1 ? 1 : lockType;
                c.source = source;
            } else {
                c.open(source, cursorType, lock == 1 ? 1 : lockType);
                c.order(filter, sort);
            }
            return c;
        }

        /** The statement's next result (closed for a count in count[0]); null after the last. This one closes. */
        Rs next(int[] count) throws SQLException {
            Statement s = st;
            if (s == null)
                throw new SQLException("Recordset is closed");
            st = null;
            rs = null;
            adding = dirty = false;
            if (s.getMoreResults())
                return new Rs(conn, s, s.getResultSet(), source);
            if (s.getUpdateCount() == -1) {
                s.close();
                return null;
            }
            if (count != null)
                count[0] = s.getUpdateCount();
            Rs r = new Rs();
            r.conn = conn;
            r.st = s;
            return r;
        }

        /**
         * Moves skip rows on, then on to the first row that meets criteria "column op value" (op
         * one of = <> < > <= >= LIKE), forward or for dir < 0 backward, from start (a bookmark)
         * when given; past the end (EOF or BOF) when none does.
         */
        void find(String criteria, int skip, int dir, int start) throws SQLException {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                "\\s*\\[?(\\w+)\\]?\\s*(<=|>=|<>|=|<|>|(?i:like))\\s*(.*?)\\s*").matcher(criteria);
            if (!m.matches())
                throw new SQLException("The criteria are not \"column operator value\": " + criteria);
            flush();
            ResultSet r = rs();
            int col = r.findColumn(m.group(1));
            String op = m.group(2).toUpperCase(), value = m.group(3);
            if (start > 0)
                r.absolute(start);
            else if (r.getRow() == 0)
                throw new SQLException("Either BOF or EOF is true, or the current record has been deleted");
            if (skip != 0)
                r.relative(dir < 0 ? -skip : skip);
            while (r.getRow() != 0 && !meets(r.getObject(col), op, value)) {
                if (dir < 0)
                    r.previous();
                else
                    r.next();
            }
        }

        /** Whether v compares to value ('text', #date# or a number) as op says. */
        static boolean meets(Object v, String op, String value) {
            if (v == null)
                return false;
            int c;
            if (value.startsWith("'") || value.startsWith("#")) {
                String s = value.substring(1, value.length() - 1).replace("''", "'").toLowerCase();
                if (op.equals("LIKE"))
                    return v.toString().toLowerCase().matches(("\\Q" + s + "\\E").replaceAll("[*%]", "\\\\E.*\\\\Q"));
                c = v.toString().toLowerCase().compareTo(s);
            } else {
                c = new java.math.BigDecimal(v.toString().trim()).compareTo(new java.math.BigDecimal(value));
            }
            return op.equals("=") ? c == 0 : op.equals("<>") ? c != 0 : op.equals("<") ? c < 0 : op.equals(">") ? c > 0
                : op.equals("<=") ? c <= 0 : op.equals(">=") && c >= 0;
        }

        /** Starts a new row; a recordset of its own gets it at its end. */
        void addNew() throws SQLException {
            flush();
            if (rs() instanceof CachedRowSet)
                rs.last();
            rs.moveToInsertRow();
            // its insert row keeps the last row's values
            for (int i = 1; rs instanceof CachedRowSet && i <= rs.getMetaData().getColumnCount(); i++)
                rs.updateNull(i);
            adding = true;
        }

        /** The columns: of the rows when open, else of the fields appended. */
        ResultSetMetaData md() throws SQLException {
            if (rs != null || defs.size() == 0)
                return rs().getMetaData();
            RowSetMetaDataImpl md = new RowSetMetaDataImpl();
            md.setColumnCount(defs.size());
            for (int i = 1; i <= defs.size(); i++) {
                Object[] d = defs.get(i - 1);
                md.setColumnName(i, (String) d[0]);
                md.setColumnLabel(i, (String) d[0]);
                md.setColumnType(i, sqlType((Integer) d[1]));
                md.setColumnDisplaySize(i, (Integer) d[2]);
                md.setNullable(i, ((Integer) d[3] & 0x60) != 0 ? ResultSetMetaData.columnNullable : ResultSetMetaData.columnNoNulls);
                md.setPrecision(i, (Integer) d[4]);
                md.setScale(i, (Integer) d[5]);
            }
            return md;
        }

        /** The column named name. */
        int col(String name) throws SQLException {
            ResultSetMetaData md = md();
            for (int i = 1; i <= md.getColumnCount(); i++)
                if (md.getColumnLabel(i).equalsIgnoreCase(name))
                    return i;
            throw new SQLException("Item cannot be found in the collection: " + name);
        }

        /** Opens the source again, with only the rows of filter, in the order of sort. */
        void order(String filter, String sort) throws SQLException {
            boolean was = this.filter != null || this.sort.length() > 0;
            this.filter = filter;
            this.sort = sort == null ? "" : sort;
            if (rs == null || !was && filter == null && this.sort.length() == 0)
                return;
            String base = source;
            close();
            String sql = "SELECT * FROM (" + base + ") f";
            if (filter != null && filter.length() > 0)
                sql += " WHERE " + filter;
            if (this.sort.length() > 0)
                sql += " ORDER BY " + this.sort;
            open(sql, cursorType, lockType);
            source = base;
        }

        ResultSet rs() throws SQLException {
            if (rs == null)
                throw new SQLException("Recordset is closed");
            return rs;
        }

        boolean eof() throws SQLException {
            return !adding && rs().getRow() == 0 && !rs.isBeforeFirst();
        }

        boolean bof() throws SQLException {
            return !adding && rs().getRow() == 0 && !rs.isAfterLast();
        }

        /** Writes a pending change, as moving off a changed row does. */
        void flush() throws SQLException {
            if (adding) {
                rs().insertRow();
                rs.moveToCurrentRow();
            } else if (dirty) {
                rs().updateRow();
            }
            adding = dirty = false;
        }

        void move(int n, int start) throws SQLException {
            flush();
            ResultSet r = rs();
            if (start == 1)
                r.first();
            else if (start == 2)
                r.last();
            if (n == 0)
                return;
            if (n > 0 && eof() || n < 0 && bof())
                throw new SQLException((n > 0 ? "EOF" : "BOF") + " is true: no current record");
            // from before the first row n counts from the start, from after the last from the end
            if (r.getRow() == 0)
                r.absolute(n);
            else
                r.relative(n);
        }

        /** Up to n rows (all for n < 0) from the current one as text; the cursor ends after them. */
        String clip(int n, String colDel, String rowDel, String nullExpr) throws SQLException {
            flush();
            StringBuilder b = new StringBuilder();
            int cols = rs().getMetaData().getColumnCount();
            for (; n != 0 && rs.getRow() != 0; n--, rs.next()) {
                for (int i = 1; i <= cols; i++) {
                    String v = rs.getString(i);
                    b.append(i > 1 ? colDel : "").append(v == null ? nullExpr : v);
                }
                b.append(rowDel);
            }
            return b.toString();
        }

        int count() throws SQLException {
            ResultSet r = rs();
            int here = r.getRow();
            boolean after = r.isAfterLast();
            int n = r.last() ? r.getRow() : 0;
            back(here, after);
            return n;
        }

        /** Back to row here (0: before the first, or after the last). */
        void back(int here, boolean after) throws SQLException {
            if (here > 0)
                rs.absolute(here);
            else if (after)
                rs.afterLast();
            else
                rs.beforeFirst();
        }

        void close() {
            try {
                if (st != null)
                    st.close();
            } catch (SQLException e) {
            }
            rs = null;
            st = null;
            adding = dirty = false;
        }

        void free() {
            close();
            if (own != null)
                own.close();
        }
    }

    static class Fld extends Obj {
        Rs rs;
        int col;
        String name;
        int type = -1, size, chunkRow, chunkAt, chunksRow;
        Object format, chunks;

        Fld(Rs rs, int col) {
            this.rs = rs;
            this.col = col;
        }

        ResultSet row() throws SQLException {
            ResultSet r = rs.rs();
            if (!rs.adding && r.getRow() == 0)
                throw new SQLException("Either BOF or EOF is true, or the current record has been deleted");
            return r;
        }

        Object get() throws SQLException {
            return row().getObject(col);
        }

        void set(Object v) throws SQLException {
            ResultSet r = row();
            if (v instanceof java.util.Date && !(v instanceof java.sql.Timestamp))
                v = new java.sql.Timestamp(((java.util.Date) v).getTime());
            // the value in the column's type, as the engine converts it
            int t = adoType();
            String s = v == null ? null : v.toString().trim();
            if (v == null || t == 128 || t >= 204) {
            } else if (t == 129 || t >= 200) {
                v = v.toString();
            } else if (t == 11) {
                v = Boolean.valueOf(s.equals("1") || s.equalsIgnoreCase("true"));
            } else if (t == 133) {
                v = v instanceof String ? java.sql.Date.valueOf(s) : new java.sql.Date(((java.util.Date) v).getTime());
            } else if (t == 134) {
                v = v instanceof String ? java.sql.Time.valueOf(s) : new java.sql.Time(((java.util.Date) v).getTime());
            } else if (t == 135 && v instanceof String) {
                v = java.sql.Timestamp.valueOf(s);
            } else if (t < 133 && !(v instanceof java.util.Date)) {
                v = new java.math.BigDecimal(v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : s);
            }
            if (v == null)
                r.updateNull(col);
            else
                r.updateObject(col, v);
            if (!rs.adding)
                rs.dirty = true;
        }

        /**
         * The next n chars (bytes when bytes) of the value from where the last chunk of this row
         * ended; empty after the end, null for a null value.
         */
        Object chunk(int n, boolean bytes) throws SQLException {
            Object v = bytes ? row().getBytes(col) : row().getString(col);
            if (rs.rs.getRow() != chunkRow)
                chunkAt = 0;
            chunkRow = rs.rs.getRow();
            if (v == null)
                return null;
            int from = Math.min(chunkAt, bytes ? ((byte[]) v).length : ((String) v).length());
            chunkAt = Math.min(from + n, bytes ? ((byte[]) v).length : ((String) v).length());
            return bytes ? java.util.Arrays.copyOfRange((byte[]) v, from, chunkAt) : ((String) v).substring(from, chunkAt);
        }

        /** Adds piece (bytes or text) to the chunks of this row's change; a row not changed yet starts anew. */
        void append(Object piece) throws SQLException {
            int at = row().getRow();
            if (!rs.adding && !rs.dirty || chunks == null || at != chunksRow) {
                chunks = piece;
            } else if (piece instanceof byte[]) {
                byte[] a = (byte[]) chunks, b = (byte[]) piece;
                chunks = java.util.Arrays.copyOf(a, a.length + b.length);
                System.arraycopy(b, 0, chunks, a.length, b.length);
            } else {
                chunks = chunks.toString() + piece;
            }
            chunksRow = at;
            set(chunks);
        }

        /** The definition of a field appended to a closed recordset. */
        Object[] def() throws SQLException {
            if (rs.rs != null)
                throw new SQLException("Operation is not allowed when the object is open");
            return rs.defs.get(col - 1);
        }

        /** The ADO type of the column. */
        int adoType() throws SQLException {
            return adoType(rs.md().getColumnType(col));
        }

        /** The ADO type of a java.sql type. */
        static int adoType(int sqlType) {
            switch (sqlType) {
            case Types.SMALLINT: return 2;
            case Types.TINYINT: return 16;
            case Types.INTEGER: return 3;
            case Types.BIGINT: return 20;
            case Types.REAL: return 4;
            case Types.FLOAT: case Types.DOUBLE: return 5;
            case Types.DECIMAL: case Types.NUMERIC: return 131;
            case Types.BIT: case Types.BOOLEAN: return 11;
            case Types.DATE: return 133;
            case Types.TIME: return 134;
            case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return 135;
            case Types.CHAR: return 129;
            case Types.BINARY: return 128;
            case Types.VARBINARY: return 204;
            case Types.LONGVARBINARY: case Types.BLOB: return 205;
            case Types.LONGVARCHAR: case Types.CLOB: return 201;
            default: return 200;
            }
        }
    }

    static class Err extends Obj {
        String description, sqlState, source;
        int number, nativeError;
    }

    /** A collection that lives as long as its owner: fields of a recordset, errors of a connection. */
    static class Of extends Obj {
        Obj owner;

        Of(Obj owner) {
            this.owner = owner;
        }
    }

    static class Cmd extends Obj {
        Conn conn, own;
        String text;
        int type = 8, timeout = 30;
        boolean prepared;
        Vector<Prm> params = new Vector<>();

        void free() {
            if (own != null)
                own.close();
        }

        /** Runs the command with its parameters; a recordset, or null with count[0] set. */
        Rs execute(int[] count) throws SQLException {
            if (conn == null)
                throw new SQLException("The command has no active connection");
            conn.errors.clear();
            String sql = text;
            // a procedure's return value is its first marker, the other parameters follow
            int ret = 0;
            for (int i = 0; type == 4 && i < params.size(); i++)
                if (params.get(i).direction == 4)
                    ret = 1;
            if (type == 2)
                sql = "SELECT * FROM " + text;
            else if (type == 4) {
                StringBuilder b = new StringBuilder(ret == 1 ? "{? = call " : "{call ").append(text).append("(");
                for (int i = ret; i < params.size(); i++)
                    b.append(i == ret ? "?" : ",?");
                sql = b.append(")}").toString();
            }
            PreparedStatement ps = type == 4
                ? conn.sql().prepareCall(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                : conn.sql().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            int[] at = new int[params.size()];
            for (int i = 0, n = ret + 1; i < params.size(); i++) {
                Prm p = params.get(i);
                at[i] = ret == 1 && p.direction == 4 ? 1 : n++;
                if (ps instanceof CallableStatement && p.direction > 1)
                    ((CallableStatement) ps).registerOutParameter(at[i], sqlType(p.type));
                if (p.direction != 4 && p.direction != 2)
                    ps.setObject(at[i], p.value);
                p.chunked = false;
            }
            boolean rows = ps.execute();
            for (int i = 0; ps instanceof CallableStatement && i < params.size(); i++)
                if (params.get(i).direction > 1)
                    params.get(i).value = ((CallableStatement) ps).getObject(at[i]);
            if (rows)
                return new Rs(conn, ps, ps.getResultSet(), text);
            count[0] = ps.getUpdateCount();
            ps.close();
            return null;
        }
    }

    static class Prm extends Obj {
        String name;
        int type = 12, direction = 1, size, precision, scale, attributes;
        Object value;
        boolean chunked;

        /** Adds piece (bytes or text) to the chunks appended since the last run; the first replaces the value. */
        void append(Object piece) {
            if (!chunked || value == null) {
                value = piece;
            } else if (piece instanceof byte[]) {
                byte[] a = (byte[]) value, b = (byte[]) piece;
                value = java.util.Arrays.copyOf(a, a.length + b.length);
                System.arraycopy(b, 0, value, a.length, b.length);
            } else {
                value = value.toString() + piece;
            }
            chunked = true;
        }
    }

    static class Prop extends Obj {
        String name;
        Object value;
        int attributes = 1;

        /** The data type of the value. */
        int type() {
            if (value == null) return 0;
            if (value instanceof Integer) return 3;
            if (value instanceof Short) return 2;
            if (value instanceof Boolean) return 11;
            if (value instanceof Double) return 5;
            if (value instanceof Float) return 4;
            return 200;
        }
    }

    static class Props extends Obj {
        Vector<Prop> items = new Vector<>();

        void put(String name, Object value) {
            Prop p = new Prop();
            p.name = name;
            p.value = value;
            items.add(p);
        }

        Prop find(String name) {
            for (Prop p : items)
                if (p.name.equalsIgnoreCase(name))
                    return p;
            return null;
        }
    }
}
