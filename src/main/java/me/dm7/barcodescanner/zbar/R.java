package me.dm7.barcodescanner.zbar;

public final class R {
    public static final class attr {
        public static final int borderAlpha=0x7f010000;
        public static final int borderColor=0x7f010001;
        public static final int borderLength=0x7f010002;
        public static final int borderWidth=0x7f010003;
        public static final int cornerRadius=0x7f010007;
        public static final int finderOffset=0x7f010008;
        public static final int laserColor=0x7f010014;
        public static final int laserEnabled=0x7f010015;
        public static final int maskColor=0x7f010016;
        public static final int roundedCorner=0x7f010017;
        public static final int shouldScaleToFill=0x7f010019;
        public static final int squaredFinder=0x7f01001a;
    }
    public static final class color {
        public static final int viewfinder_border=0x7f07002f;
        public static final int viewfinder_laser=0x7f070030;
        public static final int viewfinder_mask=0x7f070031;
    }
    public static final class integer {
        public static final int viewfinder_border_length=0x7f080003;
        public static final int viewfinder_border_width=0x7f080004;
    }
    public static final class styleable {
        public static final int[] BarcodeScannerView=new int[]{
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010007, 0x7f010008, 0x7f010014, 0x7f010015, 
            0x7f010016, 0x7f010017, 0x7f010019, 0x7f01001a
        };
        public static final int BarcodeScannerView_borderAlpha=0;
        public static final int BarcodeScannerView_borderColor=1;
        public static final int BarcodeScannerView_borderLength=2;
        public static final int BarcodeScannerView_borderWidth=3;
        public static final int BarcodeScannerView_cornerRadius=4;
        public static final int BarcodeScannerView_finderOffset=5;
        public static final int BarcodeScannerView_laserColor=6;
        public static final int BarcodeScannerView_laserEnabled=7;
        public static final int BarcodeScannerView_maskColor=8;
        public static final int BarcodeScannerView_roundedCorner=9;
        public static final int BarcodeScannerView_shouldScaleToFill=10;
        public static final int BarcodeScannerView_squaredFinder=11;
    }
}
