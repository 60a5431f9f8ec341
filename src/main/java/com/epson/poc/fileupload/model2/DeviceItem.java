package com.epson.poc.fileupload.model2;

import com.epson.poc.fileupload.vo.UniversityInfo;

/**
 * The name some print module files give to {@link UniversityInfo}; it adds nothing to it.
 */
public class DeviceItem extends UniversityInfo {
}
