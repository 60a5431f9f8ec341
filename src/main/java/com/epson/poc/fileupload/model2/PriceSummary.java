package com.epson.poc.fileupload.model2;

import com.epson.poc.fileupload.vo.PrintMoneyInfo;

/**
 * The name some print module files give to {@link PrintMoneyInfo}; it adds nothing to it.
 */
public class PriceSummary extends PrintMoneyInfo {
}
