/*
 * Posted by AdRequestTask once a reply parses, it passes the AD_RES to the IntView's
 * doRequestSuccess on the thread that runs mHandler.
 */
package apiCloud;

import com.cn.melvovan.model.AD_RES;

final class RequestSuccessTask implements Runnable {
    private AdRequestTask task;
    private final AD_RES res;

    RequestSuccessTask(AdRequestTask adRequestTask, AD_RES res){
    	task = adRequestTask;
    	this.res = res;
    }
    
	@Override
	public final void run() {
        this.task.intView.doRequestSuccess(res);
	}
	
}
