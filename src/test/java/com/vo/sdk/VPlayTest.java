package com.vo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.xml.XMLHelper;
import com.vo.sdk.ad.StandardAd;
import com.vo.sdk.base.AdType;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.base.UserOrderInfo;
import com.vo.sdk.live.Live;
import com.vo.sdk.skyworth.ISkyPreviewListener;
import com.vo.sdk.skyworth.MironoSkyPlayer;
import com.vo.sdk.skyworth.Skyworth;
import com.vo.sdk.standard.Kids;
import com.vo.sdk.standard.Standard;
import com.vo.sdk.vr.VR;

import com.tianci.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The SDK runs against one local server that answers as the auth daemon and as the EPG, update,
 * stat and program services.
 */
@RunWith(RobolectricTestRunner.class)
public class VPlayTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private MockWebServer daemon;
	private String base;

	@Before
	public void setUp() {
		// Robolectric leaves the native library dir of the app unset; Fresco's SoLoader reads it as a device sets it
		app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
		XMLHelper.setRootPath(app.getCacheDir().getAbsolutePath() + "/6ml"); // as BaseApplication does
	}

	@After
	public void tearDown() throws Exception {
		// Only tests that call startDaemon have a server to shut down.
		if (daemon != null) {
			daemon.shutdown();
		}
	}

	@Test
	public void initSdkInfoIsRefusedByTheLicenceCheck() throws Exception {
		final BlockingQueue<Boolean> done = new LinkedBlockingQueue<Boolean>();
		VPlay.GetInstance().initApp(app);
		VPlay.GetInstance().setSdkListener(new VPlay.SDKListener() {
			@Override
			public void onInitCompleted(boolean isSuccess) {
				done.add(isSuccess);
			}

			@Override
			public void onReleaseCompleted() {
			}
		});
		VPlay.GetInstance().initSDKInfo(app, "1.0");
		// With no daemon the licence check fails, and init reports false.
		assertEquals(Boolean.FALSE, done.poll(20, TimeUnit.SECONDS));
		// Even a refused init leaves SDK_VERSION stored in LocalManager.
		assertEquals(VPlay.SDK_VERSION, LocalManager.GetInstance().getLocal("SDK_VERSION", ""));
	}

	/** Behind the licence: the test answers as the auth daemon and the EPG server. */
	private void startDaemon() throws Exception {
		daemon = new MockWebServer();
		daemon.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest r) {
				String path = r.getPath();
				// Substring checks run before the /epg prefix check, so a request matching both
				// gets the more specific answer.
				if (path.startsWith("/user")) {
					return ok("<user><status>0</status><uid>u1</uid><hid>h1</hid><oemid>100</oemid></user>");
				} else if (path.contains("urllist")) {
					// Every service URL in the list points back to this server, so later requests
					// in the test land here.
					return ok("<urllist><status>0</status><paylist>" + base + "/epg?a=1</paylist><account>" + base
							+ "/account?a=1</account><upgradecheck>" + base + "/up?a=1</upgradecheck><terminalinfostat>"
							+ base + "/stat?a=1</terminalinfostat></urllist>");
				} else if (path.contains("adregister")) {
					// &amp; and &lt;&gt; are XML escapes, so the parsed report URL holds &, < and
					// > literally.
					return ok("<adregister status=\"0\" resultdesc=\"\"><reporturl>http://adinf.example:8080"
							+ "/report.action?bigtype={bigtype}&amp;uv=&lt;uv&gt;</reporturl><adinf>http://adinf.example:8080"
							+ "/adPut.action</adinf><template></template></adregister>");
				} else if (path.contains("playurl")) {
					// %22mid%22%3A%22abs%22 is the URL-encoded "mid":"abs". That movie gets an
					// absolute URL, and any other gets a relative one.
					String url = path.contains("%22mid%22%3A%22abs%22") ? "http://cdn.example/a.m3u8" : "/p/1.m3u8";
					return ok("<root><status>0</status><resultdesc>ok</resultdesc><playurl>" + url + "</playurl>"
							+ "<priview>1</priview><priviewtime>300</priviewtime>"
							+ "<adinfo status=\"0\"><adpos id=\"16111011\" alllength=\"15\">"
							+ "<media source=\"http://img.example/a.jpg\" length=\"15\" reportvalue=\"amid=a1\"/>"
							+ "</adpos></adinfo></root>");
				} else if (path.contains("playauthMagic")) {
					// Position 16111011 carries the two pre-roll sources that getEpgPlayAdList
					// must return in order.
					return ok("<root><adinfo status=\"0\"><adpos id=\"16111014\"><media source=\"http://img.example/p.jpg\"/>"
							+ "</adpos><adpos id=\"16111011\"><media source=\"http://v.example/1.ts\"/>"
							+ "<media source=\"http://v.example/2.ts\"/></adpos></adinfo></root>");
				} else if (path.contains("action=userproduct")) {
					return ok("<response><status>0</status><FilmProduct Pid=\"p1\" Name=\"VIP\"/></response>");
				} else if (path.contains("action=orderlist")) {
					// Two orderlist names, which the order description joins with a comma.
					return ok("<response><status>0</status><orderlist><name>VIP</name></orderlist>"
							+ "<orderlist><name>少儿</name></orderlist></response>");
				} else if (path.startsWith("/up/interface/appplatform_UpdateCheck")) {
					// 2.0 is newer than the 1.0 passed to checkVersion, and the test expects
					// onHasUpgrade.
					return ok("<UpdateInfo currentVersion=\"2.0\" fid=\"f9\" sendtime=\"7\"><DataResult resultCode=\"0\"/>"
							+ "<ResultText/><DownloadUrl>" + base + "/app.apk</DownloadUrl></UpdateInfo>");
				} else if (path.startsWith("/app.apk")) {
					return ok("APK-BYTES");
				} else if (path.startsWith("/program")) {
					return ok("<LiveClassList status=\"0\" Time=\"1\"><LiveTvSort AssortName=\"央视\" AssortValue=\"1\">"
							+ "<LiveTv TvId=\"c1\" Title=\"CCTV1\"><ContentSet PlayDate=\"2026-12-11\"><Content ProgramName=\"新闻\"/>"
							+ "</ContentSet></LiveTv></LiveTvSort></LiveClassList>");
				} else if (path.startsWith("/stat")) {
					return ok("0");
				} else if (path.startsWith("/epg")) {
					return ok("<FilmClassList Status=\"0\" PageCount=\"1\" PageIndex=\"1\">"
							+ "<FilmClass FilmClassName=\"电影\" ChannelCode=\"movie\" FilmClassUrl=\"u1\"/>"
							+ "</FilmClassList>");
				}
				// Any unexpected request gets 404 instead of a plausible answer.
				return new MockResponse().setResponseCode(404);
			}
		});
		daemon.start();
		// dispatch builds the URL list from base, so it must be set before the SDK asks for it.
		base = "http://127.0.0.1:" + daemon.getPort();
		VPlay.GetInstance().initApp(app);
		// The auth port is set after initApp, and the auth state is cleared, so this test talks to
		// this server's port.
		Config.GetInstance().setAUTH_PORT(String.valueOf(daemon.getPort()));
		AuthManager.GetInstance().clear();
	}

	private static MockResponse ok(String body) {
		return new MockResponse().setBody(body);
	}

	@Test
	public void catalogueBehindTheCheck() throws Exception {
		startDaemon();
		List<FilmClass> nav = VPlay.GetInstance().getMainNavigation();
		assertEquals("电影", nav.get(0).getFilmClassName());
		assertEquals("movie", nav.get(0).getChannelCode());
	}

	@Test
	public void playUrlIsWrappedInTheProxyWhenRelative() throws Exception {
		startDaemon();
		String port = String.valueOf(daemon.getPort());
		assertEquals("http://127.0.0.1:5656/play?url='/p/1.m3u8'&authport=" + port,
				VPlay.GetInstance().getPlayUrl("m1", "1", "f1", "", "1", ""));
		assertEquals("http://cdn.example/a.m3u8", VPlay.GetInstance().getPlayUrl("abs", "1", "f1", "", "1", ""));
		assertEquals("http://127.0.0.1:5656/play?url='/p/1.m3u8'&authport=" + port,
				VPlay.GetInstance().getLivePlayUrl("c1", "CCTV1"));
	}

	@Test
	public void playUrlAndAdCarriesTheParsedAdPositions() throws Exception {
		startDaemon();
		// The ad SDK is given the auth port and registered before the play request.
		VAdSDK.getInstance().setAuthPort(String.valueOf(daemon.getPort()));
		assertTrue(VAdSDK.getInstance().register(Config.GetInstance().getApkid()));
		PlayUrlAdInfo info = VPlay.GetInstance().getPlayUrlAndAd("m1", "1", "f1", "", "1", "", "0");
		assertEquals("0", info.getStatus());
		assertTrue(info.getPlayUrl().startsWith("http://127.0.0.1:5656/play?url='/p/1.m3u8'"));
		assertEquals("16111011", info.getAdPosList().get(0).id);
		assertEquals("amid=a1", info.getAdPosList().get(0).mediaInfoList.get(0).getReportvalue());
		// the daemon was handed the ad request URL, pre-roll and mid-roll included
		RecordedRequest play = null;
		// Drains every recorded request and keeps the last one for playurl. The count bounds the
		// loop, so takeRequest never waits.
		for (int i = daemon.getRequestCount(); i > 0; i--) {
			RecordedRequest r = daemon.takeRequest();
			if (r.getPath().contains("playurl")) {
				play = r;
			}
		}
		// The ad request handed to the daemon lists six positions.
		assertTrue(java.net.URLDecoder.decode(play.getPath(), "UTF-8").contains("adPut.action?adpos=16111010%2C16111013%2C16111014%2C16111015%2C16111011%2C16111012"));
	}

	@Test
	public void startUpAdPositionComesFromTheAdServerUntilTheSdkIsReleased() throws Exception {
		startDaemon();
		VAdSDK.getInstance().setAuthPort(String.valueOf(daemon.getPort()));
		assertTrue(VAdSDK.getInstance().register(Config.GetInstance().getApkid()));
		AdPos pos = VPlay.GetInstance().getAdInfo(AdType.APK_STARTUP);
		// The startup ad is not among the daemon's answers above.
		assertEquals("12111010", pos.id);
		assertEquals("amid=start1&mid=", pos.mediaInfoList.get(0).getReportvalue());
		final CountDownLatch released = new CountDownLatch(1);
		VPlay.GetInstance().setSdkListener(new VPlay.SDKListener() {
			public void onInitCompleted(boolean isSuccess) {
			}

			public void onReleaseCompleted() {
				released.countDown();
			}
		});
		VPlay.GetInstance().release();
		assertTrue(released.await(10, TimeUnit.SECONDS));
		// After release the startup position is gone.
		assertEquals(null, VPlay.GetInstance().getAdInfo(AdType.APK_STARTUP));
	}

	@Test
	public void skyworthResetsTheUserWithTheSignedAuth() throws Exception {
		startDaemon();
		assertTrue(OemFactory.getOem("Skyworth").resetUser());
	}

	@Test
	public void epgPlayAdListHoldsThePreRollSources() throws Exception {
		startDaemon();
		assertEquals(java.util.Arrays.asList("http://v.example/1.ts", "http://v.example/2.ts"),
				VPlay.GetInstance().getEpgPlayAdList(MovieType.Film, Resolution.values()[0]));
	}

	@Test
	public void userOrderInfoNamesTheOrderedServices() throws Exception {
		startDaemon();
		UserOrderInfo info = VPlay.GetInstance().getUserOrderInfo();
		// "VIP" and "少儿" joined with a comma inside the fixed wording.
		assertEquals("您已订购VIP,少儿服务", info.getOrderDescription());
		assertEquals("p1", info.getProductList().get(0).getPid());
	}

	@Test
	public void upgradeIsCheckedAndDownloadedThroughTheUrlList() throws Exception {
		startDaemon();
		final UpdateInfo[] found = new UpdateInfo[1];
		VPlay.GetInstance().checkVersion(app, "1.0", "a1", new AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack() {
			public void onHasUpgrade(UpdateInfo info) {
				found[0] = info;
			}

			public void onNOUpgrade(UpdateInfo info) {
			}

			public void onError(String error) {
			}
		});
		// Each round runs the main looper and then sleeps. The loop stops at the upgrade callback
		// or after 300 rounds.
		for (int i = 0; i < 300 && found[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(base + "/app.apk", found[0].getDownloadUrl());
		final CountDownLatch done = new CountDownLatch(1);
		File dir = app.getFilesDir();
		VPlay.GetInstance().startDownload(dir.getPath(), "up.apk", found[0], new FileDownLoaderListener() {
			public void onFileDownLoadBegin(int fileSize) {
			}

			public void onFileDownLoadProgress(int dowloadSize) {
			}

			public void onFileDownLoadEnd() {
				done.countDown();
			}

			public void onFileDownLoadError(String error) {
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// The saved file holds exactly the bytes served for /app.apk.
		assertEquals("APK-BYTES", new String(Files.readAllBytes(new File(dir, "up.apk").toPath()), "UTF-8"));
	}

	@Test
	public void terminalInfoIsReportedThenTheAppInfo() throws Exception {
		startDaemon();
		com.vo.sdk.report.ReportManager.GetInstance().reportTerminalInfo(app, "1.0", VPlay.SDK_VERSION);
		// Other reports arrive first, so requests are skipped until the app info report. Up to 100
		// requests are read, each waited on for up to 10 seconds.
		for (int i = 0; i < 100; i++) {
			RecordedRequest r = daemon.takeRequest(10, TimeUnit.SECONDS);
			if (r.getPath().contains("action=AppInfoReport")) {
				assertTrue(r.getPath(), r.getPath().startsWith("/stat"));
				assertTrue(r.getBody().readUtf8().contains(VPlay.SDK_VERSION));
				return;
			}
		}
		fail("no app info report");
	}

	@Test
	public void skyworthPlayerGetsItsUrlFromTheDaemonAndReportsThePreview() throws Exception {
		startDaemon();
		String url = "http://127.0.0.1:5656/play?url='/p/1.m3u8'&authport=" + daemon.getPort();
		// ShadowMediaPlayer only prepares sources it knows: 3000 ms long, prepared with no delay.
		// The URL must match the one the player builds from the daemon's answer exactly.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		final List<String> seen = new java.util.ArrayList<String>();
		MironoSkyPlayer player = new MironoSkyPlayer();
		player.init(app, new IAdPlayerUIController() {
			public void onAdEvent(AdEvent adEvent) {
			}

			public void setCanExit(boolean canExit) {
			}

			public void setCanSeek(boolean canSeek) {
			}

			public void onExit() {
			}

			public void onSeek(int msec) {
			}

			public void onMovieStart() {
			}

			public ViewGroup getAdView() {
				return new FrameLayout(app);
			}
		}, new SkyAbstractPlayerListener() {
			public void onSeekComplete() {
			}

			public void onPrepared() {
				seen.add("prepared");
			}

			public void onInitDone(boolean success) {
			}

			public void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String message) {
			}

			public void onError(SkyPlayerParameter.SkyPlayerError error) {
				seen.add("error " + error);
			}

			public void onCompletion() {
			}

			public void onBufferingUpdate(int percent) {
			}
		}, new ISkyPreviewListener() {
			public void isPreview(boolean isPreview, int previewTime) {
				seen.add("preview " + isPreview + " " + previewTime);
			}
		});
		player.loadMironoSrc("m1", "1", "f1", "", "1");
		// Waits for both events or 1500 rounds, whichever comes first.
		for (int i = 0; i < 1500 && seen.size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// priview 1 and priviewtime 300 in the playurl answer come out as "preview true 300",
		// after the prepare.
		assertEquals(java.util.Arrays.asList("prepared", "preview true 300"), seen);
		player.release();
	}

	@Test
	public void liveEpgIsReadFromTheProgramServer() throws Exception {
		startDaemon();
		// The program URL points at the daemon. The channel query appends &channelid=c1 to it.
		Config.GetInstance().setB2bProgramUrl(base + "/program?a=1");
		com.vo.sdk.interfaces.IOem live = OemFactory.getOem("Live");
		assertTrue(live.getTodayProgramInfo() != null);
		assertTrue(live.getChannelProgramInfo("c1") != null);
		assertEquals("/program?a=1", daemon.takeRequest(5, TimeUnit.SECONDS).getPath());
		assertEquals("/program?a=1&channelid=c1", daemon.takeRequest(5, TimeUnit.SECONDS).getPath());
	}

	@Test
	public void oemIsChosenFromTheProperties() {
		// An empty or unknown name falls back to Standard.
		assertTrue(OemFactory.getOem("") instanceof Standard);
		assertTrue(OemFactory.getOem("TCL") instanceof Standard);
		assertTrue(OemFactory.getOem("nonsense") instanceof Standard);
		assertTrue(OemFactory.getOem("Ad") instanceof StandardAd);
		assertTrue(OemFactory.getOem("Live") instanceof Live);
		assertTrue(OemFactory.getOem("VR") instanceof VR);
		assertTrue(OemFactory.getOem("Skyworth") instanceof Skyworth);
		assertTrue(OemFactory.getOem("Kids") instanceof Kids);
		// With this app's configuration the OEM type reads as Standard.
		Config.GetInstance().init(app);
		assertEquals("Standard", Config.GetInstance().getOemType());
	}
}
