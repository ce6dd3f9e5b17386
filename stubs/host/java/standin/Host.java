/*
 * Stand-in for the native application server host that embeds the JVM and drives the runtime:
 * it starts the Server and the Applications in the host's order of calls, serves HTTP on the
 * loopback address at /run/<group>/<app>/<page>, keeps one Session and one ThreadGroup per
 * browser (state id in a cookie), runs each request's page in a thread of that group, and ends
 * idle sessions, the applications and the server. Host-only members of the runtime are reached
 * by reflection, as the real host reaches them through JNI. The natives land in Natives.
 *
 * Start: java -Djava.library.path=target/native -cp ... standin.Host host.properties
 * Properties: group, app (comma list), classpath (or classpath.<app>), port (0 = any free one),
 * log.dir, encoding, session.timeout (s), daemon, xml.allowed, listener (or listener.<app>: the
 * project's ApplicationListener class, default the Application), config.<Name> for Server config
 * values, map (or map.<app>: the project map file, default project.map in the app's root) and
 * privileges.<project id or item name> (comma list) for the items' privileges.
 * The project map has one item a line, tab-separated: project id, item type, URL flag (1 page,
 * 2 static file, 4 file, 6 database connection), path (name), native path (page class, file, or
 * connection string), optional subsite index; lines starting with # are skipped.
 * Also install.path (holds config/<group>/), admin.user and admin.password (who may manage
 * configurations), revision (publish format) and nls or nls.<app> (the app's NLS resource file).
 * Also authentication and userprofile (session types), authentication.class, userprofile.class and
 * userprofile.connection, system.<name> (system properties), gc and security.manager (true starts the
 * collector thread, installs the runtime's security manager).
 */
package standin;

import com.lorravel.project.Application;
import com.lorravel.project.ApplicationEvent;
import com.lorravel.project.HAHTPage;
import com.lorravel.project.Page;
import com.lorravel.project.PageVisit;
import com.lorravel.project.PersistentSessionManager;
import com.lorravel.project.Request;
import com.lorravel.project.RequestEvent;
import com.lorravel.project.Response;
import com.lorravel.project.Server;
import com.lorravel.project.Session;
import com.lorravel.project.SessionEvent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Host {
    static final String COOKIE = "hsstate";
    static final String SCRIPT = "/run";
    static Host host;

    /** What the natives ask for on a thread: its application, session, request, response, page. */
    static final class Call {
        static final InheritableThreadLocal<Call> CURRENT = new InheritableThreadLocal<>();
        Application app;
        String appName;
        State state;
        Request request;
        Response response;
        Object page;
        String query = "", contentType = "", restoreId;
        byte[] body = new byte[0];
        String[] vars = new String[0];
        int status = 200;
        String reason = "";
        final List<String[]> headers = new ArrayList<>();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
    }

    /** One browser's session: state id, its Session, its ThreadGroup, timeout in seconds. */
    static final class State {
        final String id, appName;
        final ThreadGroup group;
        Session session;
        volatile int timeout;
        volatile long last = System.currentTimeMillis();
        boolean isNew = true, abandoned, ended, auditing;

        State(String id, String appName, int timeout, ThreadGroup parent) {
            this.id = id;
            this.appName = appName;
            this.timeout = timeout;
            group = new ThreadGroup(parent, "session " + id);
        }
    }

    final Properties props;
    final String group, logDir, daemon, encoding;
    int timeout;
    Server server;
    final Map<String, Application> apps = new LinkedHashMap<>();
    final Map<String, ClassLoader> loaders = new ConcurrentHashMap<>();
    final Map<String, String> classPaths = new ConcurrentHashMap<>();
    final Map<String, State> sessions = new ConcurrentHashMap<>();
    final Map<String, List<String[]>> maps = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ThreadGroup root = Thread.currentThread().getThreadGroup();
    private PrintWriter log;
    private HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private Thread reaper;
    private PrintStream stdout = System.out, stderr = System.err;
    private boolean stopped;

    Host(Properties p) {
        props = p;
        group = p.getProperty("group", "demo");
        String dir = p.getProperty("log.dir", "target/host-log");
        logDir = dir.endsWith(File.separator) ? dir : dir + File.separator;
        daemon = p.getProperty("daemon", "standin");
        encoding = p.getProperty("encoding", "UTF-8");
        timeout = Integer.parseInt(p.getProperty("session.timeout", "1200"));
    }

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/host/example.properties")) {
            p.load(in);
        }
        final Host h = start(p);
        Runtime.getRuntime().addShutdownHook(new Thread(h::stop));
        h.stdout.println("serving http://127.0.0.1:" + h.port() + SCRIPT + "/" + h.group + "/<app>/<Page>, log in " + h.logDir);
    }

    /** Starts the server, the applications and the HTTP listener, in the host's order. */
    public static synchronized Host start(Properties p) throws Exception {
        Host h = new Host(p);
        new File(h.logDir).mkdirs();
        for (String k : p.stringPropertyNames())    // system.<name>: a system property, set as the host sets it
            if (k.startsWith("system."))
                invoke(null, Class.forName("com.lorravel.system.HSSystemSet"), "AddProperty",
                        new Class[] {String.class, String.class}, k.substring(7), p.getProperty(k));
        h.log = new PrintWriter(new FileOutputStream(h.logDir + h.group + "." + h.daemon + ".log", true), true);
        if (System.getProperty("haht.temp.dll.path") == null)
            System.setProperty("haht.temp.dll.path", h.logDir + "dll");
        if (System.getProperty("haht.sharedlib.path") == null)
            System.setProperty("haht.sharedlib.path", System.getProperty("java.library.path"));
        host = h;
        h.server = new Server();
        invoke(null, com.lorravel.Haht.class, "setServer", new Class[] {Server.class}, h.server);
        invoke(h.server, Server.class, "_hsSetXMLAllowed", new Class[] {boolean.class},
                Boolean.valueOf(p.getProperty("xml.allowed", "true")));
        invoke(h.server, Server.class, "_hsInitialize", new Class[] {Object.class, String.class, String.class,
                String.class, String.class, String.class, int.class, boolean.class, boolean.class, int.class,
                boolean.class, String.class}, h.server, "standin", "localhost", h.group, h.logDir, h.daemon, 0,
                false, true, Integer.parseInt(p.getProperty("cache.size", "1000000")), false,
                new File(p.getProperty("install.path", ".")).getAbsolutePath() + File.separator);
        h.server.getCurrentScenarioEventRepository();    // built at start when the config enables it
        if (h.server.getPersistentSessionManager() != null)    // rows of sessions expired since the last run
            h.server.getPersistentSessionManager().deleteExpiredSessions(h.timeout, h.timeout);
        new com.lorravel.system.ClassLoader("", "");    // the shared runtime loader comes first
        int ptr = 1;
        for (String name : p.getProperty("app", "hello").split(",")) {
            name = name.trim();
            String cp = p.getProperty("classpath." + name, p.getProperty("classpath", ""));
            h.classPaths.put(name, cp);
            h.loaders.put(name, new com.lorravel.system.ClassLoader(name, cp));
            Call c = new Call();
            c.appName = name;
            Call.CURRENT.set(c);
            Application app = new Application();
            c.app = app;
            invoke(app, Application.class, "setAppName", new Class[] {String.class}, name);
            invoke(app, Application.class, "setProjectType", new Class[] {String.class}, "Java");
            invoke(app, Application.class, "setClassLoaderNamespace", new Class[] {String.class},
                    "[" + h.group + "][" + name + "][1]");
            app.setNativeProjectPtr(ptr++);
            app.setPID((int) ProcessHandle.current().pid());
            String ln = p.getProperty("listener." + name, p.getProperty("listener"));    // the project's listener class
            Object listener = ln == null ? app : make(Class.forName(ln, true, h.loaders.get(name)), new Class[0]);
            invoke(app, Application.class, "_hsInitialize", new Class[] {Object.class, int.class}, listener,
                    Integer.parseInt(p.getProperty("revision", "5")));
            if (p.getProperty("nls." + name, p.getProperty("nls")) != null)
                app.loadResourceFile(p.getProperty("nls." + name, p.getProperty("nls")));
            invoke(app, Application.class, "triggerOnStart", new Class[] {ApplicationEvent.class},
                    make(ApplicationEvent.class, new Class[] {Application.class, int.class}, app, 0));
            if (p.getProperty("authentication.class") != null)
                app.setAuthenticationClassByName(p.getProperty("authentication.class"));
            if (p.getProperty("userprofile.class") != null)
                app.setUserProfileClassByName(p.getProperty("userprofile.class"));
            h.apps.put(name, app);
            Call.CURRENT.remove();
        }
        h.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.parseInt(p.getProperty("port", "8080"))), 0);
        h.http.createContext(SCRIPT + "/", h::handle);
        h.http.setExecutor(h.pool);
        h.http.start();
        if (Boolean.parseBoolean(p.getProperty("gc")))    // the host's collector thread
            make(Class.forName("com.lorravel.system.HSGC"), new Class[0]);
        if (Boolean.parseBoolean(p.getProperty("security.manager"))) {
            com.lorravel.system.SecurityManagerJ2 sm = new com.lorravel.system.SecurityManagerJ2();
            System.setSecurityManager(sm);
            invoke(sm, com.lorravel.system.SecurityManagerJ2.class, "performThreadGroupCallbacks", new Class[0]);
        }
        h.reaper = new Thread(h::reap, "session timeout");
        h.reaper.setDaemon(true);
        h.reaper.start();
        h.log(0, 5, "/standin", "started on port " + h.port());
        return h;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Ends the sessions, the applications and the server. */
    public synchronized void stop() {
        if (stopped)
            return;
        stopped = true;
        http.stop(0);
        pool.shutdown();
        reaper.interrupt();
        for (State s : sessions.values())
            if (server.getPersistentSessionManager() != null && s.session != null)
                passivate(s);    // kept in the persistent session table for the next run
            else
                endSession(s, SessionEvent.SESSION_STOP_END);
        for (Map.Entry<String, Application> e : apps.entrySet()) {
            Call c = new Call();
            c.app = e.getValue();
            c.appName = e.getKey();
            Call.CURRENT.set(c);
            try {
                invoke(c.app, Application.class, "triggerOnEnd", new Class[] {ApplicationEvent.class},
                        make(ApplicationEvent.class, new Class[] {Application.class, int.class}, c.app, 2));
                invoke(c.app, Application.class, "_hsDestroy", new Class[] {Object.class}, c.app);
            } catch (Throwable t) {
                log(0, 7, "/standin", "ending application " + e.getKey() + ": " + trace(t));
            }
        }
        Call.CURRENT.remove();
        try {
            invoke(server, Server.class, "_hsDestroy", new Class[] {Object.class}, server);
        } catch (Throwable t) {
            log(0, 7, "/standin", "ending server: " + trace(t));
        }
        System.setOut(stdout);
        System.setErr(stderr);
        log(0, 5, "/standin", "stopped");
        log.close();
    }

    private void handle(HttpExchange ex) {
        try {
            String[] p = ex.getRequestURI().getRawPath().split("/", 5);    // "", run, group, app, page
            Class<?> cls = null;
            if (p.length == 5 && p[2].equals(group) && apps.containsKey(p[3]))
                cls = pageClass(p[3], p[4]);
            if (cls == null && p.length == 5 && apps.containsKey(p[3]) && file(ex, p[3], p[4]))
                return;
            if (cls == null || !HAHTPage.class.isAssignableFrom(cls)) {
                Call c = new Call();
                c.status = 404;
                c.reason = "No such page";
                reply(ex, c);
                return;
            }
            Call c = new Call();
            c.appName = p[3];
            c.app = apps.get(c.appName);
            c.query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            c.contentType = header(ex, "Content-Type");
            c.body = ex.getRequestBody().readAllBytes();
            c.vars = variables(ex, c, "/" + p[2] + "/" + p[3] + "/" + p[4]);
            String id = cookie(c.query.replace('&', ';'));    // the state id in the URL, else the cookie's
            if (id == null || !sessions.containsKey(id))
                id = cookie(header(ex, "Cookie"));
            State s = id == null ? null : sessions.get(id);
            boolean fresh = s == null || !s.appName.equals(c.appName);
            if (fresh) {
                if (s == null && id != null && server.getPersistentSessionManager() != null)
                    c.restoreId = id;    // a session of an earlier run, kept by the persistent session manager
                s = newState(c.appName);
                c.headers.add(new String[] {"Set-Cookie", COOKIE + "=" + s.id + "; Path=" + cookiePath(c.appName)});
            }
            c.state = s;
            final Class<?> page = cls;
            synchronized (s) {
                Thread t = new Thread(s.group, () -> serve(c, page), "request " + s.id);
                t.start();
                t.join();
                s.isNew = false;
                s.last = System.currentTimeMillis();
                if (s.abandoned)
                    endSession(s, SessionEvent.SESSION_NORMAL);
            }
            reply(ex, c);
        } catch (Throwable t) {
            log(0, 7, "/standin", "request " + ex.getRequestURI() + ": " + trace(t));
            Call c = new Call();
            c.status = 500;
            try {
                reply(ex, c);
            } catch (Exception ignored) {
            }
        }
    }

    /** One request, in a thread of the session's group: the host's per-request order of calls. */
    private void serve(Call c, Class<?> cls) {
        Call.CURRENT.set(c);
        String name = cls.getName();
        long start = System.currentTimeMillis();
        try {
            Request request = new Request();
            invoke(request, Request.class, "setAppServerOwned", new Class[0]);
            c.request = request;
            c.response = new Response(encoding);
            State s = c.state;
            if (s.session == null) {
                Session session = new Session();
                session.setStateId(s.id);
                session.setStateCookieString(COOKIE + "=" + s.id);
                session.setServerGroupName(group);
                PersistentSessionManager psm = server.getPersistentSessionManager();
                String restoreId = c.restoreId == null ? null : recover(psm, c.restoreId, s.id);
                invoke(session, Session.class, "_hsInitialize", new Class[] {boolean.class, String.class},
                        psm != null, restoreId);
                s.session = session;
                session.createUserProfile(Integer.parseInt(props.getProperty("userprofile", "0")),
                        props.getProperty("userprofile.connection"));
                session.createAuthentication(Integer.parseInt(props.getProperty("authentication", "0")));
                if (restoreId != null)
                    session.restore();
                invoke(session, Session.class, "_hsTriggerAppropriateStartEvent", new Class[0]);
            }
            invoke(request, Request.class, "setInputStream", new Class[] {byte[].class}, (Object) c.body);
            Object event = make(RequestEvent.class, new Class[] {Session.class, int.class}, s.session, 0);
            invoke(c.app, Application.class, "triggerOnStart", new Class[] {RequestEvent.class}, event);
            HAHTPage page = (HAHTPage) make(cls, new Class[0]);
            if (page instanceof Page)
                invoke(page, Page.class, "setName", new Class[] {String.class}, name);
            c.page = page;
            if (c.app.isRecordingPageVisits())
                invoke(s.session, Session.class, "recordPageVisit", new Class[] {PageVisit.class}, new PageVisit(name, 1));
            com.lorravel.access.Impersonation imp = s.session.getImpersonation();    // the request runs as the signed-in user
            if (imp != null && imp.getUseImpersonation())
                imp.beginImpersonation();
            try {
                page.run(request, c.response);
            } catch (Throwable t) {
                if (!(page instanceof Page))
                    throw t;
                invoke(page, Page.class, "handleException", new Class[] {Throwable.class, String.class,
                        Request.class, Response.class}, t, name, request, c.response);
            }
            if (imp != null && imp.getImpersonatingUser())
                imp.endImpersonation();
            invoke(c.app, Application.class, "triggerOnEnd", new Class[] {RequestEvent.class}, event);
            c.response.end();
            c.app.logPageScenarioEvent(s.id, name, c.request.getServerVariable("REMOTE_ADDR"),
                    (int) (System.currentTimeMillis() - start), c.out.size());
            invoke(s.session, Session.class, "_internal_cleanup_locks", new Class[0]);
            invoke(s.session, Session.class, "setLastAccessedTime", new Class[0]);
            s.session.save();
        } catch (Throwable t) {
            log(0, 7, "/standin/" + c.appName, "page " + name + ": " + trace(t));
            c.status = 500;
            c.reason = t.toString();
            c.out.reset();
        } finally {
            Call.CURRENT.remove();
        }
    }

    State newState(String appName) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b)
            id.append(String.format("%02x", x));
        State s = new State(id.toString(), appName, timeout, root);
        sessions.put(s.id, s);
        return s;
    }

    /** A session with no request (Haht.createApplicationSession). */
    Session createSession(String appName) throws Exception {
        Application app = apps.get(appName);
        if (app == null)
            return null;
        State s = newState(appName);
        s.isNew = false;
        Call saved = Call.CURRENT.get(), c = new Call();
        c.app = app;
        c.appName = appName;
        c.state = s;
        Call.CURRENT.set(c);
        try {
            Session session = new Session();
            session.setStateId(s.id);
            session.setServerGroupName(group);
            invoke(session, Session.class, "_hsInitialize", new Class[] {boolean.class, String.class}, false, null);
            s.session = session;
            invoke(session, Session.class, "_hsTriggerAppropriateStartEvent", new Class[0]);
            return session;
        } finally {
            Call.CURRENT.set(saved);
        }
    }

    /** Marks a persistent session's row as taken over by the new state id; null if it can't be had. */
    String recover(PersistentSessionManager psm, String oldId, String newId) {
        try {
            psm.recover(oldId, newId);
            return oldId;
        } catch (Exception e) {
            log(0, 5, "/standin", "session " + oldId + " not recovered: " + e);
            return null;
        }
    }

    /** Passivates a session at shutdown and saves it. */
    void passivate(State s) {
        Call c = new Call();
        c.app = apps.get(s.appName);
        c.appName = s.appName;
        c.state = s;
        Call.CURRENT.set(c);
        try {
            invoke(s.session, Session.class, "triggerOnPassivate", new Class[] {SessionEvent.class},
                    make(SessionEvent.class, new Class[] {Session.class, int.class}, s.session, SessionEvent.SESSION_STOP_END));
            s.session.save();
        } catch (Throwable t) {
            log(0, 7, "/standin/" + s.appName, "passivating session " + s.id + ": " + trace(t));
        } finally {
            Call.CURRENT.remove();
        }
    }

    /** Session end, outside the session's thread group so that the group can be destroyed. */
    void endSession(State s, int reason) {
        synchronized (s) {
            sessions.remove(s.id);
            if (s.ended || s.session == null)
                return;
            s.ended = true;
            Call saved = Call.CURRENT.get(), c = new Call();
            c.app = apps.get(s.appName);
            c.appName = s.appName;
            c.state = s;
            Call.CURRENT.set(c);
            try {
                invoke(s.session, Session.class, "triggerOnEnd", new Class[] {SessionEvent.class},
                        make(SessionEvent.class, new Class[] {Session.class, int.class}, s.session, reason));
                invoke(s.session, Session.class, "_hsDestroy", new Class[] {Object.class}, s.session);
            } catch (Throwable t) {
                log(0, 7, "/standin/" + s.appName, "ending session " + s.id + ": " + trace(t));
            } finally {
                Call.CURRENT.set(saved);
            }
        }
    }

    private void reap() {
        while (!stopped) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.currentTimeMillis();
            for (State s : sessions.values())
                synchronized (s) {
                    if (s.abandoned || now - s.last > s.timeout * 1000L)
                        endSession(s, s.abandoned ? SessionEvent.SESSION_NORMAL : SessionEvent.SESSION_TIMEOUT);
                }
        }
    }

    /** A page's class: the native path of the page item of that name in the map, else the name. */
    Class<?> pageClass(String appName, String name) {
        name = name.replaceFirst("\\.run$", "");    // <page>.run, the links of widget.ADONextPrev
        String[] item = item(appName, name, Session.URLFLAG_DYNAMIC, 3);
        try {
            return Class.forName((item == null ? name : item[4]).replace('/', '.'), false, loaders.get(appName));
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** Serves a file below the application's root, if there is one. */
    private boolean file(HttpExchange ex, String appName, String name) throws Exception {
        File root = appRoot(appName), f = new File(root, java.net.URLDecoder.decode(name, StandardCharsets.UTF_8));
        if (!f.isFile() || !f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator))
            return false;
        String type = java.net.URLConnection.guessContentTypeFromName(f.getName());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        byte[] b = java.nio.file.Files.readAllBytes(f.toPath());
        ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
        return true;
    }

    /** The application's project map: its items' fields, as the map file's lines give them. */
    List<String[]> map(String appName) {
        return maps.computeIfAbsent(appName, a -> {
            List<String[]> items = new ArrayList<>();
            File f = new File(props.getProperty("map." + a, props.getProperty("map", new File(appRoot(a), "project.map").getPath())));
            try {
                for (String line : java.nio.file.Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
                    if (!line.startsWith("#") && line.split("\t").length >= 5)
                        items.add(line.split("\t"));
            } catch (java.io.IOException e) {
                if (f.exists())
                    log(0, 7, "/standin/" + a, "project map " + f + ": " + e);
            }
            return items;
        });
    }

    /** The first map item whose field (0 id, 3 path) is key and, unless flag is -1, of that URL flag. */
    String[] item(String appName, String key, int flag, int field) {
        for (String[] i : map(appName))
            if (i[field].equals(key) && (flag == -1 || Integer.parseInt(i[2].trim()) == flag))
                return i;
        return null;
    }

    /** The application's root: the first entry of its class path. */
    File appRoot(String appName) {
        return new File(classPaths.get(appName).split(File.pathSeparator)[0]).getAbsoluteFile();
    }

    String cookiePath(String appName) {
        return SCRIPT + "/" + group + "/" + appName;
    }

    /** CGI server variables of the request, HTTP_* for every header. */
    private String[] variables(HttpExchange ex, Call c, String pathInfo) {
        String server = ex.getLocalAddress().getAddress().getHostAddress();
        String remote = ex.getRemoteAddress().getAddress().getHostAddress();
        List<String> v = new ArrayList<>(List.of("REQUEST_METHOD=" + ex.getRequestMethod(),
                "QUERY_STRING=" + c.query, "CONTENT_TYPE=" + c.contentType, "CONTENT_LENGTH=" + c.body.length,
                "SCRIPT_NAME=" + SCRIPT, "PATH_INFO=" + pathInfo,
                "PATH_TRANSLATED=" + new File(appRoot(c.appName), pathInfo).getAbsolutePath(),
                "SERVER_NAME=" + server, "SERVER_PORT=" + port(), "SERVER_PROTOCOL=" + ex.getProtocol(),
                "SERVER_URL=http://" + server + ":" + port(), "SERVER_SOFTWARE=standin",
                "GATEWAY_INTERFACE=CGI/1.1", "REMOTE_ADDR=" + remote, "REMOTE_HOST=" + remote,
                "REMOTE_USER=", "AUTH_TYPE="));
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet())
            v.add("HTTP_" + e.getKey().toUpperCase().replace('-', '_') + "="
                    + String.join(e.getKey().equalsIgnoreCase("Cookie") ? "; " : ", ", e.getValue()));
        return v.toArray(new String[0]);
    }

    private static String header(HttpExchange ex, String name) {
        List<String> l = ex.getRequestHeaders().get(name);
        return l == null ? "" : String.join("; ", l);
    }

    private static String cookie(String cookies) {
        for (String c : cookies.split("[;, \t]+"))
            if (c.startsWith(COOKIE + "="))
                return c.substring(COOKIE.length() + 1);
        return null;
    }

    private void reply(HttpExchange ex, Call c) throws Exception {
        for (String[] h : c.headers)
            ex.getResponseHeaders().add(h[0], h[1]);
        if (!ex.getResponseHeaders().containsKey("Content-Type"))
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=" + encoding);
        byte[] b = c.out.toByteArray();
        if (b.length == 0 && c.status >= 400)
            b = ("<html><body><h1>" + c.status + " " + c.reason.replace("&", "&amp;").replace("<", "&lt;")
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(c.status, b.length == 0 ? -1 : b.length);
        if (b.length > 0)
            ex.getResponseBody().write(b);
        ex.close();
    }

    /** A writeLog record: time, level, namespace, message (println is atomic: no lock on the host). */
    void log(int time, int level, String namespace, String message) {
        Date d = time == 0 ? new Date() : new Date(time * 1000L);
        log.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d) + " " + level + " " + namespace + ": " + message);
    }

    static String trace(Throwable t) {
        java.io.StringWriter w = new java.io.StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    static Object invoke(Object target, Class<?> cls, String name, Class<?>[] types, Object... args) throws Exception {
        Method m = cls.getDeclaredMethod(name, types);
        m.setAccessible(true);
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    static Object make(Class<?> cls, Class<?>[] types, Object... args) throws Exception {
        Constructor<?> k = cls.getDeclaredConstructor(types);
        k.setAccessible(true);
        try {
            return k.newInstance(args);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    /** The exception the called member threw, as it was. */
    private static Exception unwrap(InvocationTargetException e) {
        if (e.getCause() instanceof Error)
            throw (Error) e.getCause();
        return e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
}
