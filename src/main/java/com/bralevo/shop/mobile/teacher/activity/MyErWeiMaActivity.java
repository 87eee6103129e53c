/*
 * Builds a QR code for a teacher page URL formed from the "id" extra and shows it. ZXing's bit
 * matrix is copied pixel by pixel into a 300×300 ARGB bitmap. An encoding failure is only logged
 * and leaves the image empty.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;

import java.util.Hashtable;

/**
 * 我的二维码：老师主页链接的二维码
 */
public class MyErWeiMaActivity extends UIFragmentActivity implements View.OnClickListener {

	/**
	 * Size in pixels, used both for encoding and for the bitmap; the pixel array holds 300 × 300 =
	 * 90,000 entries.
	 */
	private int QR_WIDTH = 300;
	private int QR_HEIGHT = 300;
	private ImageView erweima_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_my_erweima);
		((TextView) findViewById(R.id.title_textView)).setText("我的二维码");
		Button left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		erweima_image = (ImageView) findViewById(R.id.erweima_image);
		String id = getIntent().getStringExtra("id");
		// A missing extra makes the URL end in "null", since string concatenation turns null into
		// that text.
		createQRImage("http://v.shop.example/app/teacher/detailHTML5?id=" + id);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_button) {
			AppManager.getAppManager().finishActivity();
		}
	}

	// 生成二维码
	private void createQRImage(String url) {
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// Encodes the text as UTF-8, so any non-ASCII characters in the URL come out as UTF-8
			// bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					// Row-major index: the point (x=2, y=1) goes to 1 × 300 + 2 = 302. Set modules
					// become opaque black and the rest opaque white.
					pixels[y * QR_WIDTH + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			// The stride equals QR_WIDTH to match the row-major layout of the pixel array.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			erweima_image.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// On failure no bitmap is set, and the ImageView keeps whatever it showed before.
			e.printStackTrace();
		}
	}
}
