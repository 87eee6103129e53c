/*
 * Tests the photo pager screen. open() builds it from a list of paths under "urlList" plus the
 * "isShowLocal" flag, and shownWidth waits for a page's bitmap and returns its width. Images of
 * different widths show which page holds which file, and the title reads "相册 current/total".
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.MyApplication;
import com.bralevo.shop.mobile.teacher.R;

public class ViewPagerActivityTest extends AppTest {

	/**
	 * local picks between file paths and web addresses. The paths are copied into an ArrayList
	 * because putStringArrayListExtra takes that type.
	 */
	private static ViewPagerActivity open(boolean local, String... paths) {
		Intent intent = new Intent(MyApplication.getInstance(), ViewPagerActivity.class)
				.putStringArrayListExtra("urlList", new ArrayList<String>(Arrays.asList(paths)))
				.putExtra("isShowLocal", local);
		return Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
	}

	/** Width of the image page i shows, once loaded. */
	private static int shownWidth(ViewPager pager, int i) {
		// This relies on page i being the pager's i-th child, so page 1 must already exist while
		// page 0 is shown.
		ImageView page = (ImageView) pager.getChildAt(i);
		idleUntil(() -> page.getDrawable() != null);
		return ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void showsTheServerImagesAndLocalFilesItIsGivenPageByPage() throws Exception {
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", new File(server.store, "upload/p1.png"));
		ImageIO.write(new BufferedImage(24, 10, BufferedImage.TYPE_INT_RGB), "png", new File(server.store, "upload/p2.png"));
		ViewPagerActivity a = open(false, "http://images.example/upload/p1.png", "http://images.example/upload/p2.png");
		TextView title = (TextView) a.findViewById(R.id.title_textView);
		assertEquals("相册 1/2", title.getText().toString());
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		assertEquals(20, shownWidth(pager, 0));
		assertEquals(24, shownWidth(pager, 1));
		// Moving to the second page must update the title from 1/2 to 2/2.
		pager.setCurrentItem(1);
		assertEquals("相册 2/2", title.getText().toString());

		File file = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		ViewPagerActivity b = open(true, file.getPath());
		assertEquals("相册 1/1", ((TextView) b.findViewById(R.id.title_textView)).getText().toString());
		assertEquals(40, shownWidth((ViewPager) b.findViewById(R.id.view_pager), 0));
		file.delete();
	}
}
