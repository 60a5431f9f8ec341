// Stand-in for Universal-Image-Loader's core.assist.QueueProcessingType under its obfuscated name com.e.a.b.a.i.
package com.e.a.b.a;

public enum i {
	FIFO, LIFO
}
