// Stand-in for Universal-Image-Loader's cache.disc.naming.Md5FileNameGenerator under its obfuscated name
// com.e.a.a.a.b.c_2: the served generator itself.
package com.e.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
}
