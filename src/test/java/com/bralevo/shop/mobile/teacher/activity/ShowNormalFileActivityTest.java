/*
 * Checks the attachment screen, which is started with a file message body whose remote URL is the
 * server base plus a store path and whose local path is a fixed cache file. The screen downloads
 * the file and then finishes. On success, the cache file must hold the exact bytes, the progress
 * bar must stand at 100 and a view intent for the file's URI must be started. On a 404, a toast
 * names the code, an earlier local file is removed and no viewer starts.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.easemob.chat.FileMessageBody;

public class ShowNormalFileActivityTest extends AppTest {

	/**
	 * Both tests share this cache path. The name has non-ASCII characters, and its chat folder may
	 * not exist yet.
	 */
	final File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat/课程表.txt");

	ShowNormalFileActivity open(String path) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowNormalFileActivity.class)
				.putExtra("msgbody", new FileMessageBody(local.getPath(), HttpUtil.server + "/" + path, "secret1"));
		ShowNormalFileActivity a = Robolectric.buildActivity(ShowNormalFileActivity.class, i).setup().get();
		// The screen finishes itself after both success and failure, so waiting for that means the
		// download has ended.
		idleUntil(() -> a.isFinishing());
		return a;
	}

	@Test
	public void attachmentIsDownloadedAndHandedToAViewer() throws Exception {
		byte[] content = "周六 9:00 数学\n周日 14:00 物理\n".getBytes("UTF-8");
		// Placing the bytes in the server's store lets a request for this path serve them.
		Files.write(new File(server.store, "upload/schedule.txt").toPath(), content);
		ShowNormalFileActivity a = open("upload/schedule.txt");
		assertArrayEquals(content, Files.readAllBytes(local.toPath()));
		assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(local), view.getData());
	}

	@Test
	public void failedDownloadSaysSoAndLeavesNoFile() throws Exception {
		local.getParentFile().mkdirs();
		// Writing old content first shows that a failed download deletes the file and leaves no
		// stale copy.
		Files.write(local.toPath(), "old".getBytes());
		ShowNormalFileActivity a = open("upload/missing.txt");
		assertEquals("文件下载失败：服务器返回 404", ShadowToast.getTextOfLatestToast());
		assertFalse(local.exists());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
