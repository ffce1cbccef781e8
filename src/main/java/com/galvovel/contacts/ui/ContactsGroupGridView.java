/*
 * GridView of contact groups that starts a drag on long press and also acts as the drag layer's
 * drag source and edge-scroll helper. A long press hands the pressed cell and its LabelNumberPair
 * to the listener set through setDragListener. While the drag runs, the layer calls scroll; when
 * it ends, updateSelection maps the end and start points to grid positions.
 */
package com.galvovel.contacts.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talbenia.contact.model.LabelNumberPair;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.app.contacts.ViewAttrIds;

/**
 * 联系人组列表GridView
 */

public class ContactsGroupGridView extends GridView implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ContactItem, DeviceInfoHelper {
    private int selectedPosition;

    private Context context;
    private GlobalProperties app;

    private Bitmap background;
    private Paint paint;

    private ItemClickListener dragListener;

    public ContactsGroupGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public ContactsGroupGridView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        app = (GlobalProperties) context.getApplicationContext();

        final TypedArray a = context.obtainStyledAttributes(attrs,
                ViewAttrIds.switchAttrs, defStyle, 0);

        // The first styled attribute is a drawable resource id for a background bitmap; 0 means
        // none, leaving background and paint null.
        int bg = a.getResourceId(0, 0);
        if (bg != 0) {
            background = BitmapFactory.decodeResource(getResources(), bg);
            paint = new Paint();
            paint.setDither(false);
        }

        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position,
            long id) {
        // Returning false outside touch mode leaves the long click unhandled, so key or trackball
        // selection never starts a drag.
        if (!v.isInTouchMode()) {
            return false;
        }

        // Adapter items must be LabelNumberPair; the pair becomes the drag data handed to the drop
        // target. dragListener must be set before any long press.
        LabelNumberPair pair = (LabelNumberPair) parent.getItemAtPosition(position);
        dragListener.startDrag(v, this, pair);
        return true;
    }

    /**
     * Edge scrolling while a group is dragged: half a view height up (0) or down (1).
     */
    @Override
    public final void scroll(int direction) {
        // For example, an 800 px tall grid scrolls 400 px over 300 ms: up for direction 0, down
        // otherwise.
        int distance = getHeight() / 2;
        smoothScrollBy(direction == 0 ? -distance : distance, 300);
    }

    public final void setDragListener(ItemClickListener l) {
        dragListener = l;
    }

    public final void updateSelection(int firstX, int firstY, int lastX,
            int lastY) {
        int statusBarHeight = ContactUtils.getStatusBarHeight(app.getCurrentActivity());
        final int firstPosition = pointToPosition(firstX, firstY
                - statusBarHeight);
        final int lastPosition = pointToPosition(lastX, lastY - statusBarHeight);
        // selectedPosition changes only when both points land on a cell, since pointToPosition
        // returns -1 outside every cell.
        if ((firstPosition != -1) && (lastPosition != -1)) {
            selectedPosition = firstPosition;
        }
    }

}
