/*
 * A plain mutable holder: every field is public and non-final, set by the one constructor. Values
 * are stored as given, with no range checks on aspectRatio, position or viewType.
 */
package Q4;

/**
 * The floating window's config, in the order that FloatingWindowHelper.open puts it into the
 * service's intent.
 */
public class FloatingWindowConfig {
    public float aspectRatio;
    public int x;
    public int y;
    public int viewType;
    public boolean startSmall;
    public boolean rememberState;

    public FloatingWindowConfig(float aspectRatio, int x, int y, int viewType, boolean startSmall,
                                boolean rememberState) {
        this.aspectRatio = aspectRatio;
        this.x = x;
        this.y = y;
        this.viewType = viewType;
        this.startSmall = startSmall;
        this.rememberState = rememberState;
    }
}
