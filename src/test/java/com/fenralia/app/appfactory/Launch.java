package com.fenralia.app.appfactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenralia.stubserver.StubHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start command (see the README): starts the activity named by -Dactivity, with the extras of
 * -Dextras ("KEY=VALUE;KEY=VALUE": a number, a long as 12L, true/false, text, or @a.Class{json} for a Parcelable
 * or Serializable), under Robolectric with the application class and the server stand-in running.
 * -Dclick=TEXT taps the view that shows TEXT (hold:TEXT presses it for two seconds, then lets go;
 * type:TEXT=WORDS types WORDS into the field that shows TEXT) and follows to the screen it starts;
 * several taps are split by ';'. It prints the
 * texts the screen shows and saves a PNG of it (-Dpng, target/screen.png by default). As the host, it
 * grants the app's permissions, runs its services and plays any media source. -Duser={json} starts
 * with that user signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Launch {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static android.widget.Toast printedToast;

    @Test
    public void start() throws Exception {
        StubHost.use();
        // A signed-in user, kept where the app keeps it (sign-in itself is a service not rebuilt here).
        if (!System.getProperty("user", "").isEmpty()) {
            com.tencent.mmkv.MMKV.defaultMMKV().putString("USER_INFO", System.getProperty("user"));
        }
        // The user allows what the app asks for.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS | android.content.pm.PackageManager.GET_SERVICES);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // As the host does: its media engine plays any source, and the app's services run and bind.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        for (android.content.pm.ServiceInfo service : info.services == null ? new android.content.pm.ServiceInfo[0] : info.services) {
            Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
            services.put(service.name, controller);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                    controller.get().onBind(new Intent(app, type)));
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                Class.forName(System.getProperty("activity")));
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (pair.contains("=")) putExtra(intent, pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Activity activity = show(intent);
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        String click = System.getProperty("click", "");
        for (String tap : click.isEmpty() ? new String[0] : click.split(";")) {
            boolean hold = tap.startsWith("hold:");
            boolean type = tap.startsWith("type:");
            String text = hold || type ? tap.substring(5) : tap;
            String typed = type ? text.substring(text.indexOf('=') + 1) : null;
            if (type) text = text.substring(0, text.indexOf('='));
            View root = activity.getWindow().getDecorView();
            View view = find(root, text);
            if (view == null) throw new AssertionError("no view shows " + text);
            System.out.println("== " + (hold ? "hold: " : type ? "type: " : "tap: ") + tap.substring(hold || type ? 5 : 0));
            if (type) {
                ((TextView) view).setText(typed);
            } else if (hold) {
                // a finger on the middle of the view, as the window hands it down
                int[] at = new int[2];
                view.getLocationInWindow(at);
                float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
                root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                settle(activity);
                root.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y, 0));
            } else {
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            }
            settle(activity);
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
            }
            if (next != null) activity = show(next);
            else print(activity.getWindow().getDecorView());
        }
        save(activity);
    }

    @SuppressWarnings("unchecked")
    private static void putExtra(Intent intent, String key, String value) throws Exception {
        if (value.startsWith("@")) {
            int brace = value.indexOf('{');
            Object object = JSON.parseObject(value.substring(brace), Class.forName(value.substring(1, brace)));
            if (object instanceof Parcelable) intent.putExtra(key, (Parcelable) object);
            else intent.putExtra(key, (Serializable) object);
        } else if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.matches("-?\\d+L")) {
            intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getName());
        settle(activity);
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Lets the screen's requests to the server stand-in come back and draws its frames meanwhile, so
     * that scrolls end; prints a toast shown since the last one printed.
     */
    private static void settle(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(bitmapFor(root));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(frame);
            Thread.sleep(20);
            for (Intent intent; (intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
                if (service != null) service.withIntent(intent).startCommand(0, 0);
            }
        }
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != printedToast) {
            printedToast = org.robolectric.shadows.ShadowToast.getLatestToast();
            System.out.println("== toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            CharSequence text = shown((TextView) view);
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    /** A text view's text, or its hint while it is empty. */
    private static CharSequence shown(TextView view) {
        return view.getText().length() > 0 ? view.getText() : view.getHint();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(String.valueOf(shown((TextView) view)))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A bitmap the size of the screen to draw it on. */
    private static Bitmap bitmapFor(View root) {
        return Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = bitmapFor(root);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png);
    }
}
