package com.priratra.globallibs.file;

/**
 * 图片处理参数：最大宽度（像素，超出时等比缩小）与 JPEG 压缩质量（0-100）
 */
public class ImageOption {
    public int maxWidth = 1920;
    public int quality = 80;
}
