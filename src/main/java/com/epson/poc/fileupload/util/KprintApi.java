package com.epson.poc.fileupload.util;

/**
 * The name some print module files give to {@link PrintApi}; every call is the one of PrintApi.
 */
public class KprintApi extends PrintApi {
}
