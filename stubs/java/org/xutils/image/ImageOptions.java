// Stand-in for xUtils 3 ImageOptions (not served by any registry): image display options, built with Builder.
package org.xutils.image;

public class ImageOptions {
	private boolean fadeIn;

	public boolean isFadeIn() {
		return fadeIn;
	}

	public static class Builder {
		private final ImageOptions options = new ImageOptions();

		public Builder setFadeIn(boolean fadeIn) {
			options.fadeIn = fadeIn;
			return this;
		}

		public ImageOptions build() {
			return options;
		}
	}
}
