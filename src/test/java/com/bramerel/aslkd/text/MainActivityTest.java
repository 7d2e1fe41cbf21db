/*
 * Drives the whole app under Robolectric against a TranslateServer on a local port. It covers tab
 * switching, typed, photographed, picked and spoken translation, language choice and swapping,
 * copy and share, feedback and the text pages. The constructor stores the server's address in the
 * settings before MainActivity is built. The helpers idle the main looper so clicks, transactions
 * and posted service answers take effect before assertions.
 */
package com.bramerel.aslkd.text;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramerel.aslkd.text.activity.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.TranslateServer;

/** The app from its start, its service's stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Port 0 lets the system choose a free port, read back through getAddress.
     */
    private final HttpServer server = TranslateServer.start(0);
    private final MainActivity activity;

    public MainActivityTest() throws IOException {
        // commit writes synchronously, so Translator already sees this address when the first
        // request is made.
        App.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Stops the server after each test, since every test starts its own.
        server.stop(0);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 600 times at 50 ms, about 30 seconds, running posted main-thread work
        // between checks so answers from the background thread can arrive.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /** The view's text, once it has one. */
    private static String shown(Activity screen, int id) throws InterruptedException {
        TextView view = screen.findViewById(id);
        waitUntil(() -> view.length() > 0);
        return view.getText().toString();
    }

    private String translate(String input) throws InterruptedException {
        ((TextView) activity.findViewById(ViewIds.et_translate)).setText(input);
        return shown(activity, ViewIds.tv_translate);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean shows(int tab, int id) {
        ((RadioGroup) activity.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is false while the owning fragment is hidden.
        return activity.findViewById(id).isShown();
    }

    private static <T extends Activity> T open(Intent started, Class<T> screen) {
        // Fails unless the intent targets the expected screen, then builds that screen from it.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Clicks the open dialog's row that shows title; answers whether the dialog stays open. */
    private static boolean pick(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The matched text view may not itself take clicks, so the search climbs to the clickable
        // row.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.isShowing();
    }

    private static String tip() {
        // The text of the popup most recently shown by showTipMessage.
        return ((TextView) shadowOf(App.getContext()).getLatestPopupWindow().getContentView()).getText().toString();
    }

    @Test
    public void startsOnHomeAndEachTabShowsItsScreen() {
        // Each tab click hides the previous screen: tab 1 hides the input, tab 2 hides the camera
        // button, and tab 0 shows the input again.
        assertEquals("翻译", ((TextView) activity.findViewById(R.id.top_bar_left_text)).getText().toString());
        assertTrue(activity.findViewById(ViewIds.et_translate).isShown());
        assertTrue(shows(1, ViewIds.btn_camera) && !activity.findViewById(ViewIds.et_translate).isShown());
        assertTrue(shows(2, R.id.feedback) && !activity.findViewById(ViewIds.btn_camera).isShown());
        assertTrue(shows(0, ViewIds.et_translate));
    }

    @Test
    public void typedTextIsTranslatedAndEmptyInputClears() throws Exception {
        assertEquals("Hello World", translate("Hola mundo"));
        ((TextView) activity.findViewById(ViewIds.et_translate)).setText("");
        assertEquals(0, ((TextView) activity.findViewById(ViewIds.tv_translate)).length());
    }

    @Test
    public void pickingTheOtherSidesLanguageIsRefusedAndAnotherRetranslates() throws Exception {
        click(ViewIds.tv_language1);
        // The target is English, so picking it as the source is refused with a toast and the
        // dialog stays open; Spanish is accepted and closes it.
        assertTrue(pick("英语"));
        assertEquals("请选择不同语言进行翻译！", ShadowToast.getTextOfLatestToast());
        assertFalse(pick("西班牙语"));
        assertEquals("西班牙语", shown(activity, ViewIds.tv_language1));
        assertEquals("Hello World", translate("Hola mundo"));

        click(ViewIds.tv_language2);
        // Now the target side refuses Spanish; Chinese is accepted, and the server's refusal of es
        // to zh arrives as a toast from the default onError.
        assertTrue(pick("西班牙语"));
        assertFalse(pick("中文"));
        assertEquals("中文", shown(activity, ViewIds.tv_language2));
        waitUntil(() -> "不支持从 es 到 zh 的翻译".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void swapIsRefusedInAutoAndSwapsLabelsAndCodesElse() throws Exception {
        // With the automatic source a swap is refused with a tip.
        click(ViewIds.btn_swap);
        assertEquals("自动模式下不能进行转换", tip());
        click(ViewIds.tv_language1);
        pick("西班牙语");
        // After choosing Spanish, the swap exchanges labels and codes, so English text now
        // translates to Spanish.
        click(ViewIds.btn_swap);
        assertEquals("英语", shown(activity, ViewIds.tv_language1));
        assertEquals("西班牙语", shown(activity, ViewIds.tv_language2));
        assertEquals("Hola Mundo", translate("Hello world"));
    }

    @Test
    public void copyAndShareCarryTheShownTranslationOrTellThereIsNone() throws Exception {
        // Before any translation, copy and share only show tips.
        click(ViewIds.btn_copy);
        assertEquals("没有可以复制的内容", tip());
        click(ViewIds.btn_share);
        assertEquals("没有可以分享的内容", tip());

        String shown = translate("Hola mundo");
        click(ViewIds.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Share wraps an ACTION_SEND intent in a chooser; the inner intent carries the shown text.
        Intent chooser = click(ViewIds.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(shown, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A picture of "Hola amigo", as a PNG file's bytes. */
    private static byte[] picture() throws IOException {
        // Fills the image, then draws in black at 36 points the words the server should recognize.
        BufferedImage image = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.fillRect(0, 0, 400, 100);
        graphics.setColor(java.awt.Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
        graphics.drawString("Hola amigo", 20, 60);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void assertRecognizedAndTranslated(Intent started) throws Exception {
        // The title holds the recognized text and the content its English translation.
        DistinguishActivity screen = open(started, DistinguishActivity.class);
        assertEquals("Hello Fellow", shown(screen, R.id.tv_content));
        assertEquals("Hola amigo", shown(screen, R.id.tv_title));
    }

    @Test
    public void cameraNeedsBothPermissionsThenItsPictureIsRecognizedAndTranslated() throws Exception {
        shows(1, ViewIds.btn_camera);
        click(ViewIds.btn_camera);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The camera button asks for two permissions.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // Grant results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED; one denial must
        // start nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1});
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(App.getContext()).grantPermissions(request.requestedPermissions);
        Intent photograph = click(ViewIds.btn_camera);
        // With both granted the click starts PhotographActivity, with 1 under "TYPE".
        assertEquals(1, photograph.getIntExtra("TYPE", 0));
        PhotographActivity camera = open(photograph, PhotographActivity.class);
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes the picture where the camera would, through the Uri PhotographActivity passed in
        // EXTRA_OUTPUT.
        try (OutputStream out = camera.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(picture());
        }
        // A successful capture must finish the screen and start recognition of the stored photo.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        assertRecognizedAndTranslated(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void pickedPictureReachesRecognitionAsReadablePath() throws Exception {
        shows(1, ViewIds.btn_picture);
        Intent picker = click(ViewIds.btn_picture);
        Uri picked = Uri.parse("content://media/external/images/1");
        // The picked content Uri serves the picture's bytes, so MediaModel has to copy them into a
        // file for recognition.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertRecognizedAndTranslated(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void spokenTextIsTranslated() throws Exception {
        shows(1, ViewIds.btn_voice);
        TranslateVoiceActivity screen = open(click(ViewIds.btn_voice), TranslateVoiceActivity.class);
        Intent recognizer = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("buenos días")));
        // The recognizer answers one phrase, which becomes the title, with its translation as the
        // content.
        shadowOf(screen).receiveResult(recognizer, Activity.RESULT_OK, said);
        assertEquals("good morning", shown(screen, R.id.tv_content));
        assertEquals("buenos días", shown(screen, R.id.tv_title));
    }

    @Test
    public void feedbackRefusesEmptyTextAndMailsTheRest() {
        shows(2, R.id.feedback);
        FeedbackActivity feedback = open(click(R.id.feedback), FeedbackActivity.class);
        // Sending empty text shows a toast and starts nothing.
        feedback.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((TextView) feedback.findViewById(R.id.et_feedback)).setText("翻译很好用");
        feedback.findViewById(R.id.btn_send).performClick();
        // Non-empty text goes out as a mailto intent carrying the text, and the screen finishes.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("翻译很好用", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    private String page(int row) {
        // Each row must open a page with content; the title tells which page it is.
        PrivacyActivity page = open(click(row), PrivacyActivity.class);
        assertTrue(((TextView) page.findViewById(R.id.tv_content)).length() > 0);
        return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void privacyRowsOpenTheirOwnPages() {
        shows(2, R.id.policy);
        // The row with id layoutPrivacy opens 隐私政策 and the row with id policy opens 用户协议.
        assertEquals("隐私政策", page(R.id.layoutPrivacy));
        assertEquals("用户协议", page(R.id.policy));
    }
}
