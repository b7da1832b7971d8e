/*
 * Draws a section index strip down the right edge of a ListView, plus a centred preview of the
 * section being touched, and maps touches on the strip to list positions. The owning list must
 * call setSize before draw or handleTouch, because thumbRect is only built there, and the adapter
 * must be a SectionIndexer for sections to exist. A state machine of IDLE, FADING, STATIC and
 * EXITING drives alpha: setState starts or cancels MSG_FADE messages, and OverlayHandler steps
 * alpha on each one. A drag on the strip holds it in STATIC, and release moves it to EXITING,
 * which fades out after STATIC_TIME.
 */
package com.cmcc.iot.barcode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public final class FastScrollOverlay {
    static final int FADING = 1;
    static final int STATIC = 2;
    // Fading out after the static delay
    static final int EXITING = 3;
    /**
     * Delay in milliseconds between entering EXITING and the first fade-out step.
     */
    private static final int STATIC_TIME = 3000;
    static final int IDLE = 0;

    private static final int MSG_FADE = 0;

    /**
     * Read directly by OverlayHandler to choose between a fade-in and a fade-out step.
     */
    int state = 0;
	private int viewWidth;
	private int viewHeight;
	private float density;
    private float scaledDensity;

    /**
     * -1 means no section is being touched, and draw then skips the preview box.
     */
    private int currentSection = -1;

    private boolean dragging = false; // Indicates whether the user is dragging the thumb

    /**
     * Opacity multiplier from 0 to 1 applied to the strip; OverlayHandler changes it on each fade
     * step.
     */
    float alpha;

    private RectF thumbRect;

    ListView listView = null;
    private SectionIndexer sectionIndexer = null;
    private String[] sections = null;
    private Handler handler = new OverlayHandler(this);
    private float thumbWidth;
    private float padding;
    private float textPadding;
    
    public FastScrollOverlay(Context context, ListView listView) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        this.listView = listView;
        setAdapter(this.listView.getAdapter());
        this.thumbWidth = 30.0F * this.density;
        this.padding = 10.0F * this.density;
        this.textPadding = (5.0F * this.density);
    }

    /**
     * Splits the strip, minus padding at both ends, into equal slots, one per section; y above the
     * top padding clamps to 0 and y at or below the bottom padding clamps to the last section.
     * Example: top 10, padding 10, height 420 and 10 sections give 40 px slots, so y=105 gives
     * (105-20)/40=2.1, which is section 2.
     */
    private int sectionAt(float y)
    {
        if ((this.sections == null) || (this.sections.length == 0)) {
            return 0;
        }
        if (y < this.thumbRect.top + this.padding) {
            return 0;
        }
        if (y >= this.thumbRect.top + this.thumbRect.height() - this.padding) {
            return this.sections.length - 1;
        }
        float percent = (y - this.thumbRect.top - this.padding) / ((this.thumbRect.height() - 2.0F * this.padding) / this.sections.length);
        return (int)percent;
    }

    void setState(int newState)
    {
        // Values outside IDLE..EXITING are ignored and leave the state unchanged.
        if ((newState < IDLE) || (newState > EXITING)) {
            return;
        }
        this.state = newState;
        switch (this.state)
        {
            case IDLE:
            default:
                this.handler.removeMessages(MSG_FADE);
                break;
            case FADING:
                // Fade-in restarts from fully transparent, and its first step is posted at once.
                this.alpha = 0;
                scheduleFade(0);
                break;
            case STATIC:
                this.handler.removeMessages(MSG_FADE);
                break;
            case EXITING:
                // Fade-out starts fully opaque and waits STATIC_TIME before the first step.
                this.alpha = 1;
                scheduleFade(STATIC_TIME);
        }
    }

    void scheduleFade(long delay)
    {
        // Clearing first leaves at most one pending MSG_FADE, so repeated calls restart the timer
        // instead of stacking steps.
        this.handler.removeMessages(MSG_FADE);
        this.handler.sendEmptyMessageAtTime(MSG_FADE, SystemClock.uptimeMillis() + delay);
    }

    private boolean isInside(float x, float y)
    {
        // There is no right-edge test, so any x from the strip's left edge onward counts as
        // inside.
        return (x >= this.thumbRect.left) && (y >= this.thumbRect.top) && (y <= this.thumbRect.top + this.thumbRect.height());
    }

    /**
     * From IDLE this starts a fade-in; in EXITING, re-entering the state resets alpha to 1 and
     * restarts the STATIC_TIME countdown; FADING and STATIC are left unchanged.
     */
    public final void show()
    {
        if (this.state == IDLE)
            setState(FADING);
        else if (this.state == EXITING)
            setState(EXITING);
    }

    public final void setSize(int w, int h)
    {
        this.viewWidth = w;
        this.viewHeight = h;
        // The strip is thumbWidth wide and is inset by padding from the right, top and bottom
        // edges of the view.
        this.thumbRect = new RectF(w - this.padding - this.thumbWidth, this.padding, w - this.padding, h - this.padding);
    }

    public final void draw(Canvas canvas)
    {
        if (this.state == IDLE){
        	return;
        }
        Paint pathPaint = new Paint();
        pathPaint.setColor(Color.BLACK);
        // The strip background peaks at alpha 64 out of 255 and scales with the fade.
        pathPaint.setAlpha((int)(64.0F * this.alpha));
        pathPaint.setAntiAlias(true);
        canvas.drawRoundRect(this.thumbRect, 5.0F * this.density, 5.0F * this.density, pathPaint);

        if ((this.sections == null) || (this.sections.length <= 0)) {
            return;
        }
        if (this.currentSection >= 0)
        {
            Paint previewPaint = new Paint();
            previewPaint.setColor(Color.BLACK);
            previewPaint.setAlpha(96);
            previewPaint.setAntiAlias(true);
            previewPaint.setShadowLayer(3.0F, 0.0F, 0.0F, Color.argb(64, 0, 0, 0));

            Paint previewTextPaint = new Paint();
            previewTextPaint.setColor(Color.WHITE);
            previewTextPaint.setAntiAlias(true);
            previewTextPaint.setTextSize(50.0F * this.scaledDensity);

            float previewTextWidth = previewTextPaint.measureText(this.sections[this.currentSection]);
            // The preview box is one text line tall plus textPadding above and below, twice as
            // wide as it is tall, and centred in the view.
            float previewSize = 2.0F * this.textPadding + previewTextPaint.descent() - previewTextPaint.ascent();
            RectF previewRect = new RectF((this.viewWidth - 2.0F * previewSize) / 2.0F, (this.viewHeight - previewSize) / 2.0F, (this.viewWidth - 2.0F * previewSize) / 2.0F + 2.0F * previewSize, (this.viewHeight - previewSize) / 2.0F + previewSize);
            canvas.drawRoundRect(previewRect, 5.0F * this.density, 5.0F * this.density, previewPaint);
            // The label is centred horizontally in the box, and its baseline sits textPadding plus
            // the font ascent below the box top (ascent is negative).
            canvas.drawText(this.sections[this.currentSection], previewRect.left + (2.0F * previewSize - previewTextWidth) / 2.0F - 1.0F, previewRect.top + this.textPadding - previewTextPaint.ascent() + 1.0F, previewTextPaint);
        }
        Paint indexPaint = new Paint();
        indexPaint.setColor(-1);
        indexPaint.setAlpha((int)(255.0F * this.alpha));
        indexPaint.setAntiAlias(true);
        indexPaint.setTextSize(12.0F * this.scaledDensity);//指示区域大小
        float sectionHeight = (this.thumbRect.height() - 2.0F * this.padding) / this.sections.length;
        // Vertical offset that centres each label's line height within its slot.
        float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2.0F;
        for (int i = 0; i < this.sections.length; i++)
        {
            String label = this.sections[i];
            // The first entry always shows this fixed label, whatever the indexer returns for
            // section 0.
            if(i==0){
            	label="热门";
            }
            float paddingLeft = (this.thumbWidth - indexPaint.measureText(label)) / 2.0F;
            canvas.drawText(label, this.thumbRect.left + paddingLeft, this.thumbRect.top + this.padding + i * sectionHeight + paddingTop - indexPaint.ascent(), indexPaint);
        }
    }

    public final void setAdapter(Adapter adapter)
    {
        if ((adapter instanceof SectionIndexer))
        {
            this.sectionIndexer = ((SectionIndexer)adapter);
            // The cast needs getSections to return a String[] at runtime; an adapter that is not a
            // SectionIndexer leaves the earlier sections and indexer in place.
            this.sections = ((String[])this.sectionIndexer.getSections());
            Log.i("tag", "sections:"+(sections.length));
        }
    }

    public final boolean handleTouch(MotionEvent ev)
    {
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	 // Touches are ignored while IDLE, when the strip is not drawn.
        	 if (this.state != IDLE) {
        		 if (this.isInside(ev.getX(), ev.getY()))
                 {
                     setState(STATIC);
                     this.dragging = true;
                     this.currentSection = sectionAt(ev.getY());
                     // Jumps the list to the first position of the touched section.
                     this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.currentSection));
                     return true;
                 }
        	}
        	break;
        case MotionEvent.ACTION_UP:
            if (!this.dragging)
                break;
            this.dragging = false;
            // Clearing the section hides the preview, and EXITING begins the countdown to fade
            // out.
            this.currentSection = -1;
            setState(EXITING);
            break;
        case MotionEvent.ACTION_MOVE:
            if (!this.dragging)
                break;
            if (isInside(ev.getX(), ev.getY()))
            {
                this.currentSection = sectionAt(ev.getY());
                this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.currentSection));
            }
            // While dragging, every move is consumed, even outside the strip, so the list does not
            // scroll underneath; only moves inside change the selection.
            return true;
        }
        return false;
    }
    
}
