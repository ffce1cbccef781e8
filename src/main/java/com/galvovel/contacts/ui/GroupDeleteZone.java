/*
 * An ImageView that appears during a drag as the drop target for deleting a group. On drag start
 * it builds its show and hide animations once, measures its screen bounds and hands them to the
 * drag layer as the tint area, then slides in. On drag end it clears that area and hides. A drop
 * calls onSelect, which asks the group screen for dialog 123 with the group's id and name, except
 * for numbers 0 and -1. setDragLayer and setGroup must be called before the first drag.
 */
package com.galvovel.contacts.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.talbenia.contact.adapter.GroupListAdapter;
import com.talbenia.contact.model.LabelNumberPair;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.app.contacts.ContactsGroup;
import com.app.contacts.ViewAttrIds;

/**
 * 组删除区域
 * 
 */
public class GroupDeleteZone extends ImageView implements DragCallback, ActionCallback {
    private Context context;
    private GlobalProperties app;
    private ContactsGroupDragLayer dragLayer;
    private ContactsGroup group;
    AlertDialog dialog;

    /**
     * 1：从下方滑入；其他值：从右侧滑入
     */
    private int direction;
    private GroupListAdapter dropListener;
    private boolean active;
    /**
     * On-screen rectangle of this view, shared with the drag layer as its clip rect.
     */
    private final RectF bounds = new RectF();
    private TransitionDrawable transition;
    private final int[] location = new int[2];

    private AnimationSet showAnim;
    private AnimationSet hideAnim;

    private int left = getLeft();
    private int right = getRight();
    private int top = getTop();
    private int bottom = getBottom();
    private Handler handler = new DeleteZoneHandler(this);

    public GroupDeleteZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupDeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        app = (GlobalProperties) context.getApplicationContext();

        final TypedArray a = context.obtainStyledAttributes(attrs, ViewAttrIds.toggleAttrs, defStyle, 0);
        // Without the attribute, direction defaults to 1 (slide in from below).
        direction = a.getInt(0, 1);

        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(getContext()), "delete_zone_selector"));
        // The skin drawable must be a TransitionDrawable, or this cast fails.
        transition = (TransitionDrawable) getBackground();
    }

    public final void setDragLayer(ContactsGroupDragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    public final void setGroup(ContactsGroup group) {
        this.group = group;
    }

    public final void setDropListener(GroupListAdapter l) {
        dropListener = l;
    }

    @Override
    public final void onDragEnded() {
        // The active guard means only a zone that was shown gets hidden; clearing the clip rect
        // stops the layer's tinting.
        if (active) {
            active = false;
            dragLayer.setClipRect(null);
            startAnimation(hideAnim);
            setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDragStarted() {
        active = true;
        // Both animations are built on the first drag start and then reused, using the direction
        // read at construction.
        if (showAnim == null) {
            showAnim = new ResettableAnimationSet();
            final AnimationSet set = showAnim;
            set.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(new AlphaAnimation(0.0F, 1.0F));
            if (direction == 1) {
                // For direction 1 the zone rises from one own height below; for any other
                // direction it slides in from one own width to the right.
                set.addAnimation(new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F,
                        Animation.RELATIVE_TO_SELF, 1.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F));
            } else {
                set.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE,
                        0.0F, Animation.ABSOLUTE, 0.0F));
            }
            set.setDuration(200L);
        }

        if (hideAnim == null) {
            hideAnim = new ResettableAnimationSet();
            final AnimationSet set = hideAnim;
            set.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(new AlphaAnimation(1.0F, 0.0F));
            if (direction == 1) {
                set.addAnimation(new ParamTranslateAnimation(0, 0, 0.0F, 1, 1, 1.0F));
            } else {
                set.addAnimation(new ParamTranslateAnimation(1, 1, 1.0F, 0, 0, 0.0F));
            }
            set.setDuration(200L);
        }

        final int[] location = this.location;
        // Bounds are measured at every drag start, so the rectangle follows the view's current
        // on-screen position.
        getLocationOnScreen(location);
        bounds.set(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());

        dragLayer.setClipRect(bounds);
        // Resetting puts the background on its first layer, so hover flips always start from the
        // same state.
        transition.resetTransition();
        startAnimation(showAnim);
        setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSelect(Object data) {
        LabelNumberPair pair = ((LabelNumberPair) data);
        // Group numbers 0 and -1 are refused. For example, number 5 opens dialog 123 with groupId
        // 5 and the group's label as groupname.
        if (pair.getNumber() != 0 && pair.getNumber() != -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("groupId", pair.getNumber());
            bundle.putString("groupname", pair.getLabel());
            group.showGroupDialog(123, bundle);
        } else {
            // The toast tells the user this group cannot be deleted.
            Toast.makeText(context, "该分组不能删除", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCancel() {
        // The layer calls onCancel when the pointer enters the zone and onConfirm when it leaves
        // or drops. Each call reverses the transition over 250 ms, so an enter followed by a leave
        // or a drop returns it to the first layer.
        transition.reverseTransition(250);
    }

    @Override
    public final void onConfirm() {
        transition.reverseTransition(250);
    }
}
