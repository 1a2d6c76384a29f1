/*
 * The start: Robolectric stands in for Android as the app's host. This starts the service's
 * stand-in (Service), lets Robolectric start the manifest's ThemeApplication, opens the launcher
 * activity MainPage once the theme data have loaded, prints what the screen shows and saves a PNG
 * of it as target/main-page.png. Run it with the README's start command.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrario.linggan.data.ThemeData;
import com.velrario.linggan.theme.id3300.R;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

	@BeforeClass
	public static void startService() throws Exception {
		Service.start();
	}

	@Test
	public void run() throws Exception {
		// ThemeApplication.loadData() sets apkUrl last, after the theme data and picture
		for (int i = 0; i < 200 && ThemeData.apkUrl.length() == 0; i++) {
			Thread.sleep(100);
		}
		// the launcher activity of the manifest, MainPage
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity page = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("started " + page.getClass().getName());
		ImageView pic = (ImageView) page.findViewById(R.id.theme_pic);
		for (int i = 0; i < 200 && ImageLoader.getInstance().getLoadingUriForView(pic) != null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("service answered: " + !ThemeData.noData + ", APK address: " + ThemeData.apkUrl);
		System.out.println("title:  " + ((TextView) page.findViewById(R.id.title)).getText());
		System.out.println("singer: " + ((TextView) page.findViewById(R.id.singer)).getText());
		System.out.println("tips:   " + ((TextView) page.findViewById(R.id.tips_word)).getText());
		System.out.println("button: " + ((Button) page.findViewById(R.id.tips_buttom)).getText());
		System.out.println("picture: " + ThemeData.themeVideoInfos.getLocalBitPath());

		android.view.View root = page.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		FileOutputStream out = new FileOutputStream("target/main-page.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved as target/main-page.png");
	}
}
