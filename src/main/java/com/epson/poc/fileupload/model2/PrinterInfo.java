package com.epson.poc.fileupload.model2;

import com.epson.poc.fileupload.vo.PrintMachineInfo;

/**
 * The name some print module files give to {@link PrintMachineInfo}; it adds nothing to it.
 */
public class PrinterInfo extends PrintMachineInfo {
}
