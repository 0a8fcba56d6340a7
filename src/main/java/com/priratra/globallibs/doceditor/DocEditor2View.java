package com.priratra.globallibs.doceditor;

/** Office editor page helpers. */
public class DocEditor2View {
    /**
     * Status-bar colour for the office editor: a "#RRGGBB"/"#AARRGGBB" colour is kept, an editor kind
     * (cell/xlsx, slide/pptx, else text) gets the colour of that editor's title bar.
     */
    public static String getStatusColor(String color) {
        if (color != null && color.startsWith("#")) return color;
        String c = color == null ? "" : color.toLowerCase();
        if (c.equals("cell") || c.equals("xlsx") || c.equals("xls")) return "#40865C";
        if (c.equals("slide") || c.equals("pptx") || c.equals("ppt")) return "#AA5252";
        return "#446995";
    }
}
