package photo.beauty.sticker.ar.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start the app": launches the manifest's launcher activity on a phone-sized screen and writes
 * target/screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

  @Test
  public void start() throws Exception {
    File png = new File("target/screen.png");
    Activity activity = launch();
    if (activity == null) return;
    Bitmap bitmap = screenshot(activity, png);
    System.out.println("screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", "
        + colours(bitmap) + " colours: " + png.getAbsolutePath());
  }

  /** Same, without Maven's test phase: java -cp ... photo.beauty.sticker.ar.camera.StartApp */
  public static void main(String[] args) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
  }

  /** Resolves the launcher activity from the manifest, as a home screen would, starts it and follows it. */
  static Activity launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
    String name = intent.getComponent().getClassName();
    Class<? extends Activity> cls;
    try {
      cls = Class.forName(name).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      System.out.println("the launcher class " + name + " is not built yet");
      return null;
    }
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    // follow each activity the screen starts, as the system would
    for (Intent next; ; activity = Robolectric.buildActivity(
        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get()) {
      ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
      next = Shadows.shadowOf(activity).getNextStartedActivity();
      if (next == null || next.getComponent() == null) return activity;
      System.out.println(activity.getClass().getSimpleName() + " started " + next.getComponent().getShortClassName());
    }
  }

  /** Draws the activity's decor view with Robolectric's native graphics and writes it as PNG. */
  static Bitmap screenshot(Activity activity, File file) throws Exception {
    View decor = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return bitmap;
  }

  /** Number of distinct pixel colours: 1 means a blank picture. */
  static int colours(Bitmap bitmap) {
    int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    Set<Integer> set = new HashSet<>();
    for (int p : px) set.add(p);
    return set.size();
  }
}
