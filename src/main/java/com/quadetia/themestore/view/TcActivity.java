package com.quadetia.themestore.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

public class TcActivity extends Activity {
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any content view is set, or Android throws when requesting the feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ThemeHelper.onActivityCreated(this);
	}
	
	// Back key is ignored on purpose
	@Override
	public void onBackPressed() {
		
	}
	
}
