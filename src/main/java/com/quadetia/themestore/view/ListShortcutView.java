/*
 * Draws a horizontal strip of up to MAX_SHORTCUT_CNT tappable shortcuts under an optional title
 * line, each shown either as an icon with a caption or as a number with a caption. Callers add
 * ShortCut entries through addShortcut, and onLayout divides the width evenly among the filled
 * slots. onDraw and onTouchEvent then delegate to the inner ShortCutView objects, which fire the
 * registered ShortCutClickListener on a completed tap. Icons can arrive later through
 * updateBitmapWithUrl, matched by icon URL. The Resources handle is static and shared by every
 * instance, and ShortCut's icon constructor reads it too.
 */
package com.quadetia.themestore.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quadetia.themestore.R;

public class ListShortcutView extends View {
	/**
	 * Assigned only in the view constructor; ShortCut's icon constructor uses it for its fallback
	 * icon, so a ListShortcutView must be built before such a ShortCut.
	 */
	private static Resources mRes = null;
	public static final int MAX_SHORTCUT_CNT = 10;

	public static class ShortCut {
		private Drawable mIcon;
		private String mName;
		private String mNumber;
		private int mType;
		private String mIconUrl;
		private String mUrl;

		/**
		 * With a null icon, the fallback resource is decoded, so a ShortCut built this way always
		 * has a non-null icon and is drawn in the icon layout.
		 */
		public ShortCut(Drawable icon, String name, String iconUrl,String url) {
			mIcon = icon != null ? icon : new BitmapDrawable(mRes,
					BitmapFactory.decodeResource(mRes, R.drawable.ts_model_icon));
			mName = name;
			mIconUrl = iconUrl;
			mUrl=url;
		}

		/**
		 * Leaves mIcon null, so ShortCutView.draw takes the number branch for this entry, provided
		 * the number is non-empty.
		 */
		public ShortCut(String number, String name) {
			mNumber = number;
			mName = name;
		}

		public String getName() {
			return mName;
		}

		public Drawable getIcon() {
			return mIcon;
		}

		public String getNumber() {
			return mNumber;
		}

		public void updateNumber(String number) {
			mNumber = number;
		}

		public void setType(int type) {
			mType = type;
		}

		public int getType() {
			return mType;
		}
		
		public String getUrl()
		{
			return mUrl;
		}
	}

	private class ShortCutView {
		protected int mWidth = 0;
		protected int mHeight = 0;

		protected int mLeft = 0;
		protected int mRight = 0;
		protected int mTop = 0;
		protected int mBottom = 0;

		private ShortCut mShortcut;
		private boolean mIsDown = false;

		/**
		 * Compares against the shortcut's own icon URL with url.equals, so a null mIconUrl simply
		 * never matches; on a match it swaps the icon and asks for a relayout and a redraw.
		 */
		private boolean updateBitmapWithUrl(String url, Bitmap bmp) {
			boolean succ = false;
			if (url.equals(mShortcut.mIconUrl)) {
				mShortcut.mIcon = new BitmapDrawable(mRes, bmp);
				requestLayout();
				invalidate();
				succ = true;
			}
			return succ;
		}

		public ShortCutView(ShortCut sc) {
			mShortcut = sc;
		}

		public void updateNumber(int number) {
			mShortcut.mNumber = String.valueOf(number);
		}
		public void updateName(String name) {
			mShortcut.mName = name;
		}
		public void layout(int l, int t, int r, int b) {
			mLeft = l;
			mTop = t;
			mRight = r;
			mBottom = b;

			mWidth = r - l;
			mHeight = b - t;
		}

		/**
		 * Always returns true, so once the outer view routes an ACTION_DOWN here, the rest of the
		 * gesture is consumed by this shortcut.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging outside the bounds drops the pressed state, so the later ACTION_UP no
				// longer counts as a click.
				if (mIsDown && !pointInView(event.getX(), event.getY())) {
					mIsDown = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsDown) {
					if (mListener != null) {
						mListener.onShortCutClicked(mShortcut);
					}
					mIsDown = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mIsDown = false;
				break;
			}

			return true;
		}

		public void draw(Canvas canvas) {
			if (mShortcut == null || mWidth == 0 || mHeight == 0) {
				return;
			}

			if (mShortcut.mIcon != null) {
				int iconw = getResources().getDimensionPixelSize(
						R.dimen.ts_online_model_iconsize_width);
				int iconh = getResources().getDimensionPixelSize(
						R.dimen.ts_online_model_iconsize_height);

				Paint.FontMetricsInt fmName = mNamePaint.getFontMetricsInt();

				int fh = fmName.descent - fmName.ascent;

				// Vertical gap split evenly above and below the icon-plus-caption block, e.g. area
				// 120, font 20, icon 72, margin 8 gives (120-20-72-8)/2 = 10.
				int spaceH = (mShortcutAreaHeight - fh - iconh - mIconBtmMargin) >> 1;
				int spaceW = mWidth - iconw;

				// Icon is centered horizontally in the slot but pinned to the slot's top edge;
				// spaceH is used only for the caption baseline.
				mTempRect.left = mLeft + (spaceW >> 1);
				mTempRect.right = mTempRect.left + iconw;
				mTempRect.top = mTop;
				mTempRect.bottom = mTempRect.top + iconh;

				mShortcut.mIcon.setBounds(mTempRect);
				mShortcut.mIcon.draw(canvas);

				float x = mLeft + (mWidth / 2);
				float y = mBottom - spaceH - fh;
				
				String name = mShortcut.mName;
				// These type codes replace the stored name with a localized string resource; any
				// other type keeps mName.
				if(mShortcut.mType == 999){
					name = mRes.getString(R.string.title_theme);
				}else if(mShortcut.mType == 1200){
					name = mRes.getString(R.string.title_wallpaper);
				}else if(mShortcut.mType == 5999){
					name = mRes.getString(R.string.title_alive);
				}else if(mShortcut.mType == 7999){
					name = mRes.getString(R.string.title_font);
				}else if(mShortcut.mType == 8999){
					name = mRes.getString(R.string.title_ringtone);
				}else if(mShortcut.mType == 2147483646){
					name = mRes.getString(R.string.title_settings);
				}
				
				canvas.drawText(name, x, y, mNamePaint);

			} else if (mShortcut.mNumber != null
					&& mShortcut.mNumber.length() > 0) {

				Paint.FontMetricsInt fmNumber = mNumberPaint
						.getFontMetricsInt();
				int fh_number = fmNumber.descent - fmNumber.ascent;
				

				Paint.FontMetricsInt fmName = mNamePaint.getFontMetricsInt();
				int fh_name = fmName.descent - fmName.ascent;

				int spaceH = (mShortcutAreaHeight - fh_number - fh_name - mIconBtmMargin) >> 1;

				float x = mLeft + (mWidth / 2);
				// Ascent is negative, so subtracting it moves the number's baseline down by its
				// ascent height, making its top sit spaceH below the slot top.
				float y = mTop + spaceH - fmNumber.ascent;
 
				canvas.drawText(mShortcut.mNumber, x, y, mNumberPaint);

				// Caption baseline is placed so its descent ends spaceH above the slot bottom.
				y = mBottom - spaceH - fmName.descent;
				
				String name = mShortcut.mName;
				if(mShortcut.mType == 999){
					name = mRes.getString(R.string.title_theme);
				}else if(mShortcut.mType == 1200){
					name = mRes.getString(R.string.title_wallpaper);
				}else if(mShortcut.mType == 5999){
					name = mRes.getString(R.string.title_alive);
				}else if(mShortcut.mType == 7999){
					name = mRes.getString(R.string.title_font);
				}else if(mShortcut.mType == 8999){
					name = mRes.getString(R.string.title_ringtone);
				}else if(mShortcut.mType == 2147483646){
					name = mRes.getString(R.string.title_settings);
				}
				
				canvas.drawText(name, x, y, mNamePaint);
			}
		}

		public boolean pointInView(float x, float y) {
			return x >= mLeft && x <= mRight && y >= mTop && y <= mBottom;
		}
	}

	public interface ShortCutClickListener {
		public void onShortCutClicked(ShortCut shortcut);
	}

	private ShortCutView[] mShortcuts = new ShortCutView[MAX_SHORTCUT_CNT];
	private int mTitleAreaHeight;
	private int mShortcutAreaHeight;
	private int mHPadding;
	private int mIconCenterMargin;

	private int mIconBtmMargin;

	private ShortCutClickListener mListener;
	// drawing
	private Rect mTempRect = new Rect();

	private String mTitle;
	private TextPaint mTitlePaint;
	private TextPaint mNamePaint;
	private TextPaint mNumberPaint;

	/**
	 * Stops at the first shortcut whose icon URL matches, so if two shortcuts share a URL only the
	 * first is updated; returns false for empty input or no match.
	 */
	public boolean updateBitmapWithUrl(String url, Bitmap bmp) {
		boolean succ = false;
		if (url == null || url.length() == 0 || bmp == null
				|| mShortcuts.length == 0) {
			return false;
		} else {
			for (int i = 0; i < mShortcuts.length; i++) {
				if (mShortcuts[i] != null) {
					if (mShortcuts[i].updateBitmapWithUrl(url, bmp)) {
						succ = true;
						break;
					}
				}
			}
		}
		return succ;
	}

	private ShortCutView mDownedView = null;

	public ListShortcutView(Context context) {
		this(context, null, 0);
	}

	public ListShortcutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Starts with the no-title area height (the height2 dimension); setTitle later switches it to
	 * the titled height.
	 */
	public ListShortcutView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		mRes = context.getResources();
		mTitleAreaHeight = mRes
				.getDimensionPixelSize(R.dimen.list_shortcut_item_title_area_height2);
		mShortcutAreaHeight = mRes
				.getDimensionPixelSize(R.dimen.list_shortcut_item_icon_area_height);
		mHPadding = mRes
				.getDimensionPixelSize(R.dimen.list_shortcut_item_horizontal_padding);
		mIconCenterMargin = mRes
				.getDimensionPixelSize(R.dimen.list_shortcut_item_center_margin);
		mIconBtmMargin = mRes
				.getDimensionPixelSize(R.dimen.list_shortcut_item_icon_btm_margin);
		// title
		mTitlePaint = new TextPaint();
		mTitlePaint.setAntiAlias(true);
		mTitlePaint.setTextSize(mRes
				.getDimension(R.dimen.list_shortcut_item_title_text_size));
		mTitlePaint.setColor(mRes.getColor(R.color.text_main_title));
		// 粗体
		mTitlePaint.setFakeBoldText(false);

		// icon
		mNamePaint = new TextPaint();
		mNamePaint.setAntiAlias(true);
		mNamePaint.setTextSize(mRes
				.getDimension(R.dimen.list_shortcut_item_icon_text_size));
		mNamePaint.setColor(mRes.getColor(R.color.text_main_title));
		mNamePaint.setTextAlign(Paint.Align.CENTER);

		mNumberPaint = new TextPaint();
		mNumberPaint.setAntiAlias(true);
		mNumberPaint.setTextSize(mRes
				.getDimension(R.dimen.list_shortcut_item_number_text_size));
		mNumberPaint.setColor(mRes.getColor(R.color.text_main_title));
		mNumberPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Besides storing the text, switches the title area to its titled height, which moves the
	 * shortcut row down at the next layout.
	 */
	public void setTitle(String title) {
		mTitle = title;
		mTitleAreaHeight = mRes
				.getDimensionPixelSize(R.dimen.list_shortcut_item_title_area_height);
	}
	
	public void setTitle(int id) {
		String title = getResources().getString(id);
		setTitle(title);
		mTitleAreaHeight = mRes
				.getDimensionPixelSize(R.dimen.list_shortcut_item_title_area_height);
	}

	/**
	 * Slots are filled from index 0 without gaps, so the scan stops at the first empty one. An
	 * entry with the same type only gets its name refreshed and keeps its old icon and number.
	 * Returns the slot used, or MAX_SHORTCUT_CNT when all ten are full and the entry is dropped.
	 */
	public int addShortcut(ShortCut sc) {
		int index = 0;
		for (; index < MAX_SHORTCUT_CNT && mShortcuts[index] != null; index++) {
			if (mShortcuts[index].mShortcut.getType() == sc.getType()) {
				mShortcuts[index].updateName(sc.getName());
				return index;
			}
		}

		if (index != MAX_SHORTCUT_CNT) {
			mShortcuts[index] = new ShortCutView(sc);
			requestLayout();
		}
		return index;
	}

	/**
	 * Only changes the stored text; nothing here requests a redraw.
	 */
	public void updateShortcut(int number, int index) {
		if (index < MAX_SHORTCUT_CNT && mShortcuts[index] != null) {
			mShortcuts[index].updateNumber(number);
		}
	}

	public void setShortCutClickListener(ShortCutClickListener l) {
		mListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = 0;

		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);

		// Wanted height is the title area plus one shortcut row; e.g. AT_MOST 200 with hneed 250
		// clamps to 200, then is raised to the suggested minimum if that is larger.
		int hneed = mTitleAreaHeight + mShortcutAreaHeight;

		switch (mode) {
		case MeasureSpec.AT_MOST:
			if (hneed > size) {
				hneed = size;
			}
			int minh = getSuggestedMinimumHeight();
			if (hneed > minh) {
				h = hneed;
			} else
				h = minh;
			break;
		case MeasureSpec.EXACTLY:
			h = size;
			break;
		case MeasureSpec.UNSPECIFIED:
			h = getSuggestedMinimumHeight();
			if (hneed > h) {
				h = hneed;
			}
			break;
		}

		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Positions are recomputed when the bounds change or a layout was requested, as
		// addShortcut does. Until a shortcut is laid out it has zero size and draw() skips it.
		if (changed || isLayoutRequested()) {
			// Counts filled slots, relying on addShortcut keeping them contiguous from index 0.
			int sccnt = 0;
			while (sccnt < MAX_SHORTCUT_CNT && mShortcuts[sccnt] != null) {
				sccnt++;
			}

			if (sccnt == 0) {
				return;
			}

			int l = mHPadding;
			int t = mTitleAreaHeight;
			int b = t + mShortcutAreaHeight;

			// Each slot's width is what remains after both side paddings and the gaps between
			// slots, e.g. width 720, padding 16, gap 8, four shortcuts: (720-32-24)/4 = 166,
			// giving left edges 16, 190, 364 and 538.
			int w = (getWidth() - (mHPadding << 1) - (sccnt - 1)
					* mIconCenterMargin)
					/ sccnt;

			for (int i = 0; i < MAX_SHORTCUT_CNT && mShortcuts[i] != null; i++) {
				int r = l + w;
				mShortcuts[i].layout(l, t, r, b);
				l = r + mIconCenterMargin;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			// a new gesture must not reuse the shortcut hit by a previous one
			mDownedView = null;
			for (int i = 0; i < MAX_SHORTCUT_CNT; i++) {
				if (mShortcuts[i] != null && mShortcuts[i].pointInView(x, y)) {
					mDownedView = mShortcuts[i];
					break;
				}
			}

			// A down that misses every shortcut falls through to the base View handling, and later
			// events of that gesture also go there because mDownedView stays null.
			if (mDownedView != null) {
				return mDownedView.onTouchEvent(event);
			}
		} else {
			// Later events go to the shortcut chosen on the down even if the finger has left it;
			// that shortcut decides whether a click still fires.
			if (mDownedView != null) {
				return mDownedView.onTouchEvent(event);
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTitle != null && mTitle.length() > 0) {
			// title
			Paint.FontMetricsInt fm = mTitlePaint.getFontMetricsInt();
			int fh = fm.descent - fm.ascent;
			// Centers the title vertically in the title area; the text is left-aligned at the
			// horizontal padding because mTitlePaint keeps the default alignment.
			int space = (mTitleAreaHeight - fh) >> 1;

			float x = mHPadding;
			float y = mTitleAreaHeight - space - fm.descent;

			canvas.drawText(mTitle, x, y, mTitlePaint);
		}
		// draw icons
		for (int i = 0; i < MAX_SHORTCUT_CNT; i++) {
			if (mShortcuts[i] != null) {
				mShortcuts[i].draw(canvas);
			}
		}
	}

}
