package com.bralevo.shop.mobile.teacher.activity;

import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;

/** Picks a picture as a user does: the image view, "从相册选择", then the gallery answers with a PNG file. */
class Pictures {

	static File png() throws Exception {
		File f = File.createTempFile("pick", ".png");
		f.deleteOnExit();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Clicks view, picks from the album; the screen is stopped while the gallery is open. */
	static void pick(ActivityController<? extends Activity> c, int view) throws Exception {
		Activity a = c.get();
		AppTest.click(a, view);
		ShadowDialog.getLatestDialog().findViewById(R.id.change_head_xiangce).performClick();
		AppTest.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		if (!Intent.ACTION_PICK.equals(gallery.intent.getAction())) {
			throw new AssertionError("expected the gallery, got " + gallery.intent);
		}
		c.pause().stop();
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
		c.restart().resume();
	}
}
