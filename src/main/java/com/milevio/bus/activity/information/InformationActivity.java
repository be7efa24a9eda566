package com.milevio.bus.activity.information;

import android.os.Bundle;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;

public class InformationActivity extends BaseActivity {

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
		mTitleMuddleText.setText("消息中心");
	}
}
