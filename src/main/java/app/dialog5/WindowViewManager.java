package app.dialog5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import app.analytics3.ParcelWriter;
import app.window.WindowHost;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowView;
import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowViewParent;

import dialog.window.SysDialogWindow;
import params.WindowLayoutParams;

import java.nio.charset.StandardCharsets;

/**
 * Manages one LMViewWindowViewParent layer inside the shared container of window. Layers are
 * ordered by priority, and only the topmost one drives dimming, window flags and focus.
 */
public final class WindowViewManager implements ViewManager
{
    public WindowHost window;
    public WindowHost owner;
    public LMViewWindowViewParent parentView;
    public Handler handler;
    public Activity activity;
    public int priority;

    public WindowViewManager( @Nullable Activity activity, @Nullable SysDialogWindow window, @Nullable WindowHost owner, int priority )
    {
        // Focus changes are posted to the main looper rather than dispatched inline.
        this.handler = new Handler( Looper.getMainLooper() );
        this.activity = activity;
        this.window = window;
        this.owner = owner;
        this.priority = priority;
    }

    public final void removeWindowIfEmpty()
    {
        // Detaches the container once no layers remain in it.
        if( this.window.getContainer().getChildCount() == 0 && this.window.getContainer().getParent() != null )
        {
            this.window.show();
        }
    }

    @Override
    public final void addView( View contentView, ViewGroup.LayoutParams params )
    {
        // On the first attach, the host window is sized from the owner's insets and then attached.
        if( !this.isAttached() )
        {
            this.window.setInsets( owner.getInsets() );
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            // Valid insets give an explicit screen width; otherwise -1 (MATCH_PARENT) is used.
            if( this.owner.getInsets().valid )
            {
                windowParams.width = this.owner.getInsets().screenWidth;
            }
            else
            {
                windowParams.width = -1;
            }

            // Type 2 is TYPE_APPLICATION, format -3 is PixelFormat.TRANSLUCENT, and soft input
            // mode 32 is SOFT_INPUT_ADJUST_PAN.
            windowParams.height = -1;
            windowParams.type = 2;
            windowParams.format = -3;
            windowParams.type = 2;
            windowParams.dimAmount = 0f;
            windowParams.softInputMode |= 32;
            WindowHost host = this.window;
            // A nonzero change mask from copyFrom means the stored params differ, so the
            // dispatcher restores the window.
            if( host.layoutParams.copyFrom( windowParams ) != 0 )
            {
                if( host.touchDispatcher != null )
                    ( (Dialog2)host.touchDispatcher ).restoreWindow();
            }

            this.window.dismiss();
        }

        int windowAnimations;
        LMViewWindowViewParent parent;
        View child;
        float previousDim = 0f;
        // Dim of the current topmost layer before this one is placed, used as the start of the dim
        // animation so the dim does not jump.
        int index = this.window.getContainer().getChildCount();
        if( index > 0 )
        {
            --index;
            do
            {
                if( index < 0 )
                    break;

                child = this.window.getContainer().getChildAt( index );
                if( child instanceof LMViewWindowViewParent )
                {
                    parent = (LMViewWindowViewParent)child;
                    previousDim = parent.getDimAmount();
                    break;
                }

                --index;
            }
            while( true );
        }

        boolean isTop = false;
        // An attached layer keeps its position, and only its top status is rechecked.
        if( this.parentView != null && this.parentView.getParent() != null )
        {
            isTop = this.isTopParent( this.parentView );
        }
        else
        {
            if( this.parentView == null )
            {
                this.parentView = new LMViewWindowViewParent( this.activity, this.priority );
            }

            // Scanning from the top, the layer goes just above the first layer whose priority is
            // not higher than ours; if there is none, it goes to index 0. For example, layers with
            // priorities 1, 3 and 5 plus ours at 4 give index 2. Equal priority stacks above the
            // existing layer.
            boolean insertedOnTop = true;
            int insertIndex = this.window.getContainer().getChildCount();
            if( insertIndex > 0 )
            {
                int childIndex = insertIndex - 1;
                while( true )
                {
                    if( childIndex < 0 )
                    {
                        insertIndex = 0;
                        break;
                    }

                    child = this.window.getContainer().getChildAt( childIndex );
                    if( child instanceof LMViewWindowViewParent )
                    {
                        parent = (LMViewWindowViewParent)child;
                        // insert just above the topmost parent whose priority does not exceed ours
                        if( this.priority >= parent.getPriority() )
                        {
                            insertIndex = childIndex + 1;
                            break;
                        }
                    }

                    --childIndex;
                }
            }

            this.window.getContainer().addView( this.parentView, insertIndex, new WindowLayoutParams( -1, -1 ) );
            // The layer counts as top only if it landed at the last index.
            if( insertIndex != this.window.getContainer().getChildCount() - 1 )
                insertedOnTop = false;

            isTop = insertedOnTop;
        }

        this.parentView.removeAllViews();
        // -2 is WRAP_CONTENT, which switches the parent to measuring width from its content.
        if( params.width == -2 )
        {
            this.parentView.setChangeMeasureWidth( true );
        }
        else
        {
            this.parentView.setChangeMeasureWidth( false );
        }

        // Only window params carry dim and animations; other params get no dim, and previously set
        // animations stay.
        if( params instanceof WindowManager.LayoutParams )
        {
            LMViewWindowViewParent targetParent = this.parentView;
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)params;
            targetParent.setDimAmount( layoutParams.dimAmount );
            windowAnimations = layoutParams.windowAnimations;
            this.parentView.setWindowAnimations( this.getAnimations( windowAnimations ) );
        }
        else
        {
            this.parentView.setDimAmount( 0f );
        }

        float targetDim = this.parentView.getDimAmount();
        this.parentView.setImmersive( this.owner.isShowing() );
        this.parentView.setWindowAdaptInfo( this.owner.getInsets() );
        // Touch tracking is reset so a gesture from an earlier showing is not carried into this
        // one.
        if( contentView instanceof LMViewWindowView )
        {
            LMViewWindowView windowView = (LMViewWindowView)contentView;
            windowView.touchHandled = false;
            windowView.touchTarget = null;
            windowView.touchDownX = 0;
            windowView.touchDownY = 0;
        }

        this.parentView.addView( contentView, params );
        LMViewWindowViewParent addedParent = this.parentView;

        Animation enterAnimation = null;
        try
        {
            // Entry 0 is the enter animation; -1 means the style has none. Load failures are
            // swallowed, and the view appears without animation.
            int[] animationIds = addedParent.windowAnimationIds;
            if( animationIds != null )
            {
                int enterId = animationIds[0];
                if( enterId != -1 )
                {
                    enterAnimation = AnimationUtils.loadAnimation( addedParent.getContext(), addedParent.windowAnimationIds[0] );
                }
            }
        }
        catch( Exception e )
        {
            byte[] messageBytes = new byte[]{-28, -62, -20, -26, -55, -29, -57, -24, -19, -9, -53, -22, -40, -5, -63, -32, -58};
            byte[] key = new byte[]{-88, -113};
            int length = messageBytes.length;
            int keyLength = key.length;
            int byteIndex = 0;
            int keyIndex = 0;
            while( byteIndex < length )
            {
                if( keyIndex >= keyLength )
                    keyIndex = 0;

                messageBytes[byteIndex] = (byte)( ( (byte)( key[keyIndex] ^ messageBytes[byteIndex] ) ) | 0 );
                ++byteIndex;
                ++keyIndex;
            }

            new String( messageBytes, StandardCharsets.UTF_8 );
            e.toString();
        }

        // With no animation the duration stays 0, so the dim change is animated over 0.
        long duration = 0L;
        if( enterAnimation != null )
        {
            long animationDuration = enterAnimation.getDuration();
            contentView.startAnimation( enterAnimation );
            enterAnimation.setAnimationListener( new BlockingAnimationListener( addedParent, contentView ) );
            duration = animationDuration;
        }

        // Only the top layer draws the dim, starting from the previous top's amount. The window's
        // dim flag follows the new dim.
        if( isTop )
        {
            this.updateDimming( this.parentView, previousDim );
            this.parentView.animateDim( previousDim, targetDim, duration );
            this.updateWindowFlags( this.parentView.getDimAmount() > 0f );
            parent = this.findSecondParent();
            // Focus moves from the layer below to the new top only when such a layer exists.
            if( parent != null )
            {
                View belowView = parent;
                this.handler.post( () -> belowView.dispatchWindowFocusChanged( false ) );
                this.dispatchWindowFocus( this.parentView, true );
            }
        }
    }

    public final void dispatchWindowFocus( View view, boolean z )
    {
        this.handler.post( () -> view.dispatchWindowFocusChanged( z ) );
    }

    /**
     * Returns the second LMViewWindowViewParent from the top, skipping other children, or null if
     * there are fewer than two.
     */
    public final LMViewWindowViewParent findSecondParent()
    {
        LMViewWindowViewParent result = null;
        int index = this.window.getContainer().getChildCount();
        if( index > 0 )
        {
            --index;
            int found = 0;
            while( true )
            {
                if( index < 0 )
                    break;

                View child = this.window.getContainer().getChildAt( index );
                if( child instanceof LMViewWindowViewParent && ++found == 2 )
                {
                    result = (LMViewWindowViewParent)child;
                    break;
                }

                --index;
            }
        }

        return result;
    }

    public final boolean isAttached()
    {
        // Attached means the shared container has a parent.
        return this.window.getContainer().getParent() != null;
    }

    /**
     * True only when the given view is the topmost LMViewWindowViewParent; other child types above
     * it are ignored.
     */
    public final boolean isTopParent( LMViewWindowViewParent parentView )
    {
        boolean result = false;
        int index = this.window.getContainer().getChildCount();
        if( index > 0 )
        {
            --index;
            do
            {
                if( index < 0 )
                    break;

                View child = this.window.getContainer().getChildAt( index );
                if( child instanceof LMViewWindowViewParent )
                    return child == parentView;

                --index;
            }
            while( true );
        }

        return result;
    }

    @SuppressLint("ResourceType")
    public final int[] getAnimations( int windowAnimation )
    {
        // 0 means no animation style. The result holds enter and exit resource ids, with -1 where
        // missing, or null on failure.
        if( windowAnimation == 0 )
            return null;

        try
        {
            TypedArray animations = this.activity.getResources().obtainTypedArray( windowAnimation );
            int animation1 = animations.getResourceId( 0, -1 );
            int animation2 = animations.getResourceId( 1, -1 );
            animations.recycle();
            int[] animationIds = new int[]{animation1, animation2};
            return animationIds;
        }
        catch( Exception e )
        {
            byte[] messageBytes = new byte[]{-3, -100, -25, -72, -44, -90, -26, -72, -33, -75, -34, -90, -4, -80, -33, -80, -42, -76, -61};
            byte[] key = new byte[]{-79, -47};
            int length = messageBytes.length;
            int keyLength = key.length;
            int byteIndex = 0;
            int keyIndex = 0;
            while( byteIndex < length )
            {
                if( keyIndex >= keyLength )
                    keyIndex = 0;

                messageBytes[byteIndex] = (byte)( ( (byte)( key[keyIndex] ^ messageBytes[byteIndex] ) ) | 0 );
                ++byteIndex;
                ++keyIndex;
            }

            new String( messageBytes, StandardCharsets.UTF_8 );
            e.toString();
            return null;
        }
    }

    public final void updateDimming( LMViewWindowViewParent lmViewWindowViewParent, float originalDimAmount )
    {
        // Only the given layer draws a dim, beginning at originalDimAmount; all others stop
        // drawing theirs so dims never stack.
        lmViewWindowViewParent.drawDim = true;
        lmViewWindowViewParent.drawnDimAmount = originalDimAmount;
        lmViewWindowViewParent.invalidate();
        int index = this.window.getContainer().getChildCount();
        if( index > 0 )
        {
            --index;
            do
            {
                if( index < 0 )
                    break;

                View childAt = this.window.getContainer().getChildAt( index );
                if( childAt instanceof LMViewWindowViewParent && childAt != lmViewWindowViewParent )
                {
                    ( (LMViewWindowViewParent)childAt ).drawDim = false;
                    childAt.invalidate();
                }

                --index;
            }
            while( true );
        }
    }

    public final void updateWindowFlags( boolean needsDimming )
    {
        // If the owner's insets changed, the window width is resynced the same way as on first
        // attach.
        boolean layoutChanged = this.window.getInsets().updateFrom( owner.getInsets() );
        if( layoutChanged )
        {
            this.window.setInsets( this.owner.getInsets() );
            WindowManager.LayoutParams layoutParams = this.window.layoutParams;
            if( this.owner.getInsets().valid )
                layoutParams.width = this.owner.getInsets().screenWidth;
            else
                layoutParams.width = -1;
        }

        // flag 2 is FLAG_DIM_BEHIND
        boolean dimFlagSet = ( this.window.layoutParams.flags & 2 ) != 0;
        boolean flagsChanged = true;
        if( dimFlagSet != needsDimming )
        {
            if( needsDimming )
            {
                this.window.layoutParams.flags |= 2;
            }
            else
            {
                // -3 is ~2, which clears only the dim flag.
                this.window.layoutParams.flags &= -3;
            }

            layoutChanged = true;
        }
        else
        {
            flagsChanged = false;
        }

        if( layoutChanged )
        {
            this.window.updateLayout();
        }

        // The activity window's own attributes are reapplied only when the dim flag was toggled.
        if( flagsChanged )
        {
            Window activityWindow = this.activity.getWindow();
            activityWindow.setAttributes( activityWindow.getAttributes() );
        }
    }

    @Override
    public final void removeView( View view )
    {
        if( !this.isAttached() )
            return;

        // A task id of -1000 drops every layer at once, without animation, and detaches the
        // container.
        if( ParcelWriter.taskId( this.activity ) == -1000 )
        {
            this.window.getContainer().removeAllViews();
            if( this.window.getContainer().getParent() != null )
                this.window.show();

            return;
        }

        if( this.isTopParent( this.parentView ) )
        {
            long duration;
            LMViewWindowViewParent below = this.findSecondParent();
            // Removing the last layer fades the dim to 0 over the removal animation.
            if( below == null )
            {
                duration = this.parentView.removeViewAnimated( view, new androidx.core.widget.a_2( this, 9 ) );
                LMViewWindowViewParent top = this.parentView;
                top.animateDim( top.getDimAmount(), 0f, duration );
            }
            else
            {
                duration = this.parentView.removeViewAnimated( view, new androidx.appcompat.widget.a_2( this, 9 ) );
                // The layer below takes over the dim, animating from the removed layer's amount to
                // its own. It then regains focus, and the window flag follows its dim.
                this.updateDimming( below, this.parentView.getDimAmount() );
                below.animateDim( this.parentView.getDimAmount(), below.getDimAmount(), duration );
                this.updateWindowFlags( below.getDimAmount() > 0f );
                View belowView = below;
                this.handler.post( () -> belowView.dispatchWindowFocusChanged( true ) );
            }

            this.dispatchWindowFocus( this.parentView, false );
        }
        else
        {
            // A layer that is not on top is removed without touching dim or focus.
            this.parentView.removeViewAnimated( view, new androidx.core.widget.c_2( this, 9 ) );
        }
    }

    @Override
    public final void updateViewLayout( View contentView, ViewGroup.LayoutParams params )
    {
        // Updates apply only while both the container and this layer are attached, and dim and
        // flags are refreshed only for the top layer.
        if( this.isAttached() )
        {
            if( this.parentView != null && this.parentView.getParent() != null )
            {
                boolean isTop = this.isTopParent( this.parentView );
                if( params.width == -2 )
                {
                    this.parentView.setChangeMeasureWidth( true );
                }
                else
                {
                    this.parentView.setChangeMeasureWidth( false );
                }

                if( params instanceof WindowManager.LayoutParams )
                {
                    LMViewWindowViewParent targetParent = this.parentView;
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)params;
                    targetParent.setDimAmount( layoutParams.dimAmount );
                    this.parentView.setWindowAnimations( this.getAnimations( layoutParams.windowAnimations ) );
                }
                else
                {
                    this.parentView.setDimAmount( 0f );
                }

                this.parentView.setImmersive( this.owner.isShowing() );
                this.parentView.setWindowAdaptInfo( this.owner.getInsets() );
                this.parentView.updateViewLayout( contentView, params );
                if( isTop )
                {
                    LMViewWindowViewParent top = this.parentView;
                    this.updateDimming( top, top.getDimAmount() );
                    this.updateWindowFlags( this.parentView.getDimAmount() > 0f );
                }
            }
        }
    }
}
