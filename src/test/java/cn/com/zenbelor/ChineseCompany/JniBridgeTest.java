/*
 * Checks that the static JniBridge calls act on the running BuildingCityActivity. Opening a URL is
 * seen as an intent started from that activity, and the device queries return whatever the
 * shadowed telephony, Wi-Fi and activity-manager services were set to report. No bridge call is
 * handed the activity, so the checks depend on the bridge reaching the one that setUp builds and
 * fully starts before each test.
 */
package cn.com.zenbelor.ChineseCompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.com.zenbelor.BuildingCity.FangkeDownJoy.BuildingCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class JniBridgeTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(BuildingCityActivity.class).setup().get();
	}

	@Test
	public void openWebViewsTheUrlAsHtml() {
		// The intent is read back from this activity's shadow, so the assertions below fail if
		// openWeb starts it through any other context.
		JniBridge.openWeb("http://example.com/notice");

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.com/notice"), intent.getData());
		// The MIME type is checked as well as the URI, so a plain ACTION_VIEW without the
		// text/html type would fail.
		assertEquals("text/html", intent.getType());
	}

	@Test
	public void deviceInfoIsWhatTheDeviceReports() {
		// The permission is granted before the device id is set, because reading it through
		// TelephonyManager needs READ_PHONE_STATE.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf(wifi).setConnectionInfo(info);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 123456789L;
		memory.lowMemory = true;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

		assertEquals("1.0", JniBridge.getVersionName());
		assertEquals("860000000000017", JniBridge.getImei());
		assertEquals("02:00:00:aa:bb:cc", JniBridge.getLocalMacAddress());
		((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).removeSystemService(Context.WIFI_SERVICE);
		// The Wi-Fi service was removed from the base context just above, so this second lookup
		// can only return the address if the bridge kept the result of the first call.
		assertEquals("cached without Wi-Fi", "02:00:00:aa:bb:cc", JniBridge.getLocalMacAddress());
		// Both memory answers come from the MemoryInfo set on the shadowed ActivityManager above:
		// lowMemory true and availMem 123456789.
		assertTrue(JniBridge.isLowMemory());
		assertEquals(123456789L, JniBridge.getAvailableMemory());
	}
}
