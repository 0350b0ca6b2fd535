// Stand-in for the app's content server (not available here), in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Files under /content: a multipart POST of part "file" answers {"contentId": "<id>.<ext>"};
 * GET /content/<id>?thumb=false gives the file back, ?thumb=true an image scaled to fit 100x100.
 */
final class ContentServer {
    private static final int THUMB_SIZE = 100;
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"");

    private final Map<String, byte[]> files = new HashMap<>();

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        boolean thumb = query != null && query.contains("thumb=true");
        int status = 404;
        byte[] body = null;
        boolean upload = "POST".equals(exchange.getRequestMethod()) && path.equals("/content");
        if (upload) {
            String id = upload(exchange.getRequestHeaders().getFirst("Content-Type"),
                    BackendServer.read(exchange.getRequestBody()));
            status = id == null ? 400 : 200;
            body = id == null ? null : Router.GSON.toJson(new Upload(id)).getBytes(StandardCharsets.UTF_8);
        } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/content/")) {
            byte[] file;
            synchronized (files) {
                file = files.get(path.substring("/content/".length()));
            }
            body = file == null ? null : thumb ? thumbnail(file) : file;
            status = file == null ? 404 : body == null ? 415 : 200;
        }
        BackendServer.send(exchange, status, body,
                upload ? "application/json; charset=utf-8" : "application/octet-stream");
    }

    /** Keeps the part's bytes under a new id that ends in the file name's extension; null if none. */
    private String upload(String contentType, byte[] request) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String text = new String(request, StandardCharsets.ISO_8859_1);
        int headersEnd = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n--" + contentType.substring(at + 9), headersEnd);
        Matcher name = FILE_NAME.matcher(text.substring(0, Math.max(headersEnd, 0)));
        if (headersEnd < 0 || end < 0 || !name.find()) {
            return null;
        }
        String id = UUID.randomUUID().toString().replace("-", "")
                + (name.group(1) == null ? "" : name.group(1).toLowerCase());
        byte[] file = new byte[end - headersEnd - 4];
        System.arraycopy(request, headersEnd + 4, file, 0, file.length);
        synchronized (files) {
            files.put(id, file);
        }
        return id;
    }

    /** The image scaled down to fit the thumb size, as PNG; null when the file is no image. */
    private static byte[] thumbnail(byte[] file) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) {
            return null;
        }
        double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight()));
        int width = Math.max(1, (int) (image.getWidth() * scale));
        int height = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = thumb.createGraphics();
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "png", out);
        return out.toByteArray();
    }

    /** The answer to an upload. */
    private static final class Upload {
        final String contentId;

        Upload(String contentId) {
            this.contentId = contentId;
        }
    }
}
