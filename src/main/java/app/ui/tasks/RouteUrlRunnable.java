/*
 * Runnable that tries to route the stored url through the app's URI router and, when no route
 * accepts it, falls back to launching the main activity. Any exception during routing or the
 * fallback is caught, so the run always ends without throwing.
 */
package app.ui.tasks;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.config6.RoomServiceHolder;
import app.deeplink.UriRouter;
import app.ui7.MainActivity;

import com.lorvavan.common.router.RouterFrom;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class RouteUrlRunnable implements Runnable
{
    public final OwnerHolder task;
    public final String url;

    public RouteUrlRunnable(OwnerHolder task, String url)
    {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run()
    {
        try
        {
            boolean success = UriRouter.InstanceHolder.instance.route(task.owner.getContext(), Uri.parse(url), RouterFrom.Inner);
            // A false result means no route took the url; the fallback keeps the user from being
            // left on the page with nothing happening.
            if (!success)
            {
                Object service = RoomServiceHolder.getInstance().service;
                FragmentActivity activity = task.owner.getActivity();
                // With no room service registered this throws, and the catch below swallows it, so
                // neither the route nor the fallback takes place.
                Objects.requireNonNull(service);
                MainActivity.launchWithType(activity, -1, -1);
            }
        } catch (Exception e)
        {
            // decoded value is not used
            byte[] tag = {61, -92, 19, -90, 17, -91, 41, -82, 28, -99, 23, -82, 9};
            byte[] tagMask = {126, -53};
            for (int i = 0, j = 0; i < tag.length; i++, j++)
            {
                if (j >= tagMask.length)
                    j = 0;
                tag[i] ^= tagMask[j];
            }
            new String(tag, StandardCharsets.UTF_8);
        }
    }
}
