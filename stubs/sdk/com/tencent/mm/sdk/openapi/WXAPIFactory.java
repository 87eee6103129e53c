/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), which can't be had here: sending to
 * a WeChat chat or Moments is a service. The api it makes keeps each sent request in
 * WXAPIFactory.sent and prints it (scene, title, text, link), so a run can see what was shared.
 */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class WXAPIFactory {

	/** Every request sent so far, oldest first. */
	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				sent.add(req);
				WXMediaMessage m = req.message;
				System.out.println("WeChat stand-in: " + (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "Moments" : "chat")
						+ " title=" + m.title + " text=" + m.description + " link=" + m.mediaObject.webpageUrl
						+ " thumb=" + (m.thumbData == null ? 0 : m.thumbData.length) + " bytes");
				return true;
			}
		};
	}
}
