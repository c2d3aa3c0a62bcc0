package com.quadetia.themestore.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/***
 ************************************************
 * 普通广播接收器
 ************************************************
 */
public class IntentDispatchReceiver extends BroadcastReceiver {
 	/***************
 	* 接收广播，交给 ThemeHelper 处理意图
 	* @param context 上下文
 	* @param intent 意图
 	**************/
	@Override
    public void onReceive(Context context, Intent intent) {
		// Only the intent is forwarded; the context is dropped, so the handler cannot use this
		// receiver's context.
		ThemeHelper.handleIntent(intent);
    }
}
