// Stand-in for the app's REST backend (not available here), in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes a request by method and path regex; the regex groups become the path parameters.
 */
final class Router {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Response handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void add(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, pathRegex, handler));
    }

    Response dispatch(Request request) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(request.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(request.method)) {
                request.groups = m;
                return route.handler.handle(request);
            }
        }
        return Response.status(pathKnown ? 405 : 404);
    }

    static final class Request {
        final String method, path, body;
        final Map<String, String> query;
        final Headers headers;
        Matcher groups;

        Request(String method, String path, Map<String, String> query, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        long longParam(int group) {
            return Long.parseLong(groups.group(group));
        }

        int intQuery(String name, int def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        long longQuery(String name, long def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Long.parseLong(v);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        <T> T body(Class<T> type) {
            T value = GSON.fromJson(body, type);
            if (value == null) {
                throw new JsonSyntaxException("empty body");
            }
            return value;
        }
    }

    static final class Response {
        final int status;
        final String body;
        /** Work that runs outside the store lock before the answer is sent (e.g. chat sign-up). */
        Runnable after;

        private Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        static Response ok(Object body) {
            return new Response(200, GSON.toJson(body));
        }

        static Response status(int status) {
            return new Response(status, null);
        }

        Response then(Runnable after) {
            this.after = after;
            return this;
        }
    }
}
