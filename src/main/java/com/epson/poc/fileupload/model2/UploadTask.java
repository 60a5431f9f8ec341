package com.epson.poc.fileupload.model2;

import com.epson.poc.fileupload.vo.FileInfo;

/**
 * The name some print module files give to {@link FileInfo}; it adds nothing to it.
 */
public class UploadTask extends FileInfo {
}
