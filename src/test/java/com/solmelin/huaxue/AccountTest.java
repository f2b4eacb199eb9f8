/*
 * Drives the account screens through Robolectric against the server: sign-up with an SMS code and
 * the profile form, login with empty and wrong input, a password reset, and the terms page. Each
 * test starts from a fresh login screen and checks both what the screens show and what the server
 * then holds.
 */
package com.solmelin.huaxue;

import static com.solmelin.huaxue.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;

import com.solmelin.huaxue.activity.Fuwutiaokuan;
import com.solmelin.huaxue.activity.HuaxuePingpaiActivity;
import com.solmelin.huaxue.activity.LoginActivitys;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.WangshanziliaoActivity;
import com.solmelin.huaxue.activity.WanjimimaActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * setup() runs the login screen through create, start and resume, so its views can be typed
	 * into.
	 */
	private LoginActivitys loginScreen() {
		return Robolectric.buildActivity(LoginActivitys.class).setup().get();
	}

	private MainActivitys logIn(LoginActivitys login, String phone, String password) {
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login);
		// Waits for the main screen that the login opens once the server answers, and returns it.
		return awaitNext(login, MainActivitys.class);
	}

	@Test
	public void signUpCompletesTheProfileAndThenLogsIn() throws Exception {
		LoginActivitys login = loginScreen();
		click(login, R.id.tv_to_register);
		String phone = newPhone();
		type(login, R.id.et_phone_num, phone);
		click(login, R.id.bt_get_authCode);
		awaitToast("验证码已发送");
		// Types a code that is sure to differ from the real one: if the code sent to the phone is
		// 000000 it types 111111, and otherwise 000000.
		type(login, R.id.auth_code, "000000".equals(smsCode(phone)) ? "111111" : "000000");
		type(login, R.id.et_password, "pw1");
		click(login, R.id.btn_register);
		awaitToast("验证码错误");

		type(login, R.id.auth_code, smsCode(phone));
		click(login, R.id.btn_register);
		WangshanziliaoActivity ziliao = awaitNext(login, WangshanziliaoActivity.class);
		// The register call must pass the overHttps check.
		assertTrue(overHttps("register"));
		click(ziliao, R.id.ziliao_nv);
		click(ziliao, R.id.ziliao_shuangban);
		click(ziliao, R.id.ziliao_ziyoushi);
		click(ziliao, R.id.ziliao_gaoji);
		click(ziliao, R.id.pinpaixuanz);
		HuaxuePingpaiActivity pinpai = next(ziliao, HuaxuePingpaiActivity.class);
		GridView grid = pinpai.findViewById(R.id.gv_pinpai);
		await(() -> grid.getAdapter().getCount() >= 2);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 0);
		click(pinpai, R.id.bt_queding);
		assertTrue(pinpai.isFinishing());
		// The brand screen's result is handed back by hand with request code 10000; the profile
		// screen then shows the two chosen brands joined by a comma.
		shadowOf(ziliao).receiveResult(new Intent(ziliao, HuaxuePingpaiActivity.class), 10000,
				shadowOf(pinpai).getResultIntent());
		assertEquals("Burton,Salomon", text(ziliao.getWindow().getDecorView(), R.id.pinpaixuanz));
		click(ziliao, R.id.ziliao_baocun);
		// Saving the profile leads back to a login screen, which then logs in with the new
		// account.
		LoginActivitys back = awaitNext(ziliao, LoginActivitys.class);

		logIn(back, phone, "pw1");
		JSONObject user = post("http://api.example/mobile/queryuserxinxi.php", "username", phone)
				.getJSONObject("datas");
		// The server must hold what was tapped: 1 for the 女 choice, then the ski type, the style
		// and the level.
		assertEquals("1", user.getString("usersex"));
		assertEquals("双板", user.getString("userhuaxueleixing"));
		assertEquals("自由式", user.getString("userfangxiang"));
		assertEquals("高级", user.getString("usershuizhun"));
	}

	@Test
	public void logInKeepsTheUserAndRefusesWrongOrEmptyInput() throws Exception {
		String phone = newUser("secret");
		LoginActivitys login = loginScreen();
		click(login, R.id.btn_login);
		// Empty fields are refused before any request, so the toast is read at once and no screen
		// starts.
		assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_password, "wrong");
		click(login, R.id.btn_login);
		awaitToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());

		logIn(login, phone, "secret");
		assertTrue(overHttps("login"));
		// A login keeps the phone, the password and the server's u_id in the userconfig
		// preferences, where SystemService reads userid.
		SharedPreferences sp = login.getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		assertEquals(phone, sp.getString("username", ""));
		assertEquals("secret", sp.getString("userpsw", ""));
		assertEquals(post("http://api.example/mobile/queryuserxinxi.php", "username", phone)
				.getJSONObject("datas").getString("u_id"), sp.getString("userid", ""));
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		String phone = newUser("old");
		LoginActivitys login = loginScreen();
		click(login, R.id.tv_wangjimima);
		WanjimimaActivity wanji = next(login, WanjimimaActivity.class);
		type(wanji, R.id.et_phone_num, phone);
		click(wanji, R.id.bt_get_authCode);
		awaitToast("验证码已发送");
		type(wanji, R.id.auth_code, smsCode(phone));
		type(wanji, R.id.et_password, "new");
		type(wanji, R.id.et_password_two, "other");
		click(wanji, R.id.btn_ok);
		// A mismatch is caught before any request, so it is checked without waiting; the expected
		// text keeps its two trailing spaces.
		assertEquals("两次密码不一致  ", ShadowToast.getTextOfLatestToast());
		type(wanji, R.id.et_password_two, "new");
		click(wanji, R.id.btn_ok);
		awaitToast("密码重置成功");
		assertTrue(wanji.isFinishing());
		assertTrue(overHttps("findpsw"));

		// The first login screen, which started the reset, now logs in with the new password.
		logIn(login, phone, "new");
	}

	@Test
	public void termsScreenLoadsItsPage() {
		LoginActivitys login = loginScreen();
		click(login, R.id.tv_fuwutiaokuan);
		Fuwutiaokuan terms = next(login, Fuwutiaokuan.class);
		// The terms come from a page bundled in the app's assets.
		assertEquals("file:///android_asset/index.html",
				shadowOf((android.webkit.WebView) terms.findViewById(R.id.wv1)).getLastLoadedUrl());
	}
}
