/*
 * Launches Pearls2Activity with a chosen store type, runs the renderer's surface and frame
 * callbacks by hand, and captures System.out to see what reached the engine. Pearls2ActivityTest
 * reuses launch, engine and GL.
 */
package com.evletor.pearls2;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game: Robolectric launches Pearls2Activity, and this does the GL thread's part. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	/**
	 * Every GL call does nothing and returns null, which would throw if a method with a primitive
	 * return type were called.
	 */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	static Pearls2Activity launch(Pearls2Activity.IAPTYPE type) {
		ActivityController<Pearls2Activity> controller = Robolectric.buildActivity(Pearls2Activity.class);
		// Set on the unstarted activity because setup runs onCreate, which reads it.
		controller.get().m_IAP_type = type;
		Pearls2Activity activity = controller.setup().get();
		// Created before changed, as a GL thread would call them, on a 480 by 800 surface.
		activity.m_renderer.onSurfaceCreated(GL, null);
		activity.m_renderer.onSurfaceChanged(GL, 480, 800);
		return activity;
	}

	/** Gives what the engine printed while the job ran, and prints it too. */
	static String engine(Runnable job) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			job.run();
		} finally {
			// Restored in finally so that a failing job doesn't leave later tests printing into
			// this buffer.
			System.setOut(out);
		}
		out.print(printed);
		return printed.toString();
	}

	@Test
	public void framesDrawAndHandPointsToTheEngine() {
		Pearls2Activity activity = launch(Pearls2Activity.IAPTYPE.GOOGLE);
		activity.pointsSpend = 5;
		String printed = engine(() -> {
			for (int frame = 0; frame < 3; frame++)
				activity.m_renderer.onDrawFrame(GL);
		});
		// Points are redeemed once, right after the first render: pointsSpend 5 is passed on and
		// reset to 0, so frames 2 and 3 only render.
		assertTrue(printed, printed.contains("nativeRender\nnativeRedeemBalance 5\nnativeRender\nnativeRender\n"));
		assertEquals(0, activity.pointsSpend);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void touchReachesTheEngine() {
		Pearls2Activity activity = launch(Pearls2Activity.IAPTYPE.GOOGLE);
		String printed = engine(() -> {
			activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
			activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 310, 0));
			activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 310, 0));
		});
		assertEquals("nativeTouchDown 10 300\nnativeTouchMove 30 310\nnativeTouchUp\n", printed);
	}
}
