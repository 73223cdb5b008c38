package stub.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.almero.humiditrak.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.cloud.CloudServer;

/**
 * The README's start command (not part of the test run): starts the cloud stand-in, launches the
 * app through its Application and its launcher on Robolectric, waits until the first screen
 * settles, prints which activity is shown and its texts, and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudServer cloud = AppHost.startCloud();
        try {
            AppHost.prepareDevice();
            Activity shown = AppHost.launch(SplashActivity.class);
            System.out.println("Shown: " + shown.getClass().getName());
            for (String text : AppHost.texts(shown)) {
                System.out.println("  " + text);
            }
            View root = shown.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            cloud.stop();
        }
    }
}
