package com.soltevel.waec;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int abc_fade_in = 2130771968;
    }
}
