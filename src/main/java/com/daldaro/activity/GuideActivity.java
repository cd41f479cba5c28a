/*
 * Shows the texts in pages one at a time. showPage redraws both the text and the button label from
 * the current page index.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;

/**
 * Help pages, one text per page; the last page's button and the back key go to the Settings tab of
 * MainActivity.
 */
public class GuideActivity extends Activity {
	/**
	 * Pages are shown in array order; page indexes into this array.
	 */
	int[] pages = { R.string.guide_1, R.string.guide_2, R.string.guide_3 };
	int page = 0;
	TextView mGuideText = null;
	Button mGuideButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		SysApplication.getInstance().addActivity(this);
		mGuideText = (TextView) findViewById(R.id.guide_text);
		mGuideButton = (Button) findViewById(R.id.guide_btn);
		showPage();
		mGuideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With three pages, presses move page 0 to 1 and 1 to 2. At page 2 the button
				// reads guide_start and the next press leaves the guide.
				if (page < pages.length - 1) {
					page++;
					showPage();
				} else {
					toMain();
				}
			}
		});
	}

	private void showPage() {
		mGuideText.setText(pages[page]);
		// Every page but the last labels the button guide_next.
		mGuideButton.setText(page < pages.length - 1 ? R.string.guide_next : R.string.guide_start);
	}

	private void toMain() {
		Intent intent = new Intent(GuideActivity.this, MainActivity.class);
		intent.putExtra("mainactivity", 2);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key leaves from any page without stepping back through earlier pages.
			toMain();
		}
		return super.onKeyDown(keyCode, event);
	}
}
