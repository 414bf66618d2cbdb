package standin.cafe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The café server's disk for the file jobs: drive "C:" is the folder given at start. File list (110010),
 * download (110012: one file as it is, several or a folder zipped in the background, then served by the
 * mini HTTP server) and delete (110013). A repeated request (same suuId) gets the state of its job.
 */
class CafeFiles {

    private static final String DRIVE = "C:";

    private final Path root;
    private final HttpServer http;
    private final Path zipDir;
    /** downFilename -> file the HTTP server hands out */
    private final Map<String, Path> served = new ConcurrentHashMap<>();
    private final Map<String, DownJob> downJobs = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> delResults = new ConcurrentHashMap<>();

    static class DownJob {
        volatile long total, done;
        volatile String name;
        volatile String error;
        volatile boolean ready;
    }

    CafeFiles(Path root) throws IOException {
        this.root = root;
        zipDir = Files.createTempDirectory("cafe-zip");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    int httpPort() {
        return http.getAddress().getPort();
    }

    void stop() {
        http.stop(0);
    }

    /** "" lists the drives; "C:\dir\" lists that folder */
    JsonObject list(String filePath) {
        JsonArray list = new JsonArray();
        if (filePath.isEmpty()) {
            list.add(entry(DRIVE, 2, root));
        } else {
            Path dir = resolve(filePath);
            if (dir == null || !Files.isDirectory(dir)) return CafeSide.status("-1", "目录不存在");
            try (Stream<Path> s = Files.list(dir)) {
                for (Path p : s.sorted(Comparator.comparing(Path::toString)).collect(Collectors.toList())) {
                    list.add(entry(p.getFileName().toString(), Files.isDirectory(p) ? 2 : 1, p));
                }
            } catch (IOException e) {
                return CafeSide.status("-1", "读取目录失败");
            }
        }
        JsonObject res = CafeSide.status("0", "");
        res.add("fileList", list);
        return res;
    }

    private static JsonObject entry(String name, int type, Path p) {
        JsonObject o = new JsonObject();
        o.addProperty("fileName", name);
        o.addProperty("fileType", type);
        try {
            o.addProperty("fileModifyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Files.getLastModifiedTime(p).toMillis())));
            o.addProperty("fileSize", type == 1 ? Files.size(p) : 0);
        } catch (IOException e) {
            o.addProperty("fileModifyTime", "");
            o.addProperty("fileSize", 0);
        }
        return o;
    }

    JsonObject download(JsonObject req) {
        DownJob job = downJobs.computeIfAbsent(req.get("suuId").getAsString(), k -> startDownload(req));
        JsonObject res;
        if (job.error != null) {
            res = CafeSide.status("-1", job.error);
        } else if (!job.ready) {
            res = CafeSide.status("1", "");
            res.addProperty("needCompressTotalSize", job.total);
            res.addProperty("haveCompressSize", job.done);
        } else {
            res = CafeSide.status("0", "");
            res.addProperty("miniHttpServerIp", "127.0.0.1");
            res.addProperty("miniHttpServerPort", String.valueOf(httpPort()));
            res.addProperty("downFilename", job.name);
            res.addProperty("downFileSize", job.total);
        }
        res.add("suuId", req.get("suuId"));
        return res;
    }

    private DownJob startDownload(JsonObject req) {
        DownJob job = new DownJob();
        List<Path> paths = new ArrayList<>();
        for (JsonElement e : req.getAsJsonArray("downloadFileList")) {
            Path p = resolve(e.getAsJsonObject().get("downloadFilePath").getAsString());
            if (p == null || !Files.exists(p)) {
                job.error = "文件不存在";
                return job;
            }
            paths.add(p);
        }
        if (paths.isEmpty()) {
            job.error = "没有要下载的文件";
        } else if (paths.size() == 1 && Files.isRegularFile(paths.get(0)) && !"1".equals(str(req, "ifneedCompress"))) {
            Path p = paths.get(0);
            job.name = p.getFileName().toString();
            job.total = job.done = p.toFile().length();
            served.put(job.name, p);
            job.ready = true;
        } else {
            job.name = (paths.size() == 1 ? paths.get(0).getFileName().toString() : "files") + "_" + System.currentTimeMillis() + ".zip";
            Thread t = new Thread(() -> zip(job, paths), "cafe-zip");
            t.setDaemon(true);
            t.start();
        }
        return job;
    }

    /** zips the paths (folders with their content) into zipDir, counting the bytes done */
    private void zip(DownJob job, List<Path> paths) {
        try {
            List<Path> all = new ArrayList<>();
            for (Path p : paths) {
                try (Stream<Path> s = Files.walk(p)) {
                    all.addAll(s.filter(Files::isRegularFile).collect(Collectors.toList()));
                }
            }
            for (Path f : all) job.total += Files.size(f);
            Path zip = zipDir.resolve(job.name);
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
                for (Path f : all) {
                    Path base = paths.stream().filter(f::startsWith).findFirst().get().getParent();
                    out.putNextEntry(new ZipEntry(base.relativize(f).toString().replace('\\', '/')));
                    Files.copy(f, out);
                    out.closeEntry();
                    job.done += Files.size(f);
                }
            }
            served.put(job.name, zip);
            job.total = job.done = Files.size(zip);
            job.ready = true;
        } catch (IOException e) {
            job.error = "压缩失败";
        }
    }

    JsonObject delete(JsonObject req) {
        return delResults.computeIfAbsent(req.get("suuId").getAsString(), k -> {
            List<Path> paths = new ArrayList<>();
            for (JsonElement e : req.getAsJsonArray("delFileList")) {
                Path p = resolve(e.getAsJsonObject().get("delFileName").getAsString());
                if (p == null || p.equals(root) || !Files.exists(p)) return CafeSide.status("-1", "文件不存在");
                paths.add(p);
            }
            try {
                for (Path p : paths) {
                    try (Stream<Path> s = Files.walk(p)) {
                        for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
                    }
                }
            } catch (IOException e) {
                return CafeSide.status("-1", "删除失败");
            }
            return CafeSide.status("0", "");
        }).deepCopy();
    }

    /** "C:\a\b" -> root/a/b; null outside the drive */
    Path resolve(String winPath) {
        if (!winPath.regionMatches(true, 0, DRIVE, 0, 2)) return null;
        Path p = root;
        for (String part : winPath.substring(2).split("[\\\\/]")) {
            if (!part.isEmpty()) p = p.resolve(part);
        }
        p = p.normalize();
        return p.startsWith(root) ? p : null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** GET /<downFilename> */
    private void serve(HttpExchange ex) throws IOException {
        Path p = served.get(ex.getRequestURI().getPath().substring(1));
        if (p == null || !Files.isRegularFile(p)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, Files.size(p));
        try (OutputStream out = ex.getResponseBody(); InputStream in = Files.newInputStream(p)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }
}
