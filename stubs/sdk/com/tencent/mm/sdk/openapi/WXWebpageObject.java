/* Stand-in for the old WeChat SDK's WXWebpageObject (see WXAPIFactory): the shared link. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
