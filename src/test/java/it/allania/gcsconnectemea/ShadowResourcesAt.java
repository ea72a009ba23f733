/*
 * Adjusts Resources.getIdentifier for tests. It trims one leading '@' and forwards the call to the
 * framework's own implementation through a @Direct reflector. Going through the reflector bypasses
 * this shadow, so the method doesn't call itself.
 */
package it.allania.gcsconnectemea;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Lets getIdentifier take the leading "@" of "@drawable/name", as Android does. */
@Implements(Resources.class)
public class ShadowResourcesAt extends ShadowResources {
    /**
     * Robolectric injects the Resources instance being shadowed.
     */
    @RealObject Resources realResources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // Only one '@' is removed, and names without one pass through unchanged.
        return reflector(ResourcesDirect.class, realResources)
                .getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesDirect {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
