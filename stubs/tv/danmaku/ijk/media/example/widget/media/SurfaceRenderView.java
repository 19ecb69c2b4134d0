// Stand-in for ijkplayer's example SurfaceRenderView (tv.danmaku.ijk.media.example.widget.media): a SurfaceView that
// reports its surface's life to the render callbacks and binds the surface to the player.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SurfaceRenderView extends SurfaceView implements a_2, SurfaceHolder.Callback {
    private final List<a_3> callbacks = new ArrayList<>();
    private final Holder holder = new Holder();
    private boolean created;
    private int format;
    private int width;
    private int height;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public void a(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void b(int videoSarNum, int videoSarDen) {
    }

    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
    }

    @Override
    public void setVideoLand(boolean land) {
    }

    @Override
    public void d(a_3 callback) {
        callbacks.add(callback);
        if (created) {
            callback.b(holder, width, height);
            callback.c(holder, format, width, height);
        }
    }

    @Override
    public void e(a_3 callback) {
        callbacks.remove(callback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        created = true;
        for (a_3 callback : new ArrayList<>(callbacks)) {
            callback.b(holder, 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.format = format;
        this.width = width;
        this.height = height;
        for (a_3 callback : new ArrayList<>(callbacks)) {
            callback.c(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        created = false;
        for (a_3 callback : new ArrayList<>(callbacks)) {
            callback.a(holder);
        }
    }

    private class Holder implements b_2 {
        @Override
        public void b(IMediaPlayer mp) {
            if (mp != null) {
                mp.setDisplay(getHolder());
            }
        }

        @Override
        public a_2 a() {
            return SurfaceRenderView.this;
        }

        @Override
        public SurfaceHolder c() {
            return getHolder();
        }
    }
}
