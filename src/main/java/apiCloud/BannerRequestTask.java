/*
 * Sends one banner request for a page number to AdManager.url and parses the JSON answer, then
 * posts the outcome to the manager's handler: a BannerResultTask with the response, or a
 * BannerFailTask when the call or the parsing throws.
 */
package apiCloud;

import android.content.Context;

import com.cn.melvovan.bannerad.AdManager;
import com.cn.melvovan.model.AD_REQUEST;
import com.cn.melvovan.model.AD_RES;
import com.cn.melvovan.service.CustomHttpClient;
import com.cn.melvovan.tools.JsonUtil;

public final class BannerRequestTask implements
		Runnable {

	final AdManager adManager;
	private final Context context;
	private final AD_REQUEST request;
	private final int page;

	public BannerRequestTask(AdManager adManager, Context context,
                          AD_REQUEST request, int page) {
		this.adManager = adManager;
		this.context = context;
		this.request = request;
		this.page = page;
	}

	public final void run() {
		AD_RES res = null;
		try {
			res = JsonUtil.String2Res(CustomHttpClient.PostFromWebByHttpClient(context, AdManager.url,
					request.getParams(request, String.valueOf(page))
							));
		} catch (Exception e) {
			e.printStackTrace();
			adManager.mHandler.post(new BannerFailTask(this, page));
			return;
		}
		// A null res is still posted; onAdResult treats it as a failed page.
		adManager.mHandler.post(new BannerResultTask(this, page, res));
	}
}
