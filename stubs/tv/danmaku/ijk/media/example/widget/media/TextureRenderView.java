// Stand-in for ijkplayer's example TextureRenderView (tv.danmaku.ijk.media.example.widget.media): a TextureView that
// reports its surface texture's life to the render callbacks. The stand-in player draws nothing, so no surface is bound.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TextureRenderView extends TextureView implements a_2, TextureView.SurfaceTextureListener {
    private final List<a_3> callbacks = new ArrayList<>();
    private final Holder holder = new Holder();
    private SurfaceTexture surfaceTexture;
    private int width;
    private int height;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public b_2 getSurfaceHolder() {
        return holder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void a(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            requestLayout();
        }
    }

    @Override
    public void b(int videoSarNum, int videoSarDen) {
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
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
        if (surfaceTexture != null) {
            callback.b(holder, width, height);
        }
    }

    @Override
    public void e(a_3 callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        this.width = width;
        this.height = height;
        for (a_3 callback : new ArrayList<>(callbacks)) {
            callback.b(holder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.width = width;
        this.height = height;
        for (a_3 callback : new ArrayList<>(callbacks)) {
            callback.c(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        for (a_3 callback : new ArrayList<>(callbacks)) {
            callback.a(holder);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private class Holder implements b_2 {
        @Override
        public void b(IMediaPlayer mp) {
        }

        @Override
        public a_2 a() {
            return TextureRenderView.this;
        }

        @Override
        public SurfaceHolder c() {
            return null;
        }
    }
}
