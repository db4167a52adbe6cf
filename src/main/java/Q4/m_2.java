package Q4;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * The floating window's listener, as FloatingWindowHelper calls it.
 */
public interface m_2 {
    void onOpenFloatingWindowResult(int errCode, Map<String, Object> params);

    void onCloseFloatingWindow(Map<String, Object> btnParams);

    void onCustomBtnClick(Context context, String btnName, Map<String, Object> btnParams);

    void onWindowViewUpdate(View view);

    void onFloatingWindowScale(Context context, boolean dragging, int x, int y, int width, int height);

    void onClickFloatingWindowCloseBtn(Context context);

    void onClickFloatingWindowRestoreBtn(Context context);

    void onClickFloatingWindow(Context context);

    boolean onRequestOverlayPermission();
}
