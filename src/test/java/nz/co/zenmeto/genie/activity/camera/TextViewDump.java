package nz.co.zenmeto.genie.activity.camera;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class TextViewDump
{
    static void dump(Activity a) { dump(a.getWindow().getDecorView(), 0); }
    static void dump(View v, int d)
    {
        String id = "";
        try { if (v.getId() != View.NO_ID) id = "#" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println("  ".repeat(d) + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " act=" + v.isActivated() + (v instanceof TextView t ? " \"" + t.getText() + "\"" : ""));
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), d + 1);
    }
}
