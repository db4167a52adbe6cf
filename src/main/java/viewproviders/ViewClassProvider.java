package viewproviders;

/**
 * The base of the providers of view groups.
 */
public abstract class ViewClassProvider extends ViewClassProviderBase {
}
