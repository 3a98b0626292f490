/*
 * Starts StandInServer, prints what start returns, builds HomeTabActivity through its full
 * lifecycle and drains the main looper so posted work has run. It then walks the decor view's tree
 * printing visible, non-empty texts, and renders the same decor into a bitmap saved as PNG. NATIVE
 * graphics mode lets the draw produce real pixels.
 */
package com.brasano.bneart;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasano.bneart.host.StandInServer;
import com.brasano.bneart.tabbar.HomeTabActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (mvn test -Dtest=AppStart): launches HomeTabActivity against
 * the stand-in server, prints the texts on screen and writes target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("Stand-in server: " + StandInServer.start());
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		// Without idling, posted layout and tasks have not run, and the decor's width and height
		// could still be zero, which createBitmap rejects.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = home.getWindow().getDecorView();
		print(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// try-with-resources closes the stream even if compress throws; the target directory must
		// already exist.
		try (FileOutputStream out = new FileOutputStream("target/start-screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screenshot.png");
	}

	private static void print(View view) {
		// A view that isn't visible hides its whole subtree, so the walk stops there.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
