/*
 * Shows a progress dialog whose custom layout holds a spinning image. start calls show, which runs
 * onCreate on the first show to inflate the layout and load the rotation, so the views and
 * animation exist before start touches them.
 */
package com.almero.humiditrak.ui.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almero.humiditrak.R;

public class LoadingDialog extends ProgressDialog {
	private Context mContext;
	LinearLayout ll_loading;
	ImageView iv_loading;
	Animation mAnimation;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loading_dialog);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
	}

	public void start(boolean isTransparentBG) {
		show();
		if (isTransparentBG) {
			// A resource id of 0 removes the background, so the spinner sits on a transparent
			// backdrop.
			ll_loading.setBackgroundResource(0);
		}
		else {
			ll_loading.setBackgroundResource(R.drawable.loading_dialog_bg);
		}
		// The animation is attached again and restarted from now on every call to start.
		iv_loading.setAnimation(mAnimation);
		mAnimation.startNow();
	}
}
