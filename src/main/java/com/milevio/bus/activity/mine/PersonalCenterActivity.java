/*
 * Shows the signed-in user's cached profile: nickname, mobile and head image. All of it is read
 * once from shared storage in initValue, and nothing is fetched from the network. The cache key is
 * the stored userId followed by a fixed suffix, the same key VerificationPhoneActivity writes
 * after a successful login.
 */
package com.milevio.bus.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.cache.ImageLoader;
import com.milevio.bus.common.utils.StringUtil;
import com.milevio.bus.entity.UserInfo;
import com.milevio.bus.view.RoundImageView;

/**
 * 个人中心：缓存的用户头像、昵称、手机号
 */
public class PersonalCenterActivity extends BaseActivity {

	private RoundImageView mHeadIv;
	private TextView mNicknameTv;
	private TextView mMobileTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initProcedure();
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		mHeadIv = (RoundImageView) findViewById(R.id.iv_personal_center_head);
		mNicknameTv = (TextView) findViewById(R.id.tv_personal_center_nickname);
		mMobileTv = (TextView) findViewById(R.id.tv_personal_center_mobile);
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
		mTitleMuddleText.setText("个人中心");
		mPageExplain = "PersonalCenterActivity";
		// With no stored userId the prefix is 0. When nothing is cached under the key, the null
		// check below leaves every view as laid out.
		UserInfo userinfo = (UserInfo) readObjectFromShared(sp.getInt("userId", 0) + "userinfo_chech_key", false);
		if (userinfo != null) {
			mNicknameTv.setText(userinfo.getNickname());
			mMobileTv.setText(userinfo.getMobile());
			// The image loader runs only when StringUtil.isShow passes for the icon value;
			// otherwise the round view keeps its layout content.
			if (StringUtil.isShow(userinfo.getHeadIcon())) {
				ImageLoader.getInstence(this).DisplayImage(userinfo.getHeadIcon(), mHeadIv, false);
			}
		}
	}
}
