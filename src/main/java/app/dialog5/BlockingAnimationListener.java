package app.dialog5;

import android.view.View;
import android.view.animation.Animation;

import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowView;
import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowViewParent;

/**
 * Blocks input on an LMViewWindowView for the length of its animation; other view types animate
 * without blocking.
 */
public class BlockingAnimationListener implements Animation.AnimationListener
{
    public final View view;

    public BlockingAnimationListener( LMViewWindowViewParent viewParent, View view )
    {
        this.view = view;
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        // The block starts with the animation and lasts until it ends; repeats do not clear it.
        if( view instanceof LMViewWindowView )
            ( (LMViewWindowView)view ).setAnimationBlock( true );
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        if( view instanceof LMViewWindowView )
            ( (LMViewWindowView)view ).setAnimationBlock( false );
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }
}
