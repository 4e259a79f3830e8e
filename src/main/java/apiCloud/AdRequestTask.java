/*
 * Runs one ad request for a single page and turns the JSON reply into an AD_RES through JsonUtil.
 * It hands the outcome back through IntView's mHandler. If posting or parsing throws, it posts a
 * RequestErrorPoster carrying the page number; otherwise it posts a RequestSuccessTask with the
 * result.
 */
package apiCloud;

import android.content.Context;

import com.cn.melvovan.intad.IntView;
import com.cn.melvovan.model.AD_REQUEST;
import com.cn.melvovan.model.AD_RES;
import com.cn.melvovan.service.CustomHttpClient;
import com.cn.melvovan.tools.JsonUtil;

public final class AdRequestTask implements Runnable {
    private final Context context;
	final IntView intView;
	private final AD_REQUEST request;
	private final int page;

	public AdRequestTask(IntView intView, Context context, AD_REQUEST ad_request, int page) {
		this.intView = intView;
		this.context = context;
		this.request = ad_request;
		this.page = page;
	}

	@Override
	public final void run() {
		AD_RES res = null;
		try {
			String resString = CustomHttpClient.PostFromWebByHttpClient(this.context,
					IntView.url,
					this.request.getParams(request, page + ""));
			res = JsonUtil.String2Res(resString);
		} catch (Exception e) {
			e.printStackTrace();
			intView.mHandler.post(new RequestErrorPoster(this, page));
			// Returning here keeps a RequestSuccessTask from also being posted after a failure.
			return;
		}
		this.intView.mHandler.post(new RequestSuccessTask(this, res));
	}
}
