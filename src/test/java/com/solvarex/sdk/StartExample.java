/*
 * Plays the game host once. It points the host context at the test's game activity, starts the
 * adapter through initApp, onCreate and onResume, and calls login. It then waits for the agreement
 * screen's two texts and the start report before printing them.
 */
package com.solvarex.sdk;

import android.widget.TextView;

import com.nortalio.sdk.R;
import com.nortalio.sdk.SdkTestBase;
import com.nortalio.sdk.usersystem.AgreeActivity;
import com.solvarex.play.TQApplication;
import com.solvarex.play.TQUnityContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import server.StubServer;

/**
 * The start (not a test: `mvn test` skips it; README runs it): does the game host's part against
 * the stub server and prints what the host receives and which screen is up.
 */
@Config(application = TQApplication.class)
public class StartExample extends SdkTestBase {
	@Test
	public void start() {
		TQUnityContext.getInstance().setActivity(game);
		SdkTianYu sdk = new SdkTianYu();
		// The cast holds only because @Config makes Robolectric's application a TQApplication.
		sdk.initApp((TQApplication) RuntimeEnvironment.getApplication());
		sdk.onCreate(null);
		sdk.onResume();
		sdk.login(new HashMap<String, String>(), 1);
		System.out.println("[toast] " + toast());
		AgreeActivity agree = next(AgreeActivity.class);
		TextView book1 = (TextView) agree.findViewById(R.id.textView_agree_book_1);
		TextView book2 = (TextView) agree.findViewById(R.id.textView_agree_book_2);
		String loading = text(R.string.nortalio_loading);
		// Both texts show the loading string until they are fetched, and the start report reaches
		// StubServer separately, so all three are awaited.
		await(() -> !book1.getText().toString().equals(loading) && !book2.getText().toString().equals(loading) && !StubServer.sdkStarts.isEmpty());
		System.out.println("[screen] AgreeActivity: " + book1.getText() + " / " + book2.getText());
		System.out.println("[server] SDK start report: " + StubServer.sdkStarts);
		System.out.println("[game] received: " + TQUnityContext.getInstance().notices);
		sdk.onDestroy();
	}
}
