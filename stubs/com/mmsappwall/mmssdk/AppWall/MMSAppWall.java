// Stand-in for the app-wall service, which is not rebuilt: its strip is an empty LinearLayout.
package com.mmsappwall.mmssdk.AppWall;

import android.content.Context;
import android.widget.LinearLayout;

public class MMSAppWall {

    public void MMSAppWall(Context context, String packageName, String code) {
    }

    public LinearLayout layout_recycle(Context context) {
        return new LinearLayout(context);
    }
}
