package com.belrotro;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.m;

/**
 * Virtual keypad: four arrows at the lower left and a fire key at the lower right, over the
 * game view. It starts hidden; the game shows it when it wants it.
 */
public final class VirtualKeypad
{
	/** Is the keypad shown */
	public boolean visible = false;
	
	/** The keys, in the order touches are tested against them */
	public final List<KeyButton> keys = new ArrayList<KeyButton>();
	
	public VirtualKeypad(belrotro activity, FrameLayout layout)
	{
		// A key is a fifth of the screen's short side
		int size = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels) / 5;
		
		addKey(activity, layout, "Left", KeyEvent.KEYCODE_DPAD_LEFT, Gravity.LEFT, 0, size, size);
		addKey(activity, layout, "Right", KeyEvent.KEYCODE_DPAD_RIGHT, Gravity.LEFT, 2 * size, size, size);
		addKey(activity, layout, "Up", KeyEvent.KEYCODE_DPAD_UP, Gravity.LEFT, size, 2 * size, size);
		addKey(activity, layout, "Down", KeyEvent.KEYCODE_DPAD_DOWN, Gravity.LEFT, size, 0, size);
		addKey(activity, layout, "Fire", KeyEvent.KEYCODE_DPAD_CENTER, Gravity.RIGHT, 0, 0, size);
	}
	
	private void addKey(Context context, FrameLayout layout, String label, int keyCode, int side, int x, int y, int size)
	{
		KeyButton key = new KeyButton(context, label, keyCode);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | side);
		params.leftMargin = x;
		params.bottomMargin = y;
		key.setVisibility(View.INVISIBLE);
		layout.addView(key, params);
		keys.add(key);
	}
	
	public void show()
	{
		setVisible(true);
	}
	
	public void hide()
	{
		setVisible(false);
	}
	
	private void setVisible(boolean shown)
	{
		visible = shown;
		for (KeyButton key : keys)
			key.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * One key. It does not take touches itself: the activity tests them against its bounds.
	 */
	public static final class KeyButton extends View
	{
		/** Where the touch that holds the key went down */
		public int touchX;
		public int touchY;
		
		/** The pointer that holds the key, -1 while not held */
		public int pointerId = -1;
		
		private final String label;
		private final int keyCode;
		private boolean down = false;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		KeyButton(Context context, String label, int keyCode)
		{
			super(context);
			this.label = label;
			this.keyCode = keyCode;
		}
		
		/** Tells the game that the key went down or up */
		public void setDown(boolean isDown)
		{
			down = isDown;
			m.s(4, keyCode, isDown ? 1 : 0);
		}
		
		/** Redraws the key in its state */
		public void refresh()
		{
			invalidate();
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			// Slate with white text while up, amber with black text while held
			paint.setColor(down ? Color.rgb(255, 193, 7) : Color.rgb(55, 71, 79));
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			paint.setColor(down ? Color.BLACK : Color.WHITE);
			paint.setTextSize(getHeight() / 4);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(label, getWidth() / 2, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
		}
	}
}
