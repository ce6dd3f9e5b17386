/*
 * Stand-in for the host's native data engine behind com.lorravel.ado.HS* and Decrement: the
 * objects it keeps per object id (connection, recordset, field(s), command, parameter(s),
 * error(s), property(ies)), doing the work with java.sql. A connection string names the driver
 * and URL with the keys of the JDBC back end: ClassName=<driver class>;URL=<jdbc url>;UID=;PWD=.
 * The natives in Natives ("data engine") answer from these objects; a status below 0 is a
 * failure whose text stands in the connection's errors.
 */
package standin;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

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
        String source, filter, sort = "";
        int cursorType = 0, lockType = 1, maxRecords, cursorLocation = 2;
        boolean adding, dirty;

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

        /** Opens the source again, with only the rows of filter, in the order of sort. */
        void order(String filter, String sort) throws SQLException {
            this.filter = filter;
            this.sort = sort == null ? "" : sort;
            if (rs == null || filter == null && this.sort.length() == 0)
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
            if (here > 0)
                r.absolute(here);
            else if (after)
                r.afterLast();
            else
                r.beforeFirst();
            return n;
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
        int type = -1, size;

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
            } else if (t == 133 && v instanceof String) {
                v = java.sql.Date.valueOf(s);
            } else if (t == 134 && v instanceof String) {
                v = java.sql.Time.valueOf(s);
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

        /** The ADO type of the column. */
        int adoType() throws SQLException {
            switch (rs.rs().getMetaData().getColumnType(col)) {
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
            if (type == 2)
                sql = "SELECT * FROM " + text;
            else if (type == 4) {
                StringBuilder b = new StringBuilder("{call " + text + "(");
                for (int i = 0; i < params.size(); i++)
                    b.append(i == 0 ? "?" : ",?");
                sql = b.append(")}").toString();
            }
            PreparedStatement ps = type == 4
                ? conn.sql().prepareCall(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                : conn.sql().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; i < params.size(); i++) {
                Prm p = params.get(i);
                if (p.direction != 4 && p.direction != 2)
                    ps.setObject(i + 1, p.value);
            }
            if (ps.execute())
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
