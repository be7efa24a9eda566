/*
 * Shared base for pages with only a title bar: it inflates the title-only layout, runs the init
 * hooks and wires just the back button, so a subclass only has to set the title in initValue.
 */
package com.milevio.bus.activity;

import android.os.Bundle;

import com.milevio.bus.R;

/** 只有标题栏的页面（更多设置、优惠券、邀请有礼）；子类在 initValue 里设标题 **/
public abstract class TitleOnlyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_only);
		initProcedure();
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
	}
}
