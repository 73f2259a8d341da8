package cn.com.evteria.basetool.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolClient;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import payserver.PayServer;

/** J15: status 200 only, gzip, the wap routes, and https with a certificate given to init. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void gzipAnswerIsUnwrappedAndOnly200Counts() throws Exception {
		// Port 0 lets the system pick a free port.
		PayServer server = PayServer.start(0);
		try {
			HttpPost post = new HttpPost(server.getBaseUrl() + "/login");
			post.setEntity(new StringEntity("{}"));
			HttpResponse response = HttpRequestHelper.createClient(ctx, false).execute(post);
			// The header stays, yet the body parses as plain JSON, so the client unwraps gzip
			// itself.
			assertEquals("gzip", response.getFirstHeader("Content-Encoding").getValue());
			assertEquals(401, new JSONObject(EntityUtils.toString(response.getEntity())).getInt("errcode"));

			// Status 200 with errcode 401 is still returned: only the HTTP status decides.
			QHttpResponse ok = HttpRequestHelper.execute(ctx, new QHttpRequest(server.getBaseUrl() + "/login", "{}".getBytes(), "application/json", null));
			assertEquals(401, new JSONObject(new String(ok.getContent(), "UTF-8")).getInt("errcode"));
			// Refused answers hand their connections back: the pool allows 6 a route.
			for (int i = 0; i < 6; i++) {
				assertNull(HttpRequestHelper.execute(ctx, new QHttpRequest(server.getBaseUrl() + "/none", null, null, null)));
				assertNull(ProtocolClient.downloadText(ctx, server.getBaseUrl() + "/none"));
			}
			// After twelve refused calls, this call still has to get a connection.
			assertNotNull(HttpRequestHelper.execute(ctx, new QHttpRequest(server.getBaseUrl() + "/login", "{}".getBytes(), "application/json", null)));
		} finally {
			server.stop();
		}
	}

	@Test
	public void wapNetworksAreRoutedThroughTheGateway() {
		// A connected mobile network whose extra info is "cmwap" turns on the gateway routing.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED);
		info.setExtraInfo("cmwap");
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		HttpRequestBase request = HttpRequestHelper.buildRequest(ctx, new QHttpRequest("http://127.0.0.1:81/a?b=c", null, null, null), true, true);
		// The host is swapped for the gateway while the port, path and query stay. The original
		// host travels in X-Online-Host.
		assertEquals("http://10.0.0.172:81/a?b=c", request.getURI().toString());
		assertEquals("127.0.0.1", request.getFirstHeader("X-Online-Host").getValue());
		// Escaped characters must pass through unchanged, neither decoded nor encoded again.
		String escaped = "/a%20b?n=x%26y%3Dz";
		assertEquals("http://10.0.0.172:81" + escaped, HttpRequestHelper.buildRequest(ctx, new QHttpRequest("http://127.0.0.1:81" + escaped, null, null, null), true, true).getURI().toString());
		String https = "https://127.0.0.1/a";
		// An https URL is left as it is.
		assertEquals(https, HttpRequestHelper.buildRequest(ctx, new QHttpRequest(https, null, null, null), true, true).getURI().toString());

		info.setExtraInfo("ctwap");
		assertEquals(new HttpHost("10.0.0.200", 80), HttpRequestHelper.createClient(ctx, true).getParams().getParameter("http.route.default-proxy"));
		assertNull(HttpRequestHelper.createClient(ctx, false).getParams().getParameter("http.route.default-proxy"));
	}

	@Test
	public void cardInfoReachesTheTlsServerTrustedThroughInit() throws Exception {
		// A unique temp name is turned into a directory by deleting the file and making a
		// directory in its place.
		File dir = File.createTempFile("tls", "");
		dir.delete();
		dir.mkdirs();
		File store = new File(dir, "server.p12");
		File cert = new File(dir, "server.pem");
		// deleteOnExit deletes in reverse order of registration, so the two files go before the
		// directory, which then deletes because it is empty.
		dir.deleteOnExit();
		store.deleteOnExit();
		cert.deleteOnExit();
		keytool("-genkeypair", "-alias", "s", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1",
				"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret");
		// The PEM export is what init receives.
		keytool("-exportcert", "-rfc", "-alias", "s", "-keystore", store.getPath(), "-storepass", "secret", "-file", cert.getPath());
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(store), "secret".toCharArray());
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, "secret".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Null trust managers: this side only presents its key.
		tls.init(keys.getKeyManagers(), null, null);

		// init must run before submitCardInfo builds a client, or the self-made certificate would
		// not be accepted.
		HttpClientFactory.init(new FileInputStream(cert));
		// submitCardInfo forces https and drops the port, so the stand-in listens on 443.
		PayServer server = PayServer.startTls(443, tls);
		try {
			String url = "http://127.0.0.1:8080/card?order=A1";
			// Six refused submits in a row must not stop the next ones from reaching the server.
			for (int i = 0; i < 6; i++) {
				assertNull(ProtocolClient.submitCardInfo(url, "cmcc", "87654321", ""));
			}
			// The answer shows the card number masked to its last four digits, for example
			// "12345678" gives "*5678".
			assertTrue(ProtocolClient.submitCardInfo(url, "cmcc", "12345678", "pw").contains("*5678"));
			assertTrue(ProtocolClient.submitCardInfo(url, "unicom", "87654321", "pw").contains("*4321"));
		} finally {
			server.stop();
		}
		// With the server stopped, the call returns null rather than throwing.
		assertNull(ProtocolClient.submitCardInfo("http://127.0.0.1/card", "cmcc", "12345678", "pw"));
	}

	private static void keytool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		// keytool is taken from the JDK running the test.
		command[0] = System.getProperty("java.home") + "/bin/keytool";
		System.arraycopy(args, 0, command, 1, args.length);
		// Output is merged and discarded so a full pipe cannot block the process. Exit code 0
		// means keytool succeeded.
		assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
	}
}
