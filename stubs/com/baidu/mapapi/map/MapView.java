// Stand-in for the Baidu map SDK's MapView: draws its BaiduMap's overlays and my-location dot on a plain background (no map tiles); taps reach the markers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private boolean loaded;
	private boolean destroyed;
	private float downX;
	private float downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!SDKInitializer.isInitialized()) {
			throw new IllegalStateException(
					"you have not supplyed the global app context info from SDKInitializer.initialize(Context) function.");
		}
		density = context.getResources().getDisplayMetrics().density;
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
		setClickable(true);
	}

	public final BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		invalidate();
	}

	/**
	 * Does nothing in this stub, while the SDK's MapView pauses its map rendering here.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		destroyed = true;
		map.clear();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!loaded) {
			post(new Runnable() {
				@Override
				public void run() {
					if (!loaded && !destroyed) {
						loaded = true;
						map.onLoaded();
					}
				}
			});
		}
	}

	/** Where point is drawn: the status target at the centre, 256 px for 360 degrees at zoom 0. */
	float[] toScreen(LatLng point) {
		MapStatus status = map.getMapStatus();
		// This is a flat projection scaled by the centre's latitude, not the SDK's Mercator map,
		// so points far from the centre are drawn somewhat off.
		double pixelsPerDegree = 256 * density * Math.pow(2, status.zoom) / 360.0;
		double cos = Math.cos(Math.toRadians(status.target.latitude));
		float x = (float) (getWidth() / 2.0 + (point.longitude - status.target.longitude) * pixelsPerDegree);
		float y = (float) (getHeight() / 2.0 - (point.latitude - status.target.latitude) * pixelsPerDegree / cos);
		return new float[] { x, y };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (destroyed) {
			return;
		}
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Polyline) {
				Polyline line = (Polyline) overlay;
				paint.setColor(line.color);
				paint.setStrokeWidth(line.width * density / 2);
				for (int i = 1; i < line.points.size(); i++) {
					float[] a = toScreen(line.points.get(i - 1));
					float[] b = toScreen(line.points.get(i));
					canvas.drawLine(a[0], a[1], b[0], b[1], paint);
				}
			}
		}
		float half = 12 * density;
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				float[] p = toScreen(marker.position);
				Drawable icon = marker.icon == null || marker.icon.resourceId == 0 ? null
						: getResources().getDrawable(marker.icon.resourceId);
				if (icon != null) {
					icon.setBounds((int) (p[0] - half), (int) (p[1] - 2 * half), (int) (p[0] + half), (int) p[1]);
					icon.draw(canvas);
				} else {
					paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
					canvas.drawCircle(p[0], p[1], half / 2, paint);
				}
			}
		}
		MyLocationData me = map.getLocationData();
		if (map.isMyLocationEnabled() && me != null) {
			float[] p = toScreen(new LatLng(me.latitude, me.longitude));
			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			canvas.drawCircle(p[0], p[1], half / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drags and pinches never move or zoom the map here, unlike the SDK's MapView. Only a
		// touch that moves less than 10 dp between down and up counts as a tap, and it is passed
		// on with a 16 dp hit radius.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.hypot(event.getX() - downX, event.getY() - downY) < 10 * density) {
				map.onTap(event.getX(), event.getY(), 16 * density);
			}
			return true;
		default:
			return true;
		}
	}
}
