package com.milevio.bus.activity.ferry;

import android.os.Bundle;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;

public class OrderFerryLineActivity extends BaseActivity {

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

	@Override
	public void initValue() {
		mTitleMuddleText.setText("预订车票");
	}
}
