/*
 * Parses the login reply body into a session id and a UserInfo. Each is set only when its key is
 * present, so either getter may return null after parsing.
 */
package com.milevio.bus.activity.mine.parse;

import android.net.ParseException;

import com.milevio.bus.common.org.json.BaseJson;
import com.milevio.bus.common.org.json.JSONObject;
import com.milevio.bus.entity.UserInfo;
import com.milevio.bus.parse.ResponseMessage;
import com.google.gson.reflect.TypeToken;

/**
 * 手机验证登录：会话和用户信息
 */
public class LoginResponse extends ResponseMessage {

	private String sessionId;
	private UserInfo userInfo;

	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if (body.containsKey("sessionId")) {
			setSessionId(body.get("sessionId").toString());
		}
		if (body.containsKey("userInfo")) {
			// The anonymous TypeToken subclass carries the UserInfo type to BaseJson.parser, which
			// receives the nested object as its string form.
			setUserInfo(BaseJson.parser(new TypeToken<UserInfo>() {
			}, body.get("userInfo").toString()));
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
