package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridor.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import com.vivo.mobilead.standin.AdServer;

import standin.gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on Robolectric, the Android host here: the Application from the manifest, then the launcher
 * activity through create, start and resume. Then the game's calls given in -Dstart.calls (separated by ';',
 * each a public method of GameActivity and its arguments, e.g. "login 0;openAd banner") are made in order,
 * the main looper runs between them, and what the screen shows is printed; target/screen.png is the last screen.
 * The game server's stand-in runs on 127.0.0.1:18080 (the manifest's game_server_url) with the answers of the
 * JSON file given in -Dgame.answers, the ad server's on 127.0.0.1:18081 (com.vivo.mobilead.AD_SERVER) with the ad
 * files of the folder given in -Dad.files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        GameServer gameServer = GameServer.fromFile(18080, System.getProperty("game.answers"));
        String adFiles = System.getProperty("ad.files", "");
        AdServer adServer = new AdServer(new File(adFiles.isEmpty() ? "target/no-ads" : adFiles), 18081).start();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Activity top = follow(game);
        show("start", top);
        String calls = System.getProperty("start.calls", "");
        for (String call : calls.split(";")) {
            call = call.trim();
            if (call.isEmpty()) continue;
            String[] words = call.split("\\s+");
            Method method = find(words[0], words.length - 1);
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = convert(words[i + 1], method.getParameterTypes()[i]);
            }
            Object result;
            try {
                result = method.invoke(game, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                result = "threw " + e.getCause();
            }
            settle();
            top = follow(top);
            show(call + (method.getReturnType() == void.class ? "" : " -> " + result), top);
        }
        File png = new File("target/screen.png");
        View root = top.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
        gameServer.stop();
        adServer.stop();
    }

    /** Runs the main looper until the work that a call started in the background (server calls) has come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates and shows each activity that the current one started, as the system would. */
    private static Activity follow(Activity current) throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("intent with no screen here: " + next);
                continue;
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("screen not in the build: " + next.getComponent().getClassName());
                continue;
            }
            try {
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (RuntimeException | LinkageError e) {
                System.out.println("screen failed to open: " + type.getName() + ": " + e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return current;
    }

    private static Method find(String name, int arity) {
        for (Method m : GameActivity.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == arity) return m;
        }
        throw new IllegalArgumentException("GameActivity has no public method " + name + " with " + arity + " arguments");
    }

    private static Object convert(String word, Class<?> type) throws Exception {
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        if (type == HashMap.class) {
            HashMap<String, String> map = new HashMap<>();
            JSONObject json = new JSONObject(word);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        }
        return "\"\"".equals(word) ? "" : word;
    }

    private static void show(String after, Activity activity) {
        System.out.println("== screen after " + after + ": " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
