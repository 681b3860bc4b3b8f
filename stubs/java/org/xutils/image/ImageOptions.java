// Stand-in for xUtils 3 ImageOptions (not served by any registry): image display options, built with Builder.
package org.xutils.image;

public class ImageOptions {
	public static class Builder {
		private final ImageOptions options = new ImageOptions();

		public Builder setFadeIn(boolean fadeIn) {
			return this;
		}

		public ImageOptions build() {
			return options;
		}
	}
}
