package com.epson.poc.fileupload.model2;

import com.epson.poc.fileupload.vo.UnitPriceInfo;

/**
 * The name some print module files give to {@link UnitPriceInfo}; it adds nothing to it.
 */
public class PrintPriceRule extends UnitPriceInfo {
}
