package com.velritec.scanner2.bean

/** Edit settings of one page in edit mode. sizeSelected -1 = no size; width/height below 1 = no resize. */
class BitmapEditBean {
    var filterType: Int = 0
    var brightnessPercent: Int = 0
    var contrastPercent: Int = 0
    var sizeSelected: Int = -1
    var width: Int = 0
    var height: Int = 0
}
