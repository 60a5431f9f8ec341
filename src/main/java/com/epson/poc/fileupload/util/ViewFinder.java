package com.epson.poc.fileupload.util;

import com.epson.poc.fileupload.api.ViewHolder;

/**
 * The name some print module files give to {@link ViewHolder}.
 */
public class ViewFinder extends ViewHolder {
}
