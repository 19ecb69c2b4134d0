// Stand-in for ijkplayer's example render-view interface (IRenderView, tv.danmaku.ijk.media.example.widget.media),
// under the name the app's decompiled callers use: the members they call.
package tv.danmaku.ijk.media.example.widget.media;

import android.view.SurfaceHolder;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface a_2 {
    View getView();

    // shouldWaitForResize
    boolean c();

    // setVideoSize
    void a(int videoWidth, int videoHeight);

    // setVideoSampleAspectRatio
    void b(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void setVideoLand(boolean land);

    // addRenderCallback
    void d(a_3 callback);

    // removeRenderCallback
    void e(a_3 callback);

    // ISurfaceHolder
    interface b_2 {
        // bindToMediaPlayer
        void b(IMediaPlayer mp);

        // getRenderView
        a_2 a();

        // getSurfaceHolder
        SurfaceHolder c();
    }

    // IRenderCallback
    interface a_3 {
        // onSurfaceCreated
        void b(b_2 holder, int width, int height);

        // onSurfaceChanged
        void c(b_2 holder, int format, int width, int height);

        // onSurfaceDestroyed
        void a(b_2 holder);
    }
}
