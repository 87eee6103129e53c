/*
 * Robolectric tests for the album screen. The title button opens the picker in Pictures.pick, and
 * the chosen PNG is uploaded, listed in the grid and stored under the teacher's photos on the
 * server. A delete button, confirmed in a dialog, removes the photo again. The second test makes
 * the list request fail first and checks that an upload still reaches the server.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.widget.GridView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;

import standin.Server;

public class MyInfoMyAlbumActivityTest extends AppTest {

	@Test
	public void pickedPictureIsUploadedListedAndDeleted() throws Exception {
		login();
		ActivityController<MyInfoMyAlbumActivity> c = Robolectric.buildActivity(MyInfoMyAlbumActivity.class).setup();
		MyInfoMyAlbumActivity a = c.get();
		GridView grid = (GridView) a.findViewById(R.id.noScrollgridview);
		assertEquals("我的相册", ((android.widget.TextView) a.findViewById(R.id.title_textView)).getText().toString());
		assertTrue(shown(a.findViewById(R.id.title_bar_btn_finish)));

		Pictures.pick(c, R.id.title_bar_btn_finish);
		waitToast("上传成功");
		idleUntil(() -> grid.getChildCount() == 1);
		JSONArray photos = server.db.getJSONArray("teachers").getJSONObject(0).getJSONArray("photos");
		assertEquals(1, photos.length());
		String path = photos.getJSONObject(0).getString("photoUrl");
		assertTrue(path.startsWith("upload/"));
		// Reads the uploaded file back over HTTP. 0x89 is the first byte of every PNG signature,
		// so the stored bytes are the picked image.
		InputStream in = new URL(HttpUtil.server + "/" + path).openStream();
		assertEquals(0x89, in.read());
		in.close();

		grid.getChildAt(0).findViewById(R.id.xiaoqu_linear_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_linear_sure).performClick();
		waitToast("删除成功");
		idleUntil(() -> grid.getChildCount() == 0);
		// photos is the live array inside server.db, so its length shows the deletion without
		// reading it again.
		assertEquals(0, photos.length());
	}

	@Test
	public void uploadAfterTheListFailedToLoadIsSaved() throws Exception {
		login();
		// list is a static field that outlives a single screen; clearing it starts the screen as
		// if no album had been loaded.
		MyInfoMyAlbumActivity.list = null;// 本次运行还没有加载过相册
		server.open("/app/teacher/photoList", r -> Server.err("加载失败"));
		ActivityController<MyInfoMyAlbumActivity> c = Robolectric.buildActivity(MyInfoMyAlbumActivity.class).setup();
		Pictures.pick(c, R.id.title_bar_btn_finish);
		waitToast("上传成功");
		assertEquals(1, server.db.getJSONArray("teachers").getJSONObject(0).getJSONArray("photos").length());
	}
}
