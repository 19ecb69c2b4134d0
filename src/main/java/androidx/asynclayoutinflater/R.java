package androidx.asynclayoutinflater;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class drawable {
        private drawable() {}
    }

    public static final class id {
        private id() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class layout {
        private layout() {}
    }

    public static final class string {
        private string() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        public static final int[] ColorStateListItem;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;

        static {
            ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968658, 2130969366};
            FontFamily = new int[]{2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214};
            FontFamilyFont = new int[]{};
            GradientColor = new int[]{};
            GradientColorItem = new int[]{16843173, 16844052};
        }

        private styleable() {}
    }
}
