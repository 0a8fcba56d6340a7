/*
 * Stand-in for the app's server (AppClient.HOST, "https://api.example/app_"): a small working
 * replacement on the JDK's HTTP server, state in memory. Start alone (README):
 *   mvn -q compile exec:java -Dexec.mainClass=com.velritec.server.AppServer -Dserver.port=8080
 * and point the app at it with -Dapp.host=http://127.0.0.1:PORT/app_ ; tests: new AppServer(0).start().
 *
 * Protocol: POST /app_<name>, body = JSON object (upload: the raw file), header "token" = session.
 * Reply: {"code":0,"msg":"ok","data":{...}}; code != 0 = refused (401 no/expired session,
 * 403 refused login or token, 404 not found, 400 bad request, 402 nothing left to consume).
 * Handlers run one at a time. Other files add endpoints: a class named *Api in this package
 * implementing AppServer.Module is found and registered at start (route(name, handler)).
 *
 * user = {id, name, email, avatar, registered, vip, vip_expire, wx_openid, consume_remain}
 * AccountApi: login_uuid {uuid} -> {token, user} | login_google {id_token} -> {token, user}
 *   (a guest session sent along becomes the Google account) | login_wx {code} -> {user}
 *   | user_info -> user | logout -> {} | delete_account -> {} (with its folders, documents, orders)
 * JobApi: tag = {id, title, ctime, tag_cnt, childs:[job]}; job = {id, title, tag_id, ctime, tasks:[task]};
 *   task = {id, job_id, query_data:{img, password}}
 *   tag_list -> {list:[tag]} | tag_add {title} -> tag | tag_rename {id, title} -> tag
 *   | tag_delete {ids} -> {} (its documents too) | job_list {tag_ids?:[0 = no folder, ...], keyword?} -> {list:[job]}
 *   | job_create {title, tag_id?, tasks?:[{query_data}]} -> job | job_rename {id, title} -> job
 *   | job_delete {ids} -> {} | job_move {ids, tag_id} -> {} | task_add {job_id, tasks:[{query_data}]} -> {list:[task]}
 *   | task_update {id, query_data} -> task | task_delete {ids} -> {}
 *   | upload (raw bytes, Content-Type) -> {url}; GET /files/<name> serves it back
 * PayApi: sku = {id, type (1 VIP days, 2 consume times), name, price, origin_price, day_price, days, times, desc}
 *   sku_list {ids?} -> {list:[sku]} | order_wx {price, sku_id, wx_code?} -> WeChat PayReq fields + order_id
 *   | order_ali {kind, price, sku_id} -> {data: Alipay order string, order_id} | pay_notify {order_id} -> order
 *   (the payment provider's callback: the order is paid, VIP or times granted) | order_list -> {list:[order]}
 *   | google_order_sync {orders:[{product_id, purchase_token, order_id, package_name, purchase_time, type}]}
 *   -> {vip, vip_expire} | consume_stat -> {remain, used} | consume {times, type} -> {remain}
 *   | consume_sku {sku_id} -> {order_id, request_id, remain} | consume_refund {order_id, request_id} -> {remain}
 *   | user_action {action, sub, bean_id} -> {count}
 */
package com.velritec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;

public class AppServer {
    public interface Handler {
        /** the reply's data (null = {}); throw ApiError to refuse */
        JSONObject handle(Req req) throws Exception;
    }

    /** an endpoint file: a class named *Api in this package */
    public interface Module {
        void register(AppServer server);
    }

    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Req {
        public final AppServer server;
        public final JSONObject params;
        public final byte[] body;
        public final String contentType;
        public final String token;

        Req(AppServer server, byte[] body, String contentType, String token) throws Exception {
            this.server = server;
            this.body = body;
            this.contentType = contentType == null ? "" : contentType;
            this.token = token;
            String s = new String(body, StandardCharsets.UTF_8).trim();
            this.params = this.contentType.contains("json") && s.startsWith("{") ? new JSONObject(s) : new JSONObject();
        }

        /** the session's user, or 401 */
        public Db.User user() {
            Db.User u = userOrNull();
            if (u == null) throw new ApiError(401, "not logged in");
            return u;
        }

        public Db.User userOrNull() {
            return token == null ? null : server.db.session(token);
        }
    }

    public final Db db = new Db();
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        for (Module m : findModules()) m.register(this);
    }

    public void route(String name, Handler h) {
        routes.put(name, h);
    }

    public AppServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** the base URL for files (http://127.0.0.1:PORT) */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** the value of app.host for this server */
    public String host() {
        return base() + "/app_";
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                Db.StoredFile f = db.files.get(path.substring(7));
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.mime, f.data);
                }
                return;
            }
            JSONObject reply = new JSONObject();
            Handler h = path.startsWith("/app_") ? routes.get(path.substring(5)) : null;
            if (h == null) {
                reply.put("code", 404).put("msg", "no endpoint " + path);
            } else {
                try {
                    Req req = new Req(this, ex.getRequestBody().readAllBytes(),
                            ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("token"));
                    JSONObject data = h.handle(req);
                    reply.put("code", 0).put("msg", "ok").put("data", data != null ? data : new JSONObject());
                } catch (ApiError e) {
                    reply.put("code", e.code).put("msg", e.getMessage());
                } catch (Exception e) {
                    reply.put("code", 500).put("msg", String.valueOf(e));
                }
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String mime, byte[] data) throws IOException {
        ex.getResponseHeaders().add("Content-Type", mime);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** the *Api classes of this package (class directory or jar) */
    private List<Module> findModules() {
        List<Module> list = new ArrayList<>();
        String pkg = AppServer.class.getPackage().getName();
        List<String> names = new ArrayList<>();
        try {
            ClassLoader cl = AppServer.class.getClassLoader();
            Enumeration<URL> urls = cl.getResources(pkg.replace('.', '/'));
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                if ("file".equals(u.getProtocol())) {
                    String[] files = new File(u.toURI()).list();
                    for (String f : files != null ? files : new String[0]) names.add(f);
                } else if ("jar".equals(u.getProtocol())) {
                    Enumeration<JarEntry> en = ((JarURLConnection) u.openConnection()).getJarFile().entries();
                    while (en.hasMoreElements()) {
                        String n = en.nextElement().getName();
                        if (n.startsWith(pkg.replace('.', '/') + "/")) names.add(n.substring(n.lastIndexOf('/') + 1));
                    }
                }
            }
            for (String f : names) {
                if (!f.endsWith("Api.class") || f.contains("$")) continue;
                Class<?> c = Class.forName(pkg + "." + f.substring(0, f.length() - 6), true, cl);
                if (Module.class.isAssignableFrom(c)) list.add((Module) c.getDeclaredConstructor().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException("endpoint files: " + e, e);
        }
        return list;
    }

    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getProperty("server.port", "8080");
        AppServer s = new AppServer(Integer.parseInt(port)).start();
        System.out.println("app server: -Dapp.host=" + s.host());
    }
}
