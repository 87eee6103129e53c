/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (see ShareSDK): share() keeps the
 * parameters, with the platform's name, in ShareSDK.shared and prints them.
 */
package cn.sharesdk.framework;

public class Platform {

	/** What one share sends; the platforms' ShareParams extend it. */
	public static class ShareParams {
		public String title, text, titleUrl, imagePath, comment, site, siteUrl;
		/** The platform it was shared to (set by share). */
		public String platform;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}

	private final String name;
	private boolean sso;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void SSOSetting(boolean disable) {
		sso = !disable;
	}

	public void share(ShareParams params) {
		params.platform = name;
		ShareSDK.shared.add(params);
		System.out.println("ShareSDK stand-in: " + name + (sso ? " (SSO)" : "") + " title=" + params.title
				+ " text=" + params.text + " link=" + params.titleUrl);
	}
}
