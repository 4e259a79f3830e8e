package apiCloud;

import com.cn.melvovan.bannerad.ImageInitFromWebByBanner;

/**
 * Creates the ImageInitFromWebByBanner instance
 * 
 */
public final class BannerImageHolder {

	/**
	 * One shared loader, built when this class is first used and never replaced.
	 */
	private final static ImageInitFromWebByBanner instance = new ImageInitFromWebByBanner((byte) 0);

	/**
	 * Returns the ImageInitFromWebByBanner instance
	 * 
	 * @return ImageInitFromWebByBanner
	 */
	static public ImageInitFromWebByBanner getInstance() {
		return instance;
	}
}
