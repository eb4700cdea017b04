package com.solvarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GetTargetGidTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void channelOpIsSignedAndFallsBackWhenServerFails() throws Exception {
		StubServer.start();
		BlockingQueue<String> answers = new LinkedBlockingQueue<>();
		// The answer arrives through the callback, not as a return value, so it is taken from the
		// queue with a timeout. StubServer gives "0|1429|2" only when the sig it recomputes
		// matches.
		GetTargetGid.getChannelOP("1429", "2", GetTargetGid.GetMetaData(app), answers::add);
		assertEquals("0|1429|2", answers.poll(20, TimeUnit.SECONDS));
		StubServer.stop();
		HttpServer maintenance = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		maintenance.createContext("/", exchange -> {
			// A length of -1 sends the 503 with no body.
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_UNAVAILABLE, -1);
			exchange.close();
		});
		maintenance.start();
		try {
			GetTargetGid.getChannelOP("1429", "2", "7", answers::add);
			assertEquals("3|0|0", answers.poll(60, TimeUnit.SECONDS)); // 503 on every try
			maintenance.stop(0);
			GetTargetGid.getChannelOP("1429", "2", "7", answers::add);
			assertEquals("3|0|0", answers.poll(60, TimeUnit.SECONDS)); // no server
		} finally {
			maintenance.stop(0);
			// Restarting also resets StubServer's accounts and lists.
			StubServer.start();
		}
	}

	@Test
	public void signSkipsSignSignTypeAndNullValues() {
		Map<String, String> data = new HashMap<>();
		data.put("b", "2&");
		data.put("a", "1");
		data.put("sign", "x");
		data.put("signType", "MD5");
		data.put("c", null);
		// md5("a=1b=2key")
		assertEquals("ca002aadab0f05ebc6718769c5fc0db9", GetTargetGid.sign(data, "key"));
	}

	@Test
	public void deviceFacts() {
		// Android guards the device id behind READ_PHONE_STATE, so it is granted before getImei is
		// called.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("1429", GetTargetGid.GetMetaData(app));
		assertFalse(GetTargetGid.getModelVersion().contains(" "));
		assertEquals("2g", GetTargetGid.getCurrentNetType(app)); // Robolectric's network: mobile, EDGE
		assertNotNull(GetTargetGid.GetMacAddress(app));
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		assertEquals("356938035643809", GetTargetGid.getImei(app));
	}
}
