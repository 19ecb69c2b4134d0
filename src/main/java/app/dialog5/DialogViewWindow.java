package app.dialog5;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import androidx.annotation.NonNull;

import app.analytics3.ParcelWriter;
import app.window.ScreenInsets;
import app.window.WindowHost;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogManager;
import com.lorbenix.lmdialogcomponent.exception.ContextNotActivityException;
import com.lorbenix.lmdialogcomponent.exception.WindowInitializeExcetion;
import com.lorbenix.lmdialogcomponent.watcher.ActivityMonitor;
import com.lorbenix.lmdialogcomponent.watcher.ActivityRecord;
import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowView;

import dialog.window.SysDialogWindow;
import dialog.window.WindowRegistry;

import java.nio.charset.StandardCharsets;

/**
 * Window host whose content lives in a lazily created LMViewWindowView container, attached and
 * detached through a lazily created WindowViewManager.
 */
public class DialogViewWindow extends WindowHost
{
    public ScreenInsets config;
    public final Context context;
    public SysDialogWindow activityHolder;
    public ViewManager windowManager;
    public LMViewWindowView contentView;
    public View childView;
    public boolean shown;
    public int windowId;
    public int layoutDirection = View.LAYOUT_DIRECTION_LOCALE;

    public DialogViewWindow( Context ctx, int id ) throws WindowInitializeExcetion, ContextNotActivityException
    {
        // Only an Activity can host the container, and the later casts of context to Activity rely
        // on this check.
        if( !( ctx instanceof Activity ) )
            throw new ContextNotActivityException();

        Activity activity = (Activity)ctx;
        this.config = ScreenInsets.getCachedInsets( activity );
        this.context = ctx;
        int taskId = ParcelWriter.taskId( activity );
        WindowRegistry registry = WindowRegistry.Holder.instance;
        // One SysDialogWindow per task id is shared through the registry.
        SysDialogWindow act = registry.windows.get( taskId );
        if( act == null )
        {
            Activity recordActivity = null;
            // A missing holder is rebuilt from the live activity record of the same task, only
            // once DialogManager is initialized; destroyed records are ignored.
            if( DialogManager.SingletonHolder.INSTANCE.initialized )
            {
                ActivityRecord record = ActivityMonitor.findRecordById( taskId );
                if( record != null && !record.isDestroyed() )
                    recordActivity = record.getActivity();
            }

            if( recordActivity != null )
            {
                act = new SysDialogWindow( recordActivity );
                // The new holder is marked as bearer and registered so later windows in the same
                // task reuse it.
                act.bearer = true;
                registry.windows.put( taskId, act );
            }
        }

        this.activityHolder = act;
        // Without a holder nothing can be attached, so construction fails. The message comes from
        // XOR-ing each byte with the key, which repeats every two bytes.
        if( this.activityHolder == null )
        {
            byte[] messageBytes = new byte[]{110, -90, 95, -18, 74, -81, 72, -85, 84, -70, 26, -71, 83, -96, 94, -95, 77, -18, 89, -81, 84, -96, 85, -70, 26, -84, 95, -18, 95, -93, 74, -70, 67};
            byte[] key = new byte[]{58, -50};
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

            String message = new String( messageBytes, StandardCharsets.UTF_8 );
            throw new WindowInitializeExcetion( message );
        }

        this.windowId = id;
    }

    @Override
    public void show()
    {
        // Detaches the container from the window manager; does nothing if the container was never
        // created.
        if( this.contentView == null )
            return;

        this.ensureWindowManager();
        this.windowManager.removeView( this.contentView );
    }

    @Override
    public View getView()
    {
        return this.childView;
    }

    @Override
    public boolean isShowing()
    {
        return this.shown;
    }

    @Override
    public ScreenInsets getInsets()
    {
        return this.config;
    }

    @NonNull
    @Override
    public ViewGroup getContainer()
    {
        // The container is created on demand, so this never returns null.
        if( this.contentView == null )
            this.ensureContainer();

        return this.contentView;
    }

    @Override
    public void setContentLayout( int contentView )
    {
        // Only one child is kept; earlier content is cleared before the new one is added.
        if( this.contentView == null )
            this.ensureContainer();
        else
            this.contentView.removeAllViews();

        // Inflating with attachToRoot false resolves the layout params against the container
        // without adding the view; it is added explicitly below.
        this.childView = LayoutInflater.from( this.context ).inflate( contentView, this.contentView, false );
        this.contentView.addView( this.childView );
        // The dispatcher is notified after every content change.
        if( this.touchDispatcher != null )
            ( (Dialog2)this.touchDispatcher ).refreshWindow();
    }

    @Override
    public void setContentView( View contentView )
    {
        this.addView( contentView, null );
    }

    @Override
    public void addView( View contentView, ViewGroup.LayoutParams params )
    {
        if( this.contentView == null )
            this.ensureContainer();
        else
            this.contentView.removeAllViews();

        this.childView = contentView;
        if( params == null )
        {
            this.contentView.addView( contentView );
        }
        else
        {
            // Foreign layout params are converted to the container's own params type.
            this.contentView.addView( contentView, this.contentView.generateLayoutParams( params ) );
        }

        if( this.touchDispatcher != null )
            ( (Dialog2)this.touchDispatcher ).refreshWindow();
    }

    @Override
    public void setFocusable( boolean isFullscreen )
    {
        boolean changed = this.shown != isFullscreen;
        this.shown = isFullscreen;
        if( changed && this.touchDispatcher != null )
            ( (Dialog2)this.touchDispatcher ).restoreWindow();
    }

    @Override
    public void setWindowFlags( int flags )
    {
        // The value is stored so a container created later still gets it.
        this.layoutDirection = flags;
        if( this.contentView == null )
            return;

        this.contentView.setLayoutDirection( flags );
    }

    @Override
    public void setInsets( ScreenInsets config )
    {
        // restoreWindow runs only when updateFrom reports that the insets changed.
        if( this.config.updateFrom( config ) && this.touchDispatcher != null )
            ( (Dialog2)this.touchDispatcher ).restoreWindow();
    }

    @Override
    public void dismiss()
    {
        // Attaches the container, creating it first if needed, with the host's layoutParams.
        if( this.contentView == null )
            this.ensureContainer();

        this.ensureWindowManager();
        this.windowManager.addView( this.contentView, this.layoutParams );
    }

    @Override
    public boolean dispatchTouch( MotionEvent ev )
    {
        // The dispatch methods dereference contentView directly, so the container must already
        // exist.
        return this.contentView.dispatchWindowTouchEvent( ev );
    }

    @Override
    public boolean dispatchKeyDown( KeyEvent event )
    {
        return this.contentView.dispatchWindowKeyDown( event );
    }

    @Override
    public boolean dispatchKeyUp( KeyEvent event )
    {
        return this.contentView.dispatchWindowKeyUp( event );
    }

    @Override
    public boolean onTouchOutside( MotionEvent ev )
    {
        return this.contentView.dispatchOutsideTouchEvent( ev );
    }

    @Override
    public void updateLayout()
    {
        // Layout is pushed only while the container is attached to a parent.
        if( this.contentView != null && this.contentView.getParent() != null )
        {
            this.ensureWindowManager();
            this.windowManager.updateViewLayout( this.contentView, this.layoutParams );
        }
    }

    public final void ensureWindowManager()
    {
        // The cast holds because the constructor rejects contexts that are not an Activity.
        if( this.windowManager == null )
            this.windowManager = new WindowViewManager( (Activity)context, this.activityHolder, this, this.windowId );
    }

    public final void ensureContainer()
    {
        if( this.contentView == null )
        {
            this.contentView = new LMViewWindowView( this.context );
            this.contentView.setDescendantFocusability( ViewGroup.FOCUS_AFTER_DESCENDANTS );
            this.contentView.setLayoutDirection( this.layoutDirection );
        }

        // setWindow is reapplied even when the container already exists.
        this.contentView.setWindow( this );
    }
}
