package me.dm7.barcodescanner.zxing;

public final class R {
    public R() {
    }

    public static final class attr {
        public static final int borderAlpha = 2130968643;
        public static final int borderColor = 2130968644;
        public static final int borderLength = 2130968645;
        public static final int borderWidth = 2130968646;
        public static final int cornerRadius = 2130968774;
        public static final int finderOffset = 2130968842;
        public static final int laserColor = 2130968920;
        public static final int laserEnabled = 2130968921;
        public static final int maskColor = 2130969009;
        public static final int roundedCorner = 2130969076;
        public static final int shouldScaleToFill = 2130969089;
        public static final int squaredFinder = 2130969115;

        public attr() {
        }
    }

    public static final class color {
        public static final int viewfinder_border = 2131099961;
        public static final int viewfinder_laser = 2131099962;
        public static final int viewfinder_mask = 2131099963;

        public color() {
        }
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131361813;
        public static final int viewfinder_border_width = 2131361814;

        public integer() {
        }
    }

    public static final class styleable {
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;
        public static final int[] BarcodeScannerView;

        static {
            BarcodeScannerView = new int[]{2130968643, 2130968644, 2130968645, 2130968646, 2130968774, 2130968842, 2130968920, 2130968921, 2130969009, 2130969076, 2130969089, 2130969115};
        }

        public styleable() {
        }
    }
}
