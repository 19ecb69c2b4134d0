package splits;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComponentManager {

    public static final SplitChecker.Logger logger = new SplitChecker.Logger("ComponentManager");

    public final Context context;
    public final PackageManager packageManager;

    public ComponentManager(Context context, PackageManager packageManager) {
        this.context = context;
        this.packageManager = packageManager;
    }

    public List<ComponentInfo> getNonActivityComponents() {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES | PackageManager.MATCH_DISABLED_COMPONENTS);
            List<ComponentInfo> components = new ArrayList<>();
            if (packageInfo.providers != null) {
                Collections.addAll(components, packageInfo.providers);
            }
            if (packageInfo.receivers != null) {
                Collections.addAll(components, packageInfo.receivers);
            }
            if (packageInfo.services != null) {
                Collections.addAll(components, packageInfo.services);
            }
            return components;
        } catch (PackageManager.NameNotFoundException e) {
            logger.log(5, "Failed to resolve own package : %s", new Object[]{e});
            return Collections.emptyList();
        }
    }

    public void setComponentsEnabledState(List<ComponentInfo> components, int state) {
        for (ComponentInfo component : components) {
            packageManager.setComponentEnabledSetting(new ComponentName(component.packageName, component.name), state, PackageManager.DONT_KILL_APP);
        }
    }
}
