/*
 * Narrows FrameLayoutProvider to the DecorView nested in the platform-internal PhoneWindow, looked
 * up by its binary name.
 */
package app.viewtypes;

import lookup.ClassLookup;

public final class PhoneWindowDecorViewProvider extends FrameLayoutProvider {
    public final Class decorViewClass = ClassLookup.findClass("com.android.internal.policy.impl.PhoneWindow$DecorView");
    @Override
    public final Class getViewClass() {
        return this.decorViewClass;
    }
}
