package com.epson.poc.fileupload.model2;

import com.epson.poc.fileupload.vo.PagerSizeInfo;

/**
 * The name some print module files give to {@link PagerSizeInfo}; it adds nothing to it.
 */
public class PriceItem extends PagerSizeInfo {
}
