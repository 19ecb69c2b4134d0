package com.lorbenix.lmdialogcomponent.window.impl.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.window.WindowHost;

/**
 * Root view of a window drawn inside the activity. Touches and keys that reach it go through its
 * window first, which hands them back to the views with the dispatchWindow methods; while a
 * window animation runs (animation block) they are swallowed.
 */
public class LMViewWindowView extends FrameLayout
{
    public WindowHost window;
    public boolean animationBlock;
    // Touch tracking of the current gesture; the window manager resets it on each showing.
    public boolean touchHandled;
    public android.view.View touchTarget;
    public float touchDownX;
    public float touchDownY;

    public LMViewWindowView( Context context )
    {
        super( context );
    }

    public void setWindow( WindowHost window )
    {
        this.window = window;
    }

    public void setAnimationBlock( boolean block )
    {
        this.animationBlock = block;
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent ev )
    {
        if( this.animationBlock )
            return true;
        if( this.window != null )
            return this.window.dispatchTouch( ev );
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public boolean dispatchKeyEvent( KeyEvent event )
    {
        if( this.animationBlock )
            return true;
        if( this.window != null )
        {
            if( event.getAction() == KeyEvent.ACTION_DOWN )
                return this.window.dispatchKeyDown( event );
            if( event.getAction() == KeyEvent.ACTION_UP )
                return this.window.dispatchKeyUp( event );
        }
        return super.dispatchKeyEvent( event );
    }

    public boolean dispatchWindowTouchEvent( MotionEvent ev )
    {
        return super.dispatchTouchEvent( ev );
    }

    public boolean dispatchWindowKeyDown( KeyEvent event )
    {
        return super.dispatchKeyEvent( event );
    }

    public boolean dispatchWindowKeyUp( KeyEvent event )
    {
        return super.dispatchKeyEvent( event );
    }

    // Public, so that the window can convert foreign layout params to this view's own.
    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams( android.view.ViewGroup.LayoutParams lp )
    {
        return super.generateLayoutParams( lp );
    }

    // A touch outside this window's views: nothing inside it handles that.
    public boolean dispatchOutsideTouchEvent( MotionEvent ev )
    {
        return false;
    }
}
