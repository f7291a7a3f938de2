package com.zalmetra.mobileshop.biz.community;

import android.view.View;

class DiaryDetailActivityTestDump {
    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + (v.getVisibility() == 0 ? "" : v.getVisibility() == 4 ? " INVIS" : " GONE") + t);
        if (v instanceof android.view.ViewGroup && v.getVisibility() == 0) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }
}
