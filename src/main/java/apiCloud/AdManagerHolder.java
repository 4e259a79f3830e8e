package apiCloud;

import com.cn.melvovan.bannerad.AdManager;

/**
 * Creates the AdManager instance
 * 
 */
public final class AdManagerHolder {

	/**
	 * Built once when the holder class loads; every getAdManager call returns this same object.
	 */
	private final static AdManager instance = new AdManager((byte) 0);

	/**
	 * Returns the AdManager instance
	 * 
	 * @return AdManager
	 */
	static public AdManager getAdManager() {
		return instance;
	}
}
