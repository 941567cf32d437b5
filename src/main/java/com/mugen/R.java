package com.mugen;

public final class R {
    public static final class attr {
        public static final int layoutManager=0x7f0100de;
        public static final int reverseLayout=0x7f0100e0;
        public static final int spanCount=0x7f0100df;
        public static final int stackFromEnd=0x7f0100e1;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0a007a;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation=0x7f0e0007;
    }
    public static final class styleable {
        public static final int[] RecyclerView=new int[]{
            0x010100c4,0x7f0100de,0x7f0100df,0x7f0100e0,
            0x7f0100e1
        };
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_layoutManager=1;
        public static final int RecyclerView_reverseLayout=3;
        public static final int RecyclerView_spanCount=2;
        public static final int RecyclerView_stackFromEnd=4;
    }
}
