package com.mirono.vooleradio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.AnimationActivity;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity under Robolectric against the stub backend, through the first-run
 * wizard to the home screen. Prints the texts the screens show and writes target/start.png.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		AppRun.newProcess();
		Robolectric.buildActivity(StartActivity.class).setup();

		AnimationActivity wizard = AppRun.startNext(AnimationActivity.class);
		int[] grids = { R.id.stepgrid0, R.id.stepgrid1, R.id.stepgrid2, R.id.stepgrid3 };
		for (int grid : grids) {
			GridView gridView = (GridView) wizard.findViewById(grid);
			gridView.performItemClick(gridView.getChildAt(0), 0, 0);
			System.out.println("wizard: " + AppRun.texts(wizard.getWindow().getDecorView()));
			wizard.findViewById(R.id.downstep).performClick();
		}

		final HomeActivity home = AppRun.startNext(HomeActivity.class);
		AppRun.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) home.findViewById(R.id.spane);
				return list.getAdapter().getCount() > 0;
			}
		}, 10000);
		View root = home.getWindow().getDecorView();
		System.out.println("home: " + AppRun.texts(root));

		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target/start.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/start.png");
	}
}
