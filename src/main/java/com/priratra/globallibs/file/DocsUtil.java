package com.priratra.globallibs.file;

import java.util.Locale;

/**
 * 文档类型工具
 */
public class DocsUtil {
    public static final int DOC_TEXT = 0;
    public static final int DOC_SHEET = 1;
    public static final int DOC_SLIDE = 2;

    /**
     * 按文件扩展名判断文档类型
     *
     * @return 1 表格，2 演示文稿，0 文字文档
     */
    public static int getDocType(String filename) {
        if (filename == null) {
            return DOC_TEXT;
        }
        String name = filename.toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "xls": case "xlsx": case "xlsm": case "et": case "ett": case "csv": case "ods":
                return DOC_SHEET;
            case "ppt": case "pptx": case "pps": case "ppsx": case "dps": case "dpt": case "odp":
                return DOC_SLIDE;
            default:
                return DOC_TEXT;
        }
    }
}
