/*
 * Robolectric tests for the question form that NeedToAskingPoliticsActivity and NavigateActivity
 * host. Each test opens a host through `open` with a catalog item, drives the form's views, and
 * checks what reaches `records`, the server data that a submission adds to. `setUp` prepares
 * StubHost, remembers how many records there were, stores a signed-in user and sets a location
 * address. `tearDown` undoes the address and the added records. The helpers `fill`, `pick` and
 * `choose` stand in for a user at the form. `last` reads the newest record, and it is only
 * meaningful after waiting for `records` to grow.
 */
package com.dralania.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dralania.activity.AppfacLetterTypeActivity;
import com.dralania.activity.NeedToAskingPoliticsActivity;
import com.dralania.activity.PoliticsObjectListActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.login.SignInActivity;
import com.fenralia.stubserver.StubHost;
import com.fenralia.stubserver.StubServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class NeedToAskingPoliticsFragmentTest {
    /**
     * Application context, used to build the hosts' intents and to find the cache directory where
     * picked files are written.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Server data for the politics records. Tests detect a submission by waiting for this array to
     * grow past `stored`.
     */
    private JSONArray records;
    /**
     * Size of `records` at setup. It is the baseline for "exactly one new record" checks (`stored
     * + 1`) and for trimming in `tearDown`.
     */
    private int stored;

    @Before
    public void setUp() throws Exception {
        // StubHost is prepared before any server data is read or any screen is opened.
        StubHost.use();
        records = StubServer.data("politics.json");
        stored = records.size();
        // A user entry with a `userid` lets the form submit. `notSignedInGoesToSignIn` overwrites
        // it with `{}` to get the signed-out path.
        MMKV.defaultMMKV().putString("USER_INFO", "{\"userid\":\"u1\",\"nickname\":\"网友甲\",\"realName\":\"张三\"}");
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "滨江路1号");
        // A static global, so `tearDown` has to clear it. The form shows its first address line in
        // `tv_location` and sends it as `address`.
        AppFactoryGlobalConfig.locationAddress = address;
    }

    @After
    public void tearDown() {
        // Removes records from the end until only the `stored` ones remain; with `stored` 5 and
        // size 6, index 5 is removed. This keeps one test's submission out of the next test's
        // counts.
        AppFactoryGlobalConfig.locationAddress = null;
        while (records.size() > stored) records.remove(records.size() - 1);
    }

    /**
     * Starts `host` with a catalog item of politics type `type` (1 or 11 here). With a department
     * id, the form resolves its name itself, for example "21" becomes 市交通运输局. With `null`, it
     * passes `needInvokeContentListApi` false instead. `setup()` runs the activity through create,
     * start and resume.
     */
    private <T extends FragmentActivity> T open(Class<T> host, int type, String targetDepartment) {
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("300");
        catalog.setTitle("我要问政");
        catalog.setPolitics_type(type);
        catalog.setPolitics_identification("问政");
        catalog.setPolitics_class_show(1);
        Intent intent = new Intent(app, host).putExtra("catalog", catalog);
        if (targetDepartment != null) intent.putExtra("targetDepartment", targetDepartment);
        else intent.putExtra("needInvokeContentListApi", false);
        return Robolectric.buildActivity(host, intent).setup().get();
    }

    /**
     * Sets the four free-text fields. An empty string leaves a field blank, which the validation
     * test uses to trigger each message.
     */
    private static void fill(Activity form, String title, String content, String name, String phone) {
        ((TextView) form.findViewById(R.id.ed_asking_politics_title)).setText(title);
        ((TextView) form.findViewById(R.id.content)).setText(content);
        ((TextView) form.findViewById(R.id.b_name)).setText(name);
        ((TextView) form.findViewById(R.id.b_phone)).setText(phone);
    }

    /** Picks these files with the picker the form opens. */
    private static void pick(Activity form, File... files) {
        // Tapping the add button must start a GET_CONTENT picker for a result.
        // `getNextStartedActivityForResult` consumes that request so it can be answered below.
        form.findViewById(R.id.image_add_picture).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The first file starts the ClipData and the rest are added in order, so at least one file
        // must be passed. The form receives them in the same order.
        ClipData clip = ClipData.newRawUri("media", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, picked);
    }

    /**
     * Writes the bytes to a file in the cache directory. The name's extension is what the tests
     * vary between image (.png) and video (.mp4); the contents need not be a real image.
     */
    private File image(String name, byte[] bytes) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The chooser started from the form, run until its list shows, with this row tapped; its result. */
    private static <T extends Activity> Intent choose(Activity form, Class<T> chooser, int row) throws Exception {
        // Uses peek rather than next, so the request stays queued.
        // `navFormChoosesClearsAndSendsItsObject` later takes it with
        // `getNextStartedActivityForResult` to deliver the returned intent.
        Intent started = shadowOf(form).peekNextStartedActivityForResult().intent;
        assertEquals(chooser.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(chooser, started).setup().get();
        ListView list = screen.findViewById(R.id.ask_list);
        // The chooser's list is filled asynchronously, so tapping waits until an adapter is set.
        StubHost.await(() -> list.getAdapter() != null);
        // The row number serves as both position and id. The chooser is expected to finish at once
        // and leave its choice in the result intent.
        list.performItemClick(null, row, row);
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultIntent();
    }

    /**
     * The newest record, which is the submission that the preceding await saw arrive.
     */
    private JSONObject last() {
        return records.getJSONObject(records.size() - 1);
    }

    /**
     * Full path with politics type 1 and department "21": type choice, text, two images, submit,
     * then the record and the public list are checked.
     */
    @Test
    public void signedInUserSubmitsTheWholeFormAndItShowsInThePoliticsList() throws Exception {
        NeedToAskingPoliticsActivity form = open(NeedToAskingPoliticsActivity.class, 1, "21");
        TextView object = form.findViewById(R.id.tv_asking_politics_object_name);
        StubHost.await(() -> "市交通运输局".equals(object.getText().toString()));
        assertEquals("滨江路1号", ((TextView) form.findViewById(R.id.tv_location)).getText().toString());

        form.findViewById(R.id.appfac_typelist).performClick();
        // The result intent is not handed back here. The label is checked directly after the
        // chooser finishes, and row 2 shows as 投诉举报.
        choose(form, AppfacLetterTypeActivity.class, 2);
        assertEquals("投诉举报", ((TextView) form.findViewById(R.id.appfac_typelist)).getText().toString());

        fill(form, "路口红绿灯太短", "行人来不及过马路", "李四", "13800138000");
        // The two contents differ only in their last byte, so the upload order can be checked from
        // the bytes served back.
        byte[] first = {(byte) 0x89, 'P', 'N', 'G', 1};
        byte[] second = {(byte) 0x89, 'P', 'N', 'G', 2};
        pick(form, image("a.png", first), image("b.png", second));
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        form.findViewById(R.id.ask_submit).performClick();
        // Waits until exactly one record has been added by the submit.
        StubHost.await(() -> records.size() == stored + 1);
        JSONObject question = last();
        assertEquals("路口红绿灯太短", question.getString("title"));
        assertEquals("21", question.getString("targetDepartment"));
        // Type row 2 picked above is sent as classification "3".
        assertEquals("3", question.getString("classification"));
        assertEquals("李四", question.getString("realyName"));
        assertEquals("滨江路1号", question.getString("address"));
        assertEquals(1, question.getIntValue("type"));
        // `images` holds the upload ids joined by commas, in pick order. Each id is fetched from
        // `baseUrl + "uploads/" + id` and compared with the bytes written for that file.
        String[] ids = question.getString("images").split(",");
        assertEquals(2, ids.length);
        assertArrayEquals(first, read(StubServer.baseUrl() + "uploads/" + ids[0]));
        assertArrayEquals(second, read(StubServer.baseUrl() + "uploads/" + ids[1]));
        // On success the form finishes and toasts 提交成功，请等待回复.
        StubHost.await(form::isFinishing);
        assertEquals("提交成功，请等待回复", ShadowToast.getTextOfLatestToast());

        // Reads page 1 of the politics list, 20 per page, with `pushTime` as argument. The test
        // expects the new question as the first `meta` entry, with its second image served from
        // the second upload id.
        JSONObject newest = JSONObject.parseObject(DataInvokeUtil.getZiMeiTiApi()
                .getPoliticsList("", "", 1, 20, "pushTime", 0).blockingFirst().string())
                .getJSONObject("data").getJSONArray("meta").getJSONObject(0);
        assertEquals("路口红绿灯太短", newest.getString("title"));
        assertEquals(StubServer.baseUrl() + "uploads/" + ids[1], newest.getJSONArray("interactioninfoImageList").getString(1));
    }

    private static byte[] read(String url) throws Exception {
        // `readAllBytes` drains the stream, and try-with-resources closes it even if an assertion
        // fails later.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void navFormChoosesClearsAndSendsItsObject() throws Exception {
        // With no department, the nav form starts unselected. Its first fragment is the one whose
        // `getPlatid` tracks the chosen object.
        NavigateActivity form = open(NavigateActivity.class, 1, null);
        NavNeedToAskingPoliticsFragment fragment = (NavNeedToAskingPoliticsFragment) form.getSupportFragmentManager().getFragments().get(0);
        TextView object = form.findViewById(R.id.tv_asking_politics_object_name);
        assertEquals("请选择问政对象", object.getText().toString());

        form.findViewById(R.id.linear_asking_politics_title).performClick();
        // Row 1 of the object list yields 市交通运输局 with id "21". The queued request is taken and
        // answered with `receiveResult`, the way the result comes back to the form.
        Intent chosen = choose(form, PoliticsObjectListActivity.class, 1);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        assertEquals("市交通运输局", object.getText().toString());
        assertEquals("21", fragment.getPlatid());

        // The close icon empties both the label and the platid, so no earlier choice survives.
        form.findViewById(R.id.image_close).performClick();
        assertEquals("", object.getText().toString());
        assertEquals("", fragment.getPlatid());

        form.findViewById(R.id.linear_asking_politics_title).performClick();
        // Row 0 gives id "20", and the submitted record carries it as both `targetDepartment` and
        // `authorId`.
        chosen = choose(form, PoliticsObjectListActivity.class, 0);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        fill(form, "夜间施工扰民", "工地夜里十二点还在施工", "王五", "13900139000");
        form.findViewById(R.id.tv_submit).performClick();
        StubHost.await(() -> records.size() == stored + 1);
        assertEquals("20", last().getString("targetDepartment"));
        assertEquals("20", last().getString("authorId"));
        StubHost.await(form::isFinishing);
    }

    @Test
    public void eachMissingOrWrongFieldStopsAtItsToast() throws Exception {
        NeedToAskingPoliticsActivity form = open(NeedToAskingPoliticsActivity.class, 1, null);
        View submit = form.findViewById(R.id.ask_submit);
        // Columns are object name, title, content, real name, expected toast, and an optional
        // phone at index 5. Each row fills one more field than the row before, so the toast names
        // the first check that fails. 12800138000 is still rejected as a wrong phone, while
        // 13800138000 passes and reaches the location check.
        String[][] steps = {
                {"", "", "", "", "请选择问政对象"},
                {"市城管局", "", "", "", "请填写标题"},
                {"市城管局", "标题", "", "", "请填写内容"},
                {"市城管局", "标题", "内容", "", "请填写真实姓名"},
                {"市城管局", "标题", "内容", "赵六", "请填写正确的手机号码"},
                {"市城管局", "标题", "内容", "赵六", "请填写正确的手机号码", "12800138000"},
                {"市城管局", "标题", "内容", "赵六", "请填写地点", "13800138000"},
        };
        ((TextView) form.findViewById(R.id.tv_location)).setText("");
        // The location was cleared just above, so the last row ends on 请填写地点 instead of
        // submitting. Setting the object label text alone is enough to get past the object check.
        for (String[] step : steps) {
            ((TextView) form.findViewById(R.id.tv_asking_politics_object_name)).setText(step[0]);
            fill(form, step[1], step[2], step[3], step.length > 5 ? step[5] : "");
            submit.performClick();
            assertEquals(step[4], ShadowToast.getTextOfLatestToast());
        }
        // After all rejected taps, no record may have been added.
        StubHost.await(() -> true);
        assertEquals(stored, records.size());
    }

    @Test
    public void notSignedInGoesToSignIn() {
        // An entry without user fields makes submit open SignInActivity instead of sending.
        MMKV.defaultMMKV().putString("USER_INFO", "{}");
        NeedToAskingPoliticsActivity form = open(NeedToAskingPoliticsActivity.class, 1, null);
        form.findViewById(R.id.ask_submit).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typeSheetSwitchesAmongItsFourTypesAndTheLastIsSent() throws Exception {
        // Politics type 11 hides the normal header and shows the type sheet. The label starts at
        // the catalog's identification, 问政.
        NeedToAskingPoliticsActivity form = open(NeedToAskingPoliticsActivity.class, 11, "20");
        assertEquals(View.GONE, form.findViewById(R.id.normalHeader).getVisibility());
        TextView describe = form.findViewById(R.id.typeDescribe);
        assertEquals("问政", describe.getText().toString());
        // Buttons and names pair by index: btn11 with 求助 through btn14 with 建议. Each pick also
        // sets the title label to the name plus 标题.
        int[] buttons = {R.id.btn11, R.id.btn12, R.id.btn13, R.id.btn14};
        String[] names = {"求助", "咨询", "投诉", "建议"};
        for (int i = 0; i < 4; i++) {
            form.findViewById(R.id.changeTypeLayout).performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            assertEquals(names[i], describe.getText().toString());
            assertEquals(names[i] + "标题", ((TextView) form.findViewById(R.id.pobjtitle)).getText().toString());
        }
        StubHost.await(() -> "市城管局".equals(((TextView) form.findViewById(R.id.tv_asking_politics_object_name)).getText().toString()));
        fill(form, "建议增设公交线路", "新区缺少公交", "钱七", "13700137000");
        form.findViewById(R.id.ask_submit).performClick();
        StubHost.await(() -> records.size() == stored + 1);
        // After four picks the last one, btn14, is in effect, and it is sent as type 14.
        assertEquals(14, last().getIntValue("type"));
    }

    @Test
    public void failedImageUploadStopsTheChain() throws Exception {
        NeedToAskingPoliticsActivity form = open(NeedToAskingPoliticsActivity.class, 1, "20");
        StubHost.await(() -> "市城管局".equals(((TextView) form.findViewById(R.id.tv_asking_politics_object_name)).getText().toString()));
        fill(form, "标题", "内容", "孙八", "13600136000");
        // The second file is empty, which makes its upload fail with 文件为空.
        pick(form, image("ok.png", new byte[]{1, 2, 3}), image("empty.png", new byte[0]));
        form.findViewById(R.id.ask_submit).performClick();
        StubHost.await(() -> "文件为空".equals(ShadowToast.getTextOfLatestToast()));
        StubHost.await(() -> true);
        // A failed upload ends the submission: no record is added and the form stays open.
        assertEquals(stored, records.size());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aVideoFromAFailedAttemptIsNotSentWithTheNextSubmission() throws Exception {
        NeedToAskingPoliticsActivity form = open(NeedToAskingPoliticsActivity.class, 1, "20");
        NeedToAskingPoliticsFragment fragment = (NeedToAskingPoliticsFragment) form.getSupportFragmentManager().getFragments().get(0);
        StubHost.await(() -> "市城管局".equals(((TextView) form.findViewById(R.id.tv_asking_politics_object_name)).getText().toString()));
        fill(form, "标题", "内容", "周九", "13500135000");
        pick(form, image("clip.mp4", new byte[]{1, 2, 3}), image("empty.png", new byte[0]));
        form.findViewById(R.id.ask_submit).performClick();
        // `getCrmsMode` becoming non-null shows the video part was handled before the empty image
        // failed the attempt.
        StubHost.await(() -> fragment.getCrmsMode() != null && "文件为空".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView media = form.findViewById(R.id.recyclerView);
        // Deletes both media items from the first row each time. Each deletion waits for a child
        // to be laid out again first.
        for (int left = 2; left > 0; left--) {
            StubHost.await(() -> media.getChildCount() > 0);
            media.getChildAt(0).findViewById(R.id.ask_media_delete).performClick();
        }
        form.findViewById(R.id.ask_submit).performClick();
        StubHost.await(() -> records.size() == stored + 1);
        // The resubmission has no media, so the video handled in the failed attempt must not
        // appear as `interactioninfoVideoList`.
        assertNull(last().get("interactioninfoVideoList"));
    }

    @Test
    public void aVideoUploadEndingAfterTheFormIsLeftIsDropped() throws Exception {
        // Collects uncaught errors from any thread. The list is copy-on-write because background
        // threads add to it.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
        try {
            NeedToAskingPoliticsActivity form = open(NeedToAskingPoliticsActivity.class, 1, "20");
            StubHost.await(() -> "市城管局".equals(((TextView) form.findViewById(R.id.tv_asking_politics_object_name)).getText().toString()));
            fill(form, "标题", "内容", "吴十", "13400134000");
            pick(form, image("clip.mp4", new byte[]{1, 2, 3}));
            CountDownLatch left = new CountDownLatch(1);
            // The latch is given to StubHost.holding and released only after the fragment has been
            // removed with `commitNow`. The video upload's outcome therefore arrives after the
            // form is gone.
            StubHost.holding(left);
            form.findViewById(R.id.ask_submit).performClick();
            form.getSupportFragmentManager().beginTransaction()
                    .remove(form.getSupportFragmentManager().getFragments().get(0)).commitNow();
            left.countDown();
            // Gives background work time to finish. The test passes only if nothing threw in the
            // meantime.
            Thread.sleep(500);
            assertEquals(new ArrayList<>(), errors);
        } finally {
            // Restores the earlier handler so later tests are not affected by this one.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
