package com.evredex.shunxw.file;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvovio.file.R;
import com.telvovio.file.entity.DownRecordEntity;
import com.telvovio.file.ui.download.DownLoadActivity;
import com.telvovio.file.ui.filemain.FileMainActivity;
import com.telvovio.file.ui.office.OfficeActivity;
import com.telvovio.file.utils.DownLoadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.cafe.CafeSide;

/**
 * File transfer with a café server, from the start through login, the café page and the
 * server's menu: browse, delete, download, the download list, and an office document in the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileTransferTest.SystemDownloads.class)
public class FileTransferTest {

    private static final String TIME = "2024-05-01 10:30:00";

    @Rule
    public TemporaryFolder disk = new TemporaryFolder();
    private Path c;
    private CafeSide cafe;

    /** The café side over a folder that is its drive C. */
    @Before
    public void startCafe() throws Exception {
        SystemDownloads.reasons.clear();
        c = disk.getRoot().toPath();
        Files.createDirectory(c.resolve("games"));
        Files.write(c.resolve("photo.png"), new byte[1536]);
        Files.write(c.resolve("readme.txt"), "hello".getBytes());
        Files.write(c.resolve("report.docx"), "report".getBytes());
        FileTime t = FileTime.from(LocalDateTime.parse(TIME.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant());
        for (String name : new String[]{"games", "photo.png", "readme.txt", "report.docx"}) {
            Files.setLastModifiedTime(c.resolve(name), t);
        }
        cafe = CafeSide.start(c);
        server().setCafe("127.0.0.1", cafe.relayPort(), cafe.webSocketPort(), cafe.webSocketPcPort());
    }

    @After
    public void stopCafe() {
        cafe.stop();
    }

    @Test
    public void browseDrivesAndFoldersAndGoBackUpThePath() {
        FileMainActivity f = fileScreen();
        assertEquals(Arrays.asList("C"), rows(f));
        tapRow(f, "C");
        assertEquals(Arrays.asList("games|" + TIME + "|-", "photo.png|" + TIME + "|1.5KB",
                "readme.txt|" + TIME + "|5B", "report.docx|" + TIME + "|6B"), rows(f));
        tapRow(f, "games");
        assertEquals("我的电脑|C|games|", texts(f.findViewById(R.id.route_recycle)));
        assertEquals("没有文件|", texts(f.findViewById(R.id.file_recycle)));
        tapRoute(f, "C");
        assertEquals("我的电脑|C|", texts(f.findViewById(R.id.route_recycle)));
        assertEquals(4, rows(f).size());
        tapRoute(f, "我的电脑");
        assertEquals(Arrays.asList("C"), rows(f));
    }

    @Test
    public void deleteAsksFirstThenTheListReloadsWithoutTheFiles() {
        FileMainActivity f = fileScreen();
        tapRow(f, "C");
        select(f, "readme.txt");
        select(f, "photo.png");
        click(f, R.id.file_del);
        assertTrue(dialogText(), dialogText().startsWith("删除选中的 2 个文件？"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        await("the deletion", () -> "删除成功".equals(toast()));
        answered(f);
        assertEquals(Arrays.asList("games|" + TIME + "|-", "report.docx|" + TIME + "|6B"), rows(f));
        assertFalse(Files.exists(c.resolve("readme.txt")));
        assertFalse(Files.exists(c.resolve("photo.png")));
    }

    @Test
    public void downloadLetsTheCafePrepareTheFileAndKeepsItsRecord() throws Exception {
        FileMainActivity f = fileScreen();
        tapRow(f, "C");
        select(f, "readme.txt");
        click(f, R.id.file_down);
        await("the download", () -> "已加入下载列表".equals(toast()));
        DownRecordEntity r = DownLoadUtils.getDownList().get(0);
        assertEquals("readme.txt", r.getFileName());
        assertEquals("0", r.getDownState());
        assertEquals("hello", new String(systemDownloads(r, DownloadManager.STATUS_SUCCESSFUL)));

        // several files: the café zips them first
        select(f, "readme.txt");
        select(f, "report.docx");
        click(f, R.id.file_down);
        await("the zipped download", () -> DownLoadUtils.getDownList().size() == 2);
        DownRecordEntity zip = DownLoadUtils.getDownList().get(1);
        assertTrue(zip.getFileName(), zip.getFileName().matches("files_\\d+\\.zip"));
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(systemDownloads(zip, DownloadManager.STATUS_SUCCESSFUL)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) entries.add(e.getName());
        }
        assertEquals(Arrays.asList("readme.txt", "report.docx"), entries);
    }

    @Test
    public void downloadListShowsProgressSelectsAllSharesDeletesAndOpens() throws Exception {
        FileMainActivity f = fileScreen();
        tapRow(f, "C");
        download(f, "photo.png");
        download(f, "readme.txt");
        tap(f.findViewById(R.id.titleBar), "下载管理");
        DownLoadActivity d = open(nextStarted());
        DownRecordEntity png = DownLoadUtils.getDownList().get(0), txt = DownLoadUtils.getDownList().get(1);
        request(txt).setStatus(DownloadManager.STATUS_RUNNING);
        await("the start", () -> texts(d.findViewById(R.id.record_recycle)).contains("readme.txt|" + txt.getCreateTime() + "|5 B|0.0%|取消|"));
        systemDownloads(txt, DownloadManager.STATUS_RUNNING);
        await("the progress", () -> texts(d.findViewById(R.id.record_recycle)).contains("|5 B|40.0%|取消|"));
        systemDownloads(txt, DownloadManager.STATUS_SUCCESSFUL);
        systemDownloads(png, DownloadManager.STATUS_SUCCESSFUL);
        await("both done", () -> texts(d.findViewById(R.id.record_recycle)).equals("photo.png|" + png.getCreateTime()
                + "|1.54 kB|点击查看|readme.txt|" + txt.getCreateTime() + "|5 B|点击查看|"));

        tap(d.findViewById(R.id.record_recycle), "点击查看");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals("content://com.evredex.shunxw.provider/download/photo.png", view.getData().toString());
        assertEquals(1536, DownLoadUtils.getFileByName("photo.png").length());

        tap(d.findViewById(R.id.titleBar), "编辑");
        tap(d.findViewById(R.id.titleBar), "全选");
        assertEquals("全不选", ((TextView) d.findViewById(com.telvovio.libcommon.R.id.title_bar_left)).getText().toString());
        click(d, R.id.pop_share);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        click(d, R.id.pop_del);
        assertTrue(dialogText(), dialogText().contains("删除已选下载记录|同时删除文件|"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, "同时删除文件");
        tap(dialog, "确定");
        advance(100);
        assertTrue(DownLoadUtils.getDownList().isEmpty());
        assertFalse(DownLoadUtils.getFileByName("photo.png").exists());
        assertEquals("您还没有相关下载记录|", texts(d.findViewById(R.id.record_recycle)));
    }

    @Test
    public void officeDocumentOpensInTheReader() throws Exception {
        FileMainActivity f = fileScreen();
        tapRow(f, "C");
        download(f, "report.docx");
        systemDownloads(DownLoadUtils.getDownList().get(0), DownloadManager.STATUS_SUCCESSFUL);
        tap(f.findViewById(R.id.titleBar), "下载管理");
        DownLoadActivity d = open(nextStarted());
        await("the finished download", () -> texts(d.findViewById(R.id.record_recycle)).contains("点击查看"));
        tap(d.findViewById(R.id.record_recycle), "点击查看");
        OfficeActivity o = open(nextStarted());
        assertEquals("返回|文件预览|report.docx|", texts(o.getWindow().getDecorView()));
    }

    @Test
    public void fileScreenChecksItsInputAndShowsTheCafesFailures() throws Exception {
        FileMainActivity f = fileScreen();
        click(f, R.id.file_down);
        assertEquals("请先选择要下载的文件", toast());
        click(f, R.id.file_del);
        assertEquals("请先选择要删除的文件", toast());
        tapRow(f, "C");

        select(f, "readme.txt");
        click(f, R.id.file_del);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertEquals(View.GONE, f.findViewById(R.id.file_tips).getVisibility());
        assertTrue(Files.exists(c.resolve("readme.txt")));

        // gone from the café's disk since the list was read
        Files.delete(c.resolve("readme.txt"));
        click(f, R.id.file_down);
        answered(f);
        assertEquals("文件不存在", toast());
        assertTrue(DownLoadUtils.getDownList().isEmpty());
        ShadowToast.reset();
        click(f, R.id.file_del);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        answered(f);
        assertEquals("文件不存在", toast());
        Files.delete(c.resolve("games"));
        tapRow(f, "games");
        assertEquals("目录不存在", toast());
        assertEquals("没有文件|", texts(f.findViewById(R.id.file_recycle)));
    }

    @Test
    public void downloadListRefusesEmptyChoicesShowsFailuresAndCancels() throws Exception {
        FileMainActivity f = fileScreen();
        tap(f.findViewById(R.id.titleBar), "下载管理");
        DownLoadActivity empty = open(nextStarted());
        assertEquals("您还没有相关下载记录|", texts(empty.findViewById(R.id.record_recycle)));
        tap(empty.findViewById(R.id.titleBar), "编辑");
        assertEquals("您还没有相关下载记录哦~", toast());

        tapRow(f, "C");
        download(f, "readme.txt");
        download(f, "photo.png");
        tap(f.findViewById(R.id.titleBar), "下载管理");
        DownLoadActivity d = open(nextStarted());
        RecyclerView list = d.findViewById(R.id.record_recycle);
        Files.delete(c.resolve("photo.png"));
        assertNull(systemDownloads(DownLoadUtils.getDownList().get(1), DownloadManager.STATUS_SUCCESSFUL));
        await("the failure", () -> texts(list).contains("|1.54 kB|下载失败|"));

        // a finger on the list holds its refresh back, and the refresh goes on once it is lifted
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 160, 0));
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, list.getScrollState());
        advance(1000);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, 100, 160, 0));
        systemDownloads(DownLoadUtils.getDownList().get(0), DownloadManager.STATUS_RUNNING);
        await("the progress", () -> texts(list).contains("|5 B|40.0%|取消|"));
        tap(list, "取消");
        await("the cancel", () -> texts(list).contains("|5 B|取消下载|"));
        assertEquals(1, shadowOf(downloads()).getRequestCount());

        tap(d.findViewById(R.id.titleBar), "编辑");
        click(d, R.id.pop_share);
        assertEquals("您未选中任何文件", toast());
        ShadowToast.reset();
        click(d, R.id.pop_del);
        assertEquals("您未选中任何文件", toast());
    }

    // ---- the user's steps ----

    /** From the start: the online café's page, its main server's menu, "文件传输"; waits for the drive list. */
    private static FileMainActivity fileScreen() {
        Activity bar = cafePage(mainScreen("13800000001", "admin123"), "星云网咖");
        RecyclerView servers = bar.findViewById(com.evredex.shunxw.server.R.id.swipe_target);
        waitUntil("the server list", () -> servers.getChildCount() > 0);
        assertTrue(servers.getChildAt(0).findViewById(com.evredex.shunxw.server.R.id.server_more_layout).performClick());
        assertTrue(dialogText(), dialogText().startsWith("需要对服务器 主服务器 做什么?"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "文件传输");
        FileMainActivity f = open(waitForStart("the file screen"));
        answered(f);
        return f;
    }

    /** Runs the app's clock on while condition waits: the file screen reads the café's answers every 500 ms. */
    private static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            advance(100);
            return condition.getAsBoolean();
        });
    }

    /** Waits until the café's answer is in (the tips line goes) and the list is laid out. */
    private static void answered(FileMainActivity f) {
        View tips = f.findViewById(R.id.file_tips);
        await("the café's answer", () -> tips.getVisibility() == View.GONE);
        advance(100);
    }

    /** Each row of the file list: its texts joined by "|". */
    private static List<String> rows(FileMainActivity f) {
        RecyclerView list = f.findViewById(R.id.file_recycle);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String t = texts(list.getChildAt(i));
            rows.add(t.substring(0, t.length() - 1));
        }
        return rows;
    }

    private static void tapRow(FileMainActivity f, String name) {
        tap(f.findViewById(R.id.file_recycle), name);
        answered(f);
    }

    private static void tapRoute(FileMainActivity f, String name) {
        tap(f.findViewById(R.id.route_recycle), name);
        answered(f);
    }

    /** Taps a file's row; its mark shows (or goes again). */
    private static void select(FileMainActivity f, String name) {
        boolean marked = row(f, name).findViewById(R.id.file_select).getVisibility() == View.VISIBLE;
        tap(row(f, name), name);
        advance(100);
        assertEquals(!marked, row(f, name).findViewById(R.id.file_select).getVisibility() == View.VISIBLE);
    }

    private static View row(FileMainActivity f, String name) {
        View v = find(f.findViewById(R.id.file_recycle), name);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Selects a file, asks for its download and waits until the app has handed it to the system. */
    private static void download(FileMainActivity f, String name) {
        int before = DownLoadUtils.getDownList().size();
        select(f, name);
        click(f, R.id.file_down);
        await("the download of " + name, () -> DownLoadUtils.getDownList().size() > before);
        answered(f);
    }

    /**
     * Plays the system's DownloadManager for the record's request: fetches its URL from the café's
     * mini HTTP server and writes the file where the app asked (null: the server refused it, the
     * download failed with its HTTP code); a running one reports half of the file.
     */
    private static byte[] systemDownloads(DownRecordEntity r, int status) throws Exception {
        ShadowDownloadManager.ShadowRequest req = request(r);
        HttpURLConnection http = (HttpURLConnection) new URL(req.getUri().toString()).openConnection();
        if (http.getResponseCode() != 200) {
            SystemDownloads.reasons.put(Long.parseLong(r.getDownId()), http.getResponseCode());
            req.setStatus(DownloadManager.STATUS_FAILED);
            return null;
        }
        byte[] bytes;
        try (InputStream in = http.getInputStream()) {
            bytes = in.readAllBytes();
        }
        req.setTotalSize(bytes.length);
        req.setBytesSoFar(status == DownloadManager.STATUS_RUNNING ? bytes.length / 2 : bytes.length);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            File dest = new File(req.getDestination().getPath());
            dest.getParentFile().mkdirs();
            Files.write(dest.toPath(), bytes);
        }
        req.setStatus(status);
        return bytes;
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static ShadowDownloadManager.ShadowRequest request(DownRecordEntity r) {
        return shadowOf(shadowOf(downloads()).getRequest(Long.parseLong(r.getDownId())));
    }

    /** The system's download list as the app reads it: Robolectric's cursor gives sizes and reason only through getLong. */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        static final Map<Long, Integer> reasons = new HashMap<>();

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor c = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
            for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                DownloadManager.Request r = getRequest(id);
                if (r != null) {
                    ShadowRequest s = shadowOf(r);
                    c.addRow(new Object[]{id, s.getStatus(), reasons.getOrDefault(id, 0), s.getBytesSoFar(), s.getTotalSize()});
                }
            }
            return c;
        }
    }
}
