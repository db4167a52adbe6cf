/*
 * Subclasses return their widget's class, or null where it cannot be found.
 */
package viewproviders;

/**
 * A provider of one widget kind's class, resolved once when the provider is made.
 */
public abstract class ViewClassProviderBase {
    public abstract Class getViewClass();
}
