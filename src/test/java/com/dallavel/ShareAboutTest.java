/*
 * Covers the features reached from the home drawer and the about page: sharing, feedback, the
 * version check and update, and the rules. ShareSDK records each share as a platform name with its
 * parameters in a list, which is cleared before every test. shared waits on that list by index.
 * Feedback and versions go through MuseumServer, kept in a field so tests can read stored feedback
 * and change the version it reports. VersionUtils.needUpdate is also checked directly with several
 * version strings.
 */
package com.dallavel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavel.ui.AboutActivity;
import com.dallavel.ui.ExhibiDetailActivity;
import com.dallavel.ui.FeedbackActivity;
import com.dallavel.ui.MainActivity;
import com.dallavel.ui.RulesActivity;
import com.dallavel.utils.DirUtils;
import com.dallavel.utils.VersionUtils;
import com.obnebex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import stubserver.MuseumServer;

/** Sharing, feedback, about with the version check, and the rules, from the drawers. */
@RunWith(RobolectricTestRunner.class)
public class ShareAboutTest {
    /**
     * Kept so tests can read stored feedbacks and change the reported version.
     */
    private MuseumServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
        // Clearing the recorded shares makes the indices used by shared start from 0 in every
        // test.
        ShareSDK.getShared().clear();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    private static MainActivity home() {
        MainActivity home = AppDriver.home();
        // Returns home with its drawer already opened.
        AppDriver.click(home, R.id.iv_more);
        return home;
    }

    /** What the stand-in received for the n-th share, once it arrived. */
    private static Platform.ShareParams shared(int n, String platform) {
        // The list is read again on each check, so the wait ends once the share at zero-based
        // index n has been recorded; shared(0, ...) waits for the first.
        List<ShareSDK.Shared> all = ShareSDK.getShared();
        AppDriver.waitFor("share " + n, () -> all.size() > n);
        assertEquals(platform, all.get(n).platform);
        return all.get(n).params;
    }

    @Test
    public void sharingTheAppAndAnExhibitReachesTheService() throws Exception {
        MainActivity home = home();
        AppDriver.click(home, R.id.tv_share);
        View panel = home.findViewById(R.id.rl_share);
        // Tapping the share entry shows the share panel on home itself.
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The app over WeChat (a web page) and Moments: fixed texts and link.
        AppDriver.click(home, R.id.ib_weixin);
        Platform.ShareParams wechat = shared(0, "Wechat");
        assertEquals("推荐一个陪你逛博物馆的应用！", wechat.getTitle());
        assertEquals("http://m.guideapp.example/app", wechat.getUrl());
        assertEquals("http://m.guideapp.example/images/museum_logo.png", wechat.getImageUrl());
        // The WeChat share is sent as a web page with a title, link and image URL.
        assertEquals(Platform.SHARE_WEBPAGE, wechat.getShareType());
        AppDriver.click(home, R.id.ib_weixin_zone);
        // The Moments share is the second one recorded, index 1.
        assertTrue(shared(1, "WechatMoments").getText().startsWith("随时随地玩转全球博物馆"));

        // The app over Weibo: the logo is downloaded from the app's web site (the stand-in, as proxy).
        AppDriver.click(home, R.id.ib_weibo);
        // The third share goes to Weibo with a local image file.
        Platform.ShareParams app = shared(2, "SinaWeibo");
        assertTrue(app.getText().startsWith("推荐一个陪你逛博物馆的应用！"));
        // A byte-for-byte comparison with the server's data file shows the downloaded file is the
        // logo itself.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/images/museum_logo.png")),
                Files.readAllBytes(Paths.get(app.getImagePath())));
        // The panel closes once the share has gone out.
        AppDriver.waitFor("the panel to close", () -> panel.getVisibility() == View.GONE);

        // An exhibit, opened from a home banner, over Weibo and QQ: its image is downloaded first.
        AppDriver.tapBanner(home, 2);
        ExhibiDetailActivity exhibit = AppDriver.next(ExhibiDetailActivity.class);
        AppDriver.click(exhibit, R.id.ib_share);
        View exhibitPanel = exhibit.findViewById(R.id.rl_share);
        AppDriver.click(exhibit, R.id.ib_weibo);
        Platform.ShareParams weibo = shared(3, "SinaWeibo");
        assertEquals("这是在卢浮宫展出的宝贝，赶快来看看吧。 下载#掌上展馆# http://m.app-guide.example/app", weibo.getText());
        // The exhibit image is saved under the download image cache directory, and the file is not
        // empty.
        assertTrue(weibo.getImagePath().startsWith(DirUtils.getDownloadImageCacheDir()));
        assertTrue(new File(weibo.getImagePath()).length() > 0);
        AppDriver.waitFor("the panel to close", () -> exhibitPanel.getVisibility() == View.GONE);
        // After the panel closes, a success toast follows.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The panel closed after the Weibo share, so it is opened again for QQ.
        AppDriver.click(exhibit, R.id.ib_share);
        AppDriver.click(exhibit, R.id.ib_qq);
        Platform.ShareParams qq = shared(4, "QQ");
        assertEquals("蒙娜丽莎", qq.getTitle());
        // QQ gets the same cached image path as Weibo, so the image is not downloaded to a new
        // file.
        assertEquals(weibo.getImagePath(), qq.getImagePath());
    }

    @Test
    public void feedbackWithTextIsStoredAndEmptyTextOnlyToasts() throws Exception {
        MainActivity home = home();
        AppDriver.click(home, R.id.tv_feedback);
        FeedbackActivity feedback = AppDriver.next(FeedbackActivity.class);

        // Empty text is stopped in the app with a toast, before anything is sent.
        AppDriver.click(feedback, R.id.tv_ok);
        assertEquals("写点什么吧", ShadowToast.getTextOfLatestToast());
        EditText text = (EditText) feedback.findViewById(R.id.et_feedback);
        // Blank text passes the app's check; the server refuses it and its message is shown.
        text.setText("  ");
        AppDriver.click(feedback, R.id.tv_ok);
        // The wait ends on the server's own error text shown as a toast.
        AppDriver.waitFor("the server's answer", () -> "反馈内容为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        // A refused feedback keeps the page open and stores nothing on the server.
        assertEquals(0, server.getFeedbacks().size());

        text.setText("讲解很好");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800000000");
        AppDriver.click(feedback, R.id.tv_ok);
        // Only a stored feedback closes the page; content and phone reach the server as the fields
        // content and phone.
        AppDriver.waitFor("the page to close", feedback::isFinishing);
        assertEquals("您的吐槽已经提交，感谢您的参与", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getFeedbacks().size());
        assertEquals("讲解很好", server.getFeedbacks().get(0).getString("content"));
        assertEquals("13800000000", server.getFeedbacks().get(0).getString("phone"));
    }

    @Test
    public void versionCheckShowsTheUpdateDialogAndInstallsOrSaysNoUpdate() {
        MainActivity home = home();
        AppDriver.click(home, R.id.tv_about);
        AboutActivity about = AppDriver.next(AboutActivity.class);
        // The about page shows the app's version, 1.0, and the update entry.
        assertEquals("爱去博物馆 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(about.findViewById(R.id.ll_update).isShown());

        // The server has 2.0.0: "Yes" downloads it into the cache and opens it with the installer.
        AppDriver.click(about, R.id.ll_update);
        View update = about.findViewById(R.id.rl_update);
        AppDriver.waitFor("the update dialog", () -> update.getVisibility() == View.VISIBLE);
        // The dialog names the version the server reported.
        assertEquals("发现新版本2.0.0", ((TextView) about.findViewById(R.id.tv_new_version)).getText().toString());
        AppDriver.click(about, R.id.ll_yes);
        // The installer is reached through the next started intent, a VIEW of an APK file.
        Intent install = AppDriver.nextIntent("the installer");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file name is built from the new version, museum_v2.0.0.apk, inside
        // DirUtils.getDateCacheDir.
        assertEquals(new File(DirUtils.getDateCacheDir(), "museum_v2.0.0.apk"), apk);
        assertTrue(apk.length() > 0);
        AppDriver.waitFor("the update dialog to close", () -> update.getVisibility() == View.GONE);

        // The same version as the app's: the no-update dialog, which a tap on its shadow closes.
        server.setVersion("1.0");
        // With the server now reporting 1.0, the same entry leads to the no-update dialog instead.
        AppDriver.click(about, R.id.ll_update);
        View none = about.findViewById(R.id.rl_no_need_update);
        AppDriver.waitFor("the no-update dialog", () -> none.getVisibility() == View.VISIBLE);
        // The update dialog does not reappear.
        assertEquals(View.GONE, update.getVisibility());
        // A tap on the shadow behind the dialog closes it.
        AppDriver.click(about, R.id.view_shadow);
        AppDriver.waitFor("the no-update dialog to close", () -> none.getVisibility() == View.GONE);
    }

    /** The app is 1.0: segments compare as numbers, missing ones count as 0, bad ones never update. */
    @Test
    public void versionsCompareBySegments() {
        // 1.0.1 beats 1.0 because its third segment 1 beats the missing 0, and 2 beats 1 in the
        // first segment.
        assertTrue(VersionUtils.needUpdate("1.0.1"));
        assertTrue(VersionUtils.needUpdate("2"));
        // 1.0.0 equals 1.0 once the missing segment counts as 0, and 0.9.9 loses in the first
        // segment.
        assertFalse(VersionUtils.needUpdate("1.0.0"));
        assertFalse(VersionUtils.needUpdate("0.9.9"));
        // A segment that is not a number, or an empty string, means no update.
        assertFalse(VersionUtils.needUpdate("1.x"));
        assertFalse(VersionUtils.needUpdate(""));
    }

    @Test
    public void rulesOpenFromAbout() {
        MainActivity home = home();
        AppDriver.click(home, R.id.tv_about);
        AboutActivity about = AppDriver.next(AboutActivity.class);
        // The rules page opens from the about page, not from the drawer.
        AppDriver.click(about, R.id.tv_rules);
        RulesActivity rules = AppDriver.next(RulesActivity.class);
        assertTrue(((TextView) rules.findViewById(R.id.tv_rules)).getText().toString().contains("示例应用团队"));
        AppDriver.click(rules, R.id.view_back);
        // view_back returns to the same about instance, not to a new one.
        assertEquals(about, AppDriver.current());
    }
}
