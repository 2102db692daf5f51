/*
 * Tests the bridge functions and UpDateActivityZ screens that download files, using a local
 * HttpServer on 127.0.0.1. Paths ending in .png get a 4×4 PNG and all other paths get 20000 zero
 * bytes. Any path containing "missing" answers 404. The server is started before each fresh
 * MainActivity opens and is stopped after each test.
 */
package com.drabetix.shzhcl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.drabetix.shzhcl.activity.UpDateActivityZ;
import com.drabetix.shzhcl.util.UserPermissionUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import cn.pedant.SweetAlert.SweetAlertDialog;

//保存图片、应用更新和 H5 更新；下载来自本机回环地址上的测试服务器
public class DownloadTest extends BridgeTestBase {
    private HttpServer server;
    private final byte[] apk = new byte[20000];
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        // Port 0 lets the system pick a free port, and url reads back the port that was chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".png") ? png : apk;
            // A 404 still sends the full body, so a failure can only come from the status code.
            exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        open(new Intent());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(UserPermissionUtil.STORAGE_PERMISSIONS);
    }

    @Test
    public void saveImage() throws Exception {
        grantStorage();
        // The data is a bare JSON string holding the image URL.
        call("SaveImage", JSONObject.quote(url("/a.png")));
        assertAnswer("success");
        // Saving the image must insert exactly one row through the content resolver.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        call("SaveImage", JSONObject.quote(url("/missing.png")));
        // A 404 makes SaveImage answer "fail".
        assertAnswer("fail");
    }

    @Test
    public void updateDialogForNewerVersionElseMaster() throws Exception {
        // code is JSON text; versionCode 2 opens UpDateActivityZ with url as filePath and
        // versionName as serviceVersion.
        call("Update", "{'code':'{\\'versionCode\\':2,\\'versionName\\':\\'2.0\\',\\'url\\':\\'u\\',\\'content\\':\\'修复|优化\\'}'}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpDateActivityZ.class.getName(), intent.getComponent().getClassName());
        assertEquals("u", intent.getStringExtra("filePath"));
        assertEquals("2.0", intent.getStringExtra("serviceVersion"));
        UpDateActivityZ update = Robolectric.buildActivity(UpDateActivityZ.class, intent).setup().get();
        // content is split at "|" and each part ends with a newline, so "修复|优化" is shown as
        // "修复\n优化\n".
        assertEquals("修复\n优化\n", ((TextView) update.findViewById(R.id.tv_updatecontent)).getText().toString());
        update.findViewById(R.id.close).performClick();
        assertTrue(update.isFinishing());
        // Closing the update screen answers "master" to the Update call.
        assertAnswer("master");

        // An empty code makes Update4web answer "fail".
        call("Update4web", "{'code':''}");
        assertAnswer("fail");
        // With versionCode 1, "master" is answered without any screen being closed.
        call("Update", "{'code':'{\\'versionCode\\':1}'}");
        assertAnswer("master");
    }

    @Test
    public void update4webReloadsWithVersion() throws Exception {
        call("Update4web", "{'code':'5'}");
        assertAnswer("success");
        // The page reloads from h5_url with the version appended as "?v=5".
        assertEquals(activity.getString(R.string.h5_url) + "?v=5", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Opens UpDateActivityZ with a local download URL, a target directory and server version 2.0,
     * then clicks the update button.
     */
    private UpDateActivityZ clickUpdate(String path, File dir) {
        Intent intent = new Intent().putExtra("filePath", url(path)).putExtra("saveFilePath", dir.getPath()).putExtra("serviceVersion", "2.0");
        UpDateActivityZ update = Robolectric.buildActivity(UpDateActivityZ.class, intent).setup().get();
        update.findViewById(R.id.update).performClick();
        return update;
    }

    @Test
    public void downloadEndsInInstaller() throws Exception {
        grantStorage();
        // Lets the app request package installs, so the download goes ahead instead of a warning
        // dialog appearing.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        File dir = new File(MyApplication.getInstance().getSDPATH(), "download");
        UpDateActivityZ update = clickUpdate("/app.apk", dir);
        // The download runs off the main thread, so this waits until the installer intent has been
        // started.
        await(() -> shadowOf(update).peekNextStartedActivity() != null);
        Intent installer = shadowOf(update).getNextStartedActivity();
        // The installer gets a FileProvider content URI for dir/tmp_zhcl_upd.apk rather than a
        // file path.
        assertEquals("content://com.drabetix.shzhcl.fileprovider/download/download/tmp_zhcl_upd.apk", installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The saved file must equal the 20000 bytes that were served.
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "tmp_zhcl_upd.apk").toPath()));
        // Progress is shown in kilobytes with two decimals: 20000 / 1024 = 19.53125, shown as
        // "19.53KB" for both done and total.
        assertEquals("19.53KB/19.53KB", ((TextView) update.findViewById(R.id.jindu)).getText().toString());
    }

    @Test
    public void downloadFailsOrNeedsInstallPermission() throws Exception {
        grantStorage();
        // Without install permission only a warning dialog appears.
        clickUpdate("/app.apk", activity.getCacheDir());
        assertEquals(SweetAlertDialog.WARNING_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        clickUpdate("/missing.apk", activity.getCacheDir());
        // The 404 download ends in this toast; await polls because the error comes back from
        // another thread.
        await(() -> "下载失败请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载失败请重试", ShadowToast.getTextOfLatestToast());
    }
}
