/*
 * Robolectric run of the app's start path against the stub API server. It signs the seeded mobile
 * in through the real verification screen, builds the launcher activity from the package's launch
 * intent and waits for the main content. It then prints the visible texts and renders the decor
 * view into a PNG, which needs native graphics mode to get real pixels. The drawer's texts are
 * printed last, after the drawer is opened without animation.
 */
package com.milevio.bus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import com.milevio.bus.activity.mine.VerificationPhoneActivity;
import com.milevio.bus.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the API stand-in, signs the seeded user in, opens the app
 * through the manifest's launcher intent, prints the texts on the screen and saves screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// 用验证界面登录种子用户（和用户一样：取验证码、确认）
		ApiServer server = StubSession.server();
		Activity verify = Robolectric.buildActivity(VerificationPhoneActivity.class).setup().get();
		((TextView) verify.findViewById(R.id.et_verification_phone)).setText(StubSession.SEEDED_MOBILE);
		verify.findViewById(R.id.tv_verification_get_code).performClick();
		// The code is produced by a background request. waitFor pumps the main looper until the
		// server has recorded a code, and returns without error after ten seconds if none arrives.
		StubSession.waitFor(() -> server.lastVerifyCode(StubSession.SEEDED_MOBILE) != null);
		((TextView) verify.findViewById(R.id.et_verification_code)).setText(server.lastVerifyCode(StubSession.SEEDED_MOBILE));
		verify.findViewById(R.id.tv_verification_confirm).performClick();
		// Confirm finishes the verification activity once sign-in succeeds, so isFinishing is the
		// signal to move on.
		StubSession.waitFor(verify::isFinishing);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		StubSession.waitFor(() -> activity.findViewById(R.id.ll_turn_index).getVisibility() == View.VISIBLE);
		View root = activity.getWindow().getDecorView();
		printTexts(root, "");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot.png " + bitmap.getWidth() + "x" + bitmap.getHeight());
		System.out.println("drawer:");
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(activity.findViewById(R.id.l_main_left_menu), false);
		printTexts(activity.findViewById(R.id.l_main_left_menu), " ");
	}

	private static void printTexts(View view, String indent) {
		// Hidden and gone subtrees are skipped entirely, so only visible text is printed; each
		// nesting level adds one space of indent.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent + " ");
			}
		}
	}
}
