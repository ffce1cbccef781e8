/*
 * A FrameLayout overlay that carries a grid item while it is dragged. startDrag snapshots the
 * source view into an enlarged bitmap and hides the source. dispatchDraw then paints the bitmap
 * under the finger, with a short scale-up at the start. Touch handling moves the image and tells
 * ActionCallback children when the pointer enters or leaves them. It tints the image while the
 * pointer is inside clipRect and schedules an edge scroll after the pointer rests 600 ms in a 20
 * px side band. On release the drag drops onto the deepest ActionCallback under the pointer,
 * restores the source, and notifies the DragCallback listeners and the grid.
 */
package com.galvovel.contacts.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.contacts.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsGroupDragLayer extends FrameLayout implements ItemClickListener {
    /**
     * animStartTime, animDuration and animPhase drive the pick-up scale: phase 1 waits for the
     * first draw, phase 2 animates, phase 3 draws at full size.
     */
    private int animDuration;
    private long animStartTime;
    private int animType;
    /**
     * dragScale is the final draw scale (1) and minScale the starting one, chosen so the enlarged
     * snapshot first appears at the source view's own size.
     */
    private float dragScale;
    private float minScale;

    /**
     * 拖动的源视图，拖动期间被隐藏
     */
    private View dragView;

    /**
     * 拖动层，没有拖动时，值为false； 正在拖动时，值为true
     */
    private boolean dropLayer;

    /**
     * 
     * 在拖动的过程中被置true，拖动结束后被置为false
     */
    private boolean dragging = false;

    /**
     * 拖动图层源
     */
    private ContactItem dragSource;

    /**
     * Payload passed to startDrag and handed to the drop target's onSelect.
     */
    private Object dragData;


   
    /**
     * True while the raw pointer is inside clipRect; while it holds, dragPaint is the tinting
     * filterPaint.
     */
    private boolean inDeleteZone;

    private Bitmap dragBitmap = null;

 
    /**
     * Skipped, together with its subtree, when searching for drop targets.
     */
    private View excludedView;

    private Rect tempRect = new Rect();

    private final Rect invalidRect = new Rect();

    private final int[] locationBuf = new int[2];

    private List<DragCallback> listeners = new ArrayList<DragCallback>();


    DeviceInfoHelper scrollHelper;

    /**
     * 滚动状态:0允许滚动;1滚动已经启动
     */
    int scrollState = 0;

    /**
     * 拖动到左右边缘时延时滚动界面,0:左;1:右
     */
    private DragLayerRunnable scrollRunnable = new DragLayerRunnable(this);

    /**
     * Screen-coordinate rectangle set by the delete zone during a drag and null otherwise, so it
     * is compared with raw event coordinates.
     */
    private RectF clipRect;
    private int animPhase = 3;

    /**
     * 点击和拖动时所在的坐标
     */
    private float touchX;
    private float touchY;

    /**
     * 初始点击位置相对于拖动源视图的位置
     */
    private float dragOffsetX;
    private float dragOffsetY;

    private Paint dragPaint;

    /**滚动屏幕 x偏移量 */
    private int scrollOffsetX;
    /**滚动屏幕 y偏移量 */
    private int scrollOffsetY;

    
    /**
     * Half the extra size of the enlarged snapshot; subtracting it keeps the enlarged image
     * centred on where the source view sat.
     */
    private int offsetX;
    private int offsetY;
    /**
     * SRC_ATOP tints only the bitmap's opaque pixels with the delete colour.
     */
    private final Paint filterPaint = new Paint();
    /**
     * Drop target under the pointer at the previous move, kept so it can be told when the pointer
     * leaves.
     */
    private ActionCallback hoverTarget;
    private ContactsGroupGridView gridView = null;
    /**
     * Point of the last ACTION_DOWN; it is passed to the grid, together with the final pointer,
     * when a drag ends.
     */
    private int downX;
    private int downY;
    private Context context;


    public ContactsGroupDragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The scroll offsets are captured once here and then used for every drawing position.
        scrollOffsetX = getScrollX();
        scrollOffsetY = getScrollY();

        Resources resources = context.getResources();
        int filterColor = resources.getColor(R.color.delete_color_filter);
        filterPaint.setColorFilter(new PorterDuffColorFilter(filterColor,PorterDuff.Mode.SRC_ATOP));
      
        int color4 = context.getResources().getColor(R.color.snag_callout_color);
        Paint paint = new Paint();
        paint.setColor(color4);
        paint.setStrokeWidth(3.0F);
        paint.setAntiAlias(true);
    }

    /**
     * Must be called before a drag ends or an edge scroll fires, because endDrag uses gridView and
     * performScroll uses scrollHelper.
     */
    public final void setGridView(ContactsGroupGridView contactsGroupGridView) {
        this.gridView = contactsGroupGridView;
        this.scrollHelper = contactsGroupGridView;
    }

    /**
     * Run by scrollRunnable after the pointer stayed 600 ms in an edge band: scrolls one step
     * toward that edge, then lets the next move in the band schedule another step.
     */
    final void performScroll() {
        // The direction is read from touchX at run time: left half 0, right half 1.
        scrollHelper.scroll(touchX < getWidth() / 2 ? 0 : 1);
        scrollState = 0;
    }

    /**
     * Called from the grid's long press. It relies on touchX/touchY having been recorded by
     * onInterceptTouchEvent at ACTION_DOWN.
     */
    @Override
    public final void startDrag(View src, ContactItem source, Object data) {
        // Listeners are told first, so a delete zone can show itself and set clipRect before the
        // first move arrives.
        if (listeners != null) {
            final int count = listeners.size();
            for (int i = 0; i < count; i++) {
                listeners.get(i).onDragStarted();
            }
        }

        final Rect r = tempRect;
        r.set(src.getScrollX(), src.getScrollY(), 0, 0);
        // The source's top-left is converted into this layer's coordinates, giving dragOffsetX/Y:
        // the finger's offset inside the source view.
        offsetDescendantRectToMyCoords(src, r);

        dragOffsetX = touchX - r.left;
        dragOffsetY = touchY - r.top;

        src.clearFocus();
        src.setPressed(false);

        final boolean cacheEnabled = src.willNotCacheDrawing();
        src.setWillNotCacheDrawing(false);

        final int color = src.getDrawingCacheBackgroundColor();
        // A zero background colour gives a snapshot with transparent areas; if a colour was set,
        // the old cache is destroyed so it is rebuilt without that colour.
        src.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            src.destroyDrawingCache();
        }
        src.buildDrawingCache();
        Bitmap cache = src.getDrawingCache();

        final int width = cache.getWidth();
        final int height = cache.getHeight();
        final Matrix scale = new Matrix();
        final float scaleSize = src.getWidth();
        // The scale widens the snapshot by 24 px. A 120x100 px view gives scale 1.2, a 144x120
        // bitmap, offsetX 12, offsetY 10 and minScale 0.833, so the first frame is 120 px wide,
        // the source's own size.
        final float scaleX = (scaleSize + 24.0F) / scaleSize;
        scale.setScale(scaleX, scaleX);

        dragScale = 1.0F;
        minScale = 1 / scaleX;
        animDuration = 110;
        animPhase = 1; // 设置拖动图层等待标志。

        animType = 1;

        dragBitmap = Bitmap.createBitmap(cache, 0, 0, width, height, scale,true);
        src.destroyDrawingCache();
        // Restores the caching flag and background colour saved above.
        src.setWillNotCacheDrawing(cacheEnabled);
        src.setDrawingCacheBackgroundColor(color);

        Bitmap bitmap = dragBitmap;
        offsetX = (bitmap.getWidth() - width) / 2;
        offsetY = (bitmap.getHeight() - height) / 2;

        // The source stays GONE for the whole drag; endDrag makes it visible again.
        src.setVisibility(View.GONE);
        dragPaint = null;
        dragging = true;
        dropLayer = true;
        dragView = src;
        dragSource = source;
        dragData = data;
        inDeleteZone = false;

        invalidate();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is consumed while dragging, so none reaches the views underneath.
        return dragging || super.dispatchKeyEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (dragging && dragBitmap != null) {
            if (animPhase == 1) {// 拖动刚开始，准备缩放动画
                // 记录缩放动画开始的时间
                animStartTime = SystemClock.uptimeMillis();
                // 进入缩放动画阶段
                animPhase = 2;
            }

            if (animPhase == 2) {
                // For example, 55 ms after the start percent is 0.5 and scale is 0.833 + 0.5 ×
                // 0.167 ≈ 0.917. At 110 ms or later, phase 3 is set and this frame is drawn at
                // scale 1.
                float percent = (float) (SystemClock.uptimeMillis() - animStartTime)
                        / animDuration;
                if (percent >= 1.0f) {
                    animPhase = 3;
                }

                // 计算动画进度,这样就可以计算出缩放的比例
                percent = Math.min(percent, 1.0F);
                float scale = minScale + percent * (dragScale - minScale);

                switch (animType) {
                case 1:
                    // 拖动效果 redraw use an offset, scale
                    Bitmap bitmap = dragBitmap;
                    float drawX = this.scrollOffsetX + touchX
                            - dragOffsetX - offsetX;// 位图真实的X坐标
                    float drawY = this.scrollOffsetY + touchY
                            - dragOffsetY - offsetY;// 位图真实的Y坐标
                    // 保存画布当前的状态
                    canvas.save();
                    // 设置新的坐标系原点的位置
                    canvas.translate(drawX, drawY);
                    // 按缩放比例平移，使位图围绕中心缩放
                    float translateX = bitmap.getWidth() * (1.0F - scale) / 2.0F;
                    float translateY = bitmap.getHeight() * (1.0F - scale) / 2.0F;
                    canvas.translate(translateX, translateY);
                    // 将位图进行缩放
                    canvas.scale(scale, scale);
                    // 重绘图片
                    canvas.drawBitmap(bitmap, 0.0F, 0.0F, dragPaint);
                    // 恢复画布的初始状态
                    canvas.restore();
                    break;
                }
            } else {
                // Draw a plain image
                canvas.drawBitmap(dragBitmap, scrollOffsetX + touchX - dragOffsetX - offsetX,
                        scrollOffsetY + touchY - dragOffsetY - offsetY, dragPaint);
            }
        }
    }

    /**
     * 结束拖动事件
     */
    private void endDrag() {
        // The guard makes a second call, such as from both the intercept and touch paths, do
        // nothing.
        if (dragging) {// 判断是否在拖动视图
            dragging = false;
            
            if (dragBitmap != null) {
                // The snapshot cannot be used once recycled; each startDrag creates a new one.
                dragBitmap.recycle();
            }

            if (dragView != null) {
                dragView.setVisibility(View.VISIBLE);
            }

            if (listeners != null) {
                final int count = listeners.size();
                for (int i = 0; i < count; i++) {
                    listeners.get(i).onDragEnded();
                }
            }
            // The grid receives the final pointer position and the down point.
            gridView.updateSelection((int) touchX, (int) touchY, downX, downY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Recorded before any child sees the touch, because startDrag measures the finger
            // offset from this point.
            touchX = x;
            touchY = y;
            hoverTarget = null;
            downX = (int) x;
            downY = (int) y;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // dropLayer is cleared after any drop attempt. endDrag runs either way.
            if (dropLayer) {
                dropAt(x, y);
                dropLayer = false;
            }
            endDrag();
            break;
        }

        // Returning dragging routes the rest of the gesture to onTouchEvent once a drag has
        // started.
        return dragging;
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag in progress the event is left unconsumed.
        if (!dragging)
            return false;

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touchX = x;
            touchY = y;
            // The 20 px bands at the left and right edges start the 600 ms edge-scroll wait.
            if (x < 20 || x > getWidth() - 20) {
                scrollState = 1;
                postDelayed(scrollRunnable, 600L);
            } else {
                scrollState = 0;
            }
            break;
        case MotionEvent.ACTION_UP:
            removeCallbacks(scrollRunnable);
            scrollState = 0;
            if (dropLayer) {
                dropAt(x, y);
                dropLayer = false;
            }
            endDrag();
            break;
        case MotionEvent.ACTION_MOVE:
            // 旧位置与新位置合并为需要重绘的区域
            int sdx = (int) (scrollOffsetX + touchX - dragOffsetX - offsetX);
            int sdy = (int) (scrollOffsetY + touchY - dragOffsetY - offsetY);
            int sdw = dragBitmap.getWidth();
            int sdh = dragBitmap.getHeight();
            final Rect r = invalidRect;
            // The rectangle is grown by 1 px on each side so anti-aliased edges are repainted too.
            r.set(sdx - 1, sdy - 1, sdx + sdw + 1, sdy + sdh + 1);

            touchX = x;
            touchY = y;

            int ddx = (int) (scrollOffsetX + x - dragOffsetX - offsetX);
            int ddy = (int) (scrollOffsetY + y - dragOffsetY - offsetY);
            r.union(ddx - 1, ddy - 1, ddx + sdw + 1, ddy + sdh + 1);
            ActionCallback dropTarget = findTarget((int) x, (int) y, locationBuf);
            if (dropTarget != null) {
                // Entering a new target calls onCancel on it and onConfirm on the one being left.
                // On the delete zone both calls reverse its background transition, so each entry
                // and each exit flips it.
                if (hoverTarget != dropTarget) {
                    if (hoverTarget != null) {
                        hoverTarget.onConfirm();
                    }
                    dropTarget.onCancel();
                }
            } else {
                if (hoverTarget != null) {
                    hoverTarget.onConfirm();
                }
            }
            invalidate(r);
            hoverTarget = dropTarget;
            boolean scrolled = false;
            if (clipRect != null) {
                // Raw coordinates are used because clipRect holds on-screen positions.
                final boolean inside = clipRect.contains(ev.getRawX(), ev.getRawY());
                if (!inDeleteZone && inside) {
                    this.dragPaint = filterPaint;
                    // Entering the zone on this move sets scrolled, which skips the edge-scroll
                    // checks for this move.
                    scrolled = true;
                    inDeleteZone = true;
                } else if (inDeleteZone && !inside) {
                    this.dragPaint = null;
                    inDeleteZone = false;
                }
            }
            if (!scrolled && x < 20) {
                // While scrollState is 1, no second runnable is queued. Moving out of both bands
                // removes the pending one.
                if (scrollState == 0) {
                    scrollState = 1;
                    scrollRunnable.setIndex(0);
                    postDelayed(scrollRunnable, 600L);
                }
            } else if (!scrolled && x > getWidth() - 20) {
                if (scrollState == 0) {
                    scrollState = 1;
                    scrollRunnable.setIndex(1);
                    postDelayed(scrollRunnable, 600L);
                }
            } else if (scrollState == 1) {
                scrollState = 0;
                scrollRunnable.setIndex(1);
                removeCallbacks(scrollRunnable);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture ends the drag without any drop.
            removeCallbacks(scrollRunnable);
            scrollState = 0;
            dropLayer = false;
            endDrag();
            break;
        }

        return true;
    }

    /**
     * The target under the pointer gets onConfirm and then onSelect with dragData; the result
     * reports whether a target was found.
     */
    private boolean dropAt(float x, float y) {
        invalidate();
        ActionCallback dropTarget = findTarget((int)x, (int)y, locationBuf);
        if (dropTarget != null) {
            dropTarget.onConfirm();
            dropTarget.onSelect(dragData);
            return true;
        }
        return false;
    }


    private ActionCallback findTarget(int x, int y, int[] result) {
        return findTargetIn(this, x, y, result);
  
    }

    /**
     * Children are tested from last to first, so the top-most drawn child wins. Coordinates are
     * shifted by each group's scroll and the child's position. A target nested inside a ViewGroup
     * is preferred; the ViewGroup itself is returned only if it is an ActionCallback.
     */
    private ActionCallback findTargetIn(ViewGroup group, int x, int y,int[] result) {
        final Rect r = tempRect;

        int count = group.getChildCount();
        int scrolledX = x + group.getScrollX();
        int scrolledY = y + group.getScrollY();
        View excluded = excludedView;

        for (int i = count - 1; i >= 0; i--) {
            final View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child != excluded) {
                child.getHitRect(r);
                if (r.contains(scrolledX, scrolledY)) {
                    ActionCallback target = null;
                    if (child instanceof ViewGroup) {
                        x = scrolledX - child.getLeft();
                        y = scrolledY - child.getTop();
                        target = findTargetIn((ViewGroup) child, x, y, result);
                    }
                    if (target != null) {
                        return target;
                    } else if (child instanceof ActionCallback) {
                        result[0] = x;
                        result[1] = y;
                        return (ActionCallback) child;
                    }
                }
            }
        }
        return null;
    }

    public final void addListener(DragCallback l) {
        listeners.add(l);
    }

    public final void setExcludedView(View v) {
        excludedView = v;
    }

    final void setClipRect(RectF rect) {
        clipRect = rect;
    }
}
