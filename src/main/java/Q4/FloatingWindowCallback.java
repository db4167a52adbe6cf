/*
 * Declares what a floating window reports: the result of opening, closing, button and window
 * clicks, size changes and view swaps. Only onRequestOverlayPermission answers its caller, with a
 * boolean. The scale event carries both the old and the new width and height.
 */
package Q4;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * The floating window's listener, as FloatingWindowHelper calls it.
 */
public interface FloatingWindowCallback {
    void onOpenFloatingWindowResult(int errCode, Map<String, Object> params);

    void onCloseFloatingWindow(Map<String, Object> btnParams);

    void onCustomBtnClick(Context context, String btnName, Map<String, Object> btnParams);

    void onWindowViewUpdate(View view);

    void onFloatingWindowScale(Context context, boolean enlarged, int fromWidth, int fromHeight,
                               int toWidth, int toHeight);

    void onClickFloatingWindowCloseBtn(Context context);

    void onClickFloatingWindowRestoreBtn(Context context);

    void onClickFloatingWindow(Context context);

    boolean onRequestOverlayPermission();
}
