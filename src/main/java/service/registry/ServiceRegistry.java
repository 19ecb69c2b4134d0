/*
 * Creates four Scheduler singletons once, when the class is initialized. Each singleton sits in
 * its own holder class, and a matching Callable factory returns it; each factory is passed to
 * RxPlugins.callNonNull in a fixed order: group, secondary, primary, fallback. Only the secondary
 * and primary results are kept in public static fields. Because a holder's instance is built the
 * first time it is read, each factory call is what creates its binding.
 */
package service.registry;

import binding.FallbackBinding;
import binding.GroupBinding;
import binding.PrimaryBinding;
import binding.SecondaryBinding;
import binding.ServiceBinding;

import app.reactive.Scheduler;

import app.rx2.RxPlugins;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Final with only static members; the two public fields are assigned exactly once, in the static
 * block.
 */
public final class ServiceRegistry {
    public static final Scheduler secondary;
    public static final Scheduler primary;

    /**
     * Reading GroupHolder.instance initializes that holder, so the binding is built on the first
     * call and the same object is returned afterwards.
     */
    public static final class GroupFactory implements Callable {
        @Override
        public Object call() throws Exception {
            return GroupHolder.instance;
        }
    }

    public static final class SecondaryFactory implements Callable {
        @Override
        public Object call() throws Exception {
            return SecondaryHolder.instance;
        }
    }

    public static final class PrimaryFactory implements Callable {
        @Override
        public Object call() throws Exception {
            return PrimaryHolder.instance;
        }
    }

    public static final class FallbackFactory implements Callable {
        @Override
        public Object call() throws Exception {
            return FallbackHolder.instance;
        }
    }

    /**
     * By Java's class-initialization rules, the instance is created the first time this holder is
     * touched and only once.
     */
    public static final class SecondaryHolder {
        public static final Scheduler instance = new SecondaryBinding();
    }

    public static final class GroupHolder {
        public static final Scheduler instance = new GroupBinding();
    }

    public static final class PrimaryHolder {
        public static final Scheduler instance = new PrimaryBinding();
    }

    public static final class FallbackHolder {
        public static final Scheduler instance = new FallbackBinding();
    }

    static {
        // Factories are made in the same order as their calls below, and that order fixes which
        // binding is built first.
        GroupFactory groupFactory = new GroupFactory();
        // 异或解码字符串（结果未使用）
        byte[] groupData = {};
        byte[] groupKey = {61, -82};
        int groupIndex = 0;
        int groupKeyIndex = 0;
        // XORs each byte with the two key bytes in turn; the same loop shape repeats for each
        // factory below.
        while (groupIndex < groupData.length) {
            if (groupKeyIndex >= 2) {
                groupKeyIndex = 0;
            }
            groupData[groupIndex] ^= groupKey[groupKeyIndex];
            groupIndex++;
            groupKeyIndex++;
        }
        new String(groupData, StandardCharsets.UTF_8);
        // The scheduler returned here is not stored, but the call still builds the group binding
        // through its holder.
        RxPlugins.callNonNull(groupFactory);
        SecondaryFactory secondaryFactory = new SecondaryFactory();
        byte[] secondaryData = {};
        byte[] secondaryKey = {-93, 64};
        int secondaryIndex = 0;
        int secondaryKeyIndex = 0;
        while (secondaryIndex < secondaryData.length) {
            if (secondaryKeyIndex >= 2) {
                secondaryKeyIndex = 0;
            }
            secondaryData[secondaryIndex] ^= secondaryKey[secondaryKeyIndex];
            secondaryIndex++;
            secondaryKeyIndex++;
        }
        new String(secondaryData, StandardCharsets.UTF_8);
        // Kept as the public secondary scheduler.
        secondary = RxPlugins.callNonNull(secondaryFactory);
        PrimaryFactory primaryFactory = new PrimaryFactory();
        byte[] primaryData = {};
        byte[] primaryKey = {71, 8};
        int primaryIndex = 0;
        int primaryKeyIndex = 0;
        while (primaryIndex < primaryData.length) {
            if (primaryKeyIndex >= 2) {
                primaryKeyIndex = 0;
            }
            primaryData[primaryIndex] ^= primaryKey[primaryKeyIndex];
            primaryIndex++;
            primaryKeyIndex++;
        }
        new String(primaryData, StandardCharsets.UTF_8);
        // Kept as the public primary scheduler, assigned after secondary.
        primary = RxPlugins.callNonNull(primaryFactory);
        // Reading this non-constant static field initializes ServiceBinding if it has not been
        // initialized yet.
        ServiceBinding sharedBinding = ServiceBinding.INSTANCE;
        ServiceBinding sharedBindingCopy = ServiceBinding.INSTANCE;
        FallbackFactory fallbackFactory = new FallbackFactory();
        byte[] fallbackData = {};
        byte[] fallbackKey = {103, -120};
        int fallbackIndex = 0;
        int fallbackKeyIndex = 0;
        while (fallbackIndex < fallbackData.length) {
            if (fallbackKeyIndex >= 2) {
                fallbackKeyIndex = 0;
            }
            fallbackData[fallbackIndex] ^= fallbackKey[fallbackKeyIndex];
            fallbackIndex++;
            fallbackKeyIndex++;
        }
        new String(fallbackData, StandardCharsets.UTF_8);
        // Builds the fallback binding last; its result is not stored.
        RxPlugins.callNonNull(fallbackFactory);
    }
}
